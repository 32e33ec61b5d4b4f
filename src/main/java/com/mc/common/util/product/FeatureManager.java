package com.mc.common.util.product;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

/**
 * The set of features available to the logged-in customer.
 */
public class FeatureManager
{
    /** The available features. */
    private final Set<DAFeature> m_features;

    /**
     * Creates the manager.
     *
     * @param features the available features
     */
    FeatureManager( Collection<DAFeature> features )
    {
        m_features = features.isEmpty() ? EnumSet.noneOf( DAFeature.class ) : EnumSet.copyOf( features );
    }

    /**
     * Tells whether a feature is available.
     *
     * @param feature the feature
     * @return true when the customer may use it
     */
    public boolean isFeatureAvailable( DAFeature feature )
    {
        return m_features.contains( feature );
    }
}
