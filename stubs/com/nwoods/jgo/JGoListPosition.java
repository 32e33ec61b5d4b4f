// Stand-in for the JGo diagram library's JGoListPosition: an opaque position in a document's or a
// node's list of objects.
package com.nwoods.jgo;

/**
 * Marks one object of an object list.
 */
public final class JGoListPosition
{
    final JGoObject m_object;

    JGoListPosition( JGoObject object )
    {
        m_object = object;
    }
}
