package com.mc.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Collection helpers for collections that their owners guard by locking on them.
 */
public class CollectionUtils
{
    private CollectionUtils()
    {
    }

    /**
     * Copies a collection while holding its lock.
     * 
     * @param collection
     *            The collection; its monitor guards it.
     * @return A new list with the same elements, in the same order.
     */
    public static <T> List<T> copySyncronous( Collection<T> collection )
    {
        synchronized( collection )
        {
            return new ArrayList<T>( collection );
        }
    }

    /**
     * Copies the values of a map while holding the map's lock.
     * 
     * @param map
     *            The map; its monitor guards it.
     * @return A new list with the map's values.
     */
    public static <K, V> Collection<V> copyValuesSyncronous( Map<K, V> map )
    {
        synchronized( map )
        {
            return new ArrayList<V>( map.values() );
        }
    }
}
