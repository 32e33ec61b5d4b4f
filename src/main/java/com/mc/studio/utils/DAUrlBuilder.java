package com.mc.studio.utils;

import com.mc.common.util.BrowserControl;
import com.mc.common.util.CommonUtils;
import com.mc.studio.DAStudioContext;
import com.mc.ui.framework.Context;
import com.mc.ui.framework.components.panels.HTMLPagePanel;

/**
 * This class is responsible for converting an URL of the Data Access website into a custom URL built for the current Data Access connection.
 */
public class DAUrlBuilder implements HTMLPagePanel.CustomURLBuilder
{

    private final DAStudioContext m_context;

    /**
     * The context must be a DAStudioContext, or the cast throws ClassCastException.
     */
    public DAUrlBuilder(Context context)
    {
        m_context = (DAStudioContext) context;
    }

    @Override
    public boolean canBuildFor(String strURL)
    {
        String daWebsite = CommonUtils.getDAHttpUrl();
        // At least three characters must follow the website prefix, so the bare site URL is left
        // alone.
        return strURL.startsWith(daWebsite) && strURL.length() > daWebsite.length() + 2;
    }

    @Override
    public String buildURL(String strURL)
    {
        String daWebsite = CommonUtils.getDAHttpUrl();
        // Keeps only the part after the prefix: with a 20-character prefix, a 30-character URL
        // gives the last 10 characters.
        String queryString = strURL.substring(daWebsite.length(), strURL.length());
        return BrowserControl.buildCustomURL(m_context.getDataAccess(), queryString);
    }

}
