package com.mc.common.util.product;

/**
 * The products that share the common framework; the image cache keeps its data per product.
 */
public enum ProductID
{
    /** The studio. */
    DEVICE_ANYWHERE
}
