package com.mc.studio.views.menubar.actions;

import com.mc.common.Config;
import com.mc.common.Log;
import com.mc.common.crypto.Crypto;
import com.mc.common.crypto.CryptoException;
import com.mc.common.util.CommonUtils;
import com.mc.common.util.url.builders.UrlBuilderBase;
import com.mc.obmodel.DataAccess;
import com.mc.obmodel.Muser;
import com.mc.studio.DAStudioContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Go to production connection portal.
 *
 */
public class ShowAdminPortal extends UrlBuilderBase
{
    /**
     * The user is handed to the base builder, which supplies getGUID() and the parameter
     * encryption.
     */
    public ShowAdminPortal(Muser user)
    {
        super(user);
    }

    /**
     * Opens the home page with type "main". Non-SSO users get the Harmony URL built from the
     * session's credentials; SSO users get a GUID token sent to the configured host.
     */
    public String buildPortalEntryURL()
    {
        final String page = "home";
        final String type = "main";
        Map<String, String> parameters = new HashMap<String, String>();

        boolean isSSOCustomer = Config.get("useSSO", false);

        Config.get("harmony.url");

        // SSO customer should just build the url with the GUID always.
        if (!isSSOCustomer)
        {
            // The default context must be a DAStudioContext. An error while building gives an
            // empty URL, not an exception.
            return buildHarmonyURL(((DAStudioContext)DAStudioContext.getDefaultContext()).getDataAccess(), page, type);
        }
        else
        {
            String guid = getGUID();
            // In SSO mode the GUID is the only parameter; no email or password is sent.
            parameters.put("token", guid);

            String param = Config.get("harmony.helpParam");
            Config.get("harmony.helpTarget");

            if (page.equalsIgnoreCase("home"))
            {
                param = Config.get("harmony.mhParam");
            }
            Config.get("harmony.key", "HARMONY_KEY_PLACEHOLDER");

            String urlBase = Config.get("harmony.ip");

            boolean isSecure = Config.get("harmony.isSecure", false);
            if (isSecure)
            {
                urlBase = "https://" + urlBase;
            }
            else
            {
                urlBase = "http://" + urlBase;
            }

            String parametersString = buildParameterString(parameters);

            return appendAndEncryptParameters(urlBase + "/Default.aspx", parametersString);
        }
    }

    /**
     * Builds the Harmony URL.<br>
     * <br>
     * The email and password of the user, and the page, are put into the configured
     * parameter template, which is then encrypted with the configured key.<br>
     * <br>
     * NOTE: Pass in 'help_tc_' + page to force new Help page, i.e. help_tc_ScriptList.
     * However, to keep it backward compatible only put page name and add the 'help_tc_' +
     * part here.
     * 
     * @param dataAccess
     *            - data access object
     * @param page
     *            - Page to display
     * @param type
     *            - type put into the configured help target
     * @return The Harmony URL, or an empty string on error
     */
    public static String buildHarmonyURL(DataAccess dataAccess, String page, String type)
    {
        final String email_key = "$email$";
        final String password_key = "$password$";
        final String page_key = "$page$";
        final String type_key = "$type$";

        try
        {
            String url = Config.get("harmony.url");
            String param = Config.get("harmony.helpParam");
            String target = Config.get("harmony.helpTarget");

            // The home page uses the mhParam template instead of helpParam.
            if (page.equalsIgnoreCase("home"))
            {
                param = Config.get("harmony.mhParam");
            }
            String key = Config.get("harmony.key", "HARMONY_KEY_PLACEHOLDER");

            // //////////////////
            // Output URL
            // //////////////////

            Muser user = dataAccess.getMuser();
            String email = user.getEmail();
            String password = dataAccess.getPassword();

            // Checked in this order: salted with the lower-cased email, salted with the email as
            // stored, plain encrypted. If no flag is set, the stored password is used unchanged.
            if (user.getIsPwdSaltedLower())
            {
                // lower case the email
                password = Crypto.decryptStringForDb(password, email.toLowerCase(), true);
            }
            else if (user.getIsPwdSalted())
            {
                password = Crypto.decryptStringForDb(password, email, true);
            }
            else if (user.getIsPwdEncrypted())
            {
                password = Crypto.decryptStringForDb(password);
            }

            StringBuffer sbParam = new StringBuffer(param);

            email = email + ";muserID|" + user.getID();
            // Put email and password into the parameters
            int emailIndex = sbParam.indexOf(email_key);
            // Only the first occurrence of each placeholder is replaced. If one is absent, indexOf
            // gives -1, replace throws, and the catch below returns "".
            sbParam.replace(emailIndex, emailIndex + email_key.length(), email);

            int passwordIndex = sbParam.indexOf(password_key);
            sbParam.replace(passwordIndex, passwordIndex + password_key.length(), password);

            // Put page name instead of the complete page string.
            int pageIndex = sbParam.indexOf(page_key);
            // For home, $page$ stays in the template as is. Otherwise "ScriptList" becomes
            // "help_tc_ScriptList".
            if (!page.equalsIgnoreCase("home"))
            {
                page = "help_tc_" + page;
                sbParam.replace(pageIndex, pageIndex + page_key.length(), page);
            }

            StringBuffer sbTarget = new StringBuffer(target);
            // Put the type into the target.
            int typeIndex = sbTarget.indexOf(type_key);
            sbTarget.replace(typeIndex, typeIndex + type_key.length(), type);

            String encryptedParam = Crypto.encryptString(sbParam.toString(), key);

            // The URL is the studio's HTTP URL, then harmony.url, then the ciphertext with no
            // separator, then "&" and the filled target.
            StringBuffer completeUrl = new StringBuffer(CommonUtils.getDAHttpUrl());
            // with url entered in configuration file
            completeUrl.append(url);
            // we tack on the encrypted param data
            completeUrl.append(encryptedParam);
            // we tack on the target data
            completeUrl.append("&" + sbTarget.toString());

            return completeUrl.toString();

        }
        catch (CryptoException e)
        {
            Log.error("BrowserControl Error: " + e);
            e.printStackTrace();
            return "";
        }
        catch (Exception e)
        {
            Log.error("BrowserControl Error: " + e);
            return "";
        }
    }
}
