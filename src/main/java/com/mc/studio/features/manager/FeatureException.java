/*
 * Checked exception thrown when a feature fails to initialize or build an editor.
 */
package com.mc.studio.features.manager;

public class FeatureException extends Exception
{
}
