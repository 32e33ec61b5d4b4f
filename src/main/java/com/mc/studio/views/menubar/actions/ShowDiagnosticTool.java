package com.mc.studio.views.menubar.actions;

/**
 * Placeholder for the diagnostic tool; it has no implementation.
 */
public class ShowDiagnosticTool
{
}
