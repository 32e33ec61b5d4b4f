// Stand-in for the JGo diagram library's JGoLayer: the ordered list of a document's objects, with
// the flag that says whether the user may change them.
package com.nwoods.jgo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the document's objects in painting order.
 */
public class JGoLayer implements Serializable
{
    private static final long serialVersionUID = 1L;

    final List<JGoObject> m_objects = new ArrayList<JGoObject>();

    private boolean m_modifiable = true;

    JGoLayer()
    {
    }

    /**
     * Recorded only: this stand-in's views never let the user move, resize or delete objects.
     */
    public void setModifiable( boolean modifiable )
    {
        m_modifiable = modifiable;
    }
}
