package com.mc.studio.views.dialogs;

import com.mc.common.Config;
import com.mc.common.resource.Messages;
import com.mc.common.util.BrowserControl;
import com.mc.common.util.StringUtil;
import com.mc.studio.MCDCBuildInfo;
import com.mc.studio.utils.StudioCommonUtils;
import com.mc.ui.framework.Context;
import com.mc.ui.framework.components.dialogs.DialogBase;
import com.mc.ui.framework.components.panels.HTMLPagePanel;
import com.mc.ui.framework.components.text_inputs.ReadOnlyTextField;
import com.mc.ui.framework.utils.ComponentUtils;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * <b>AboutDialog</b> is a dialog used to display about information regarding the product. The information should include the version and copyright.
 * It also includes a button to show the terms of use.
 */
public class AboutDialog extends DialogBase
{

    private static final long serialVersionUID = 1L;

    /**
     * The dialog is never allowed to shrink below 508 by 292 pixels.
     */
    private static final Dimension s_minimumSize = new Dimension(508, 292);

    private static final Font s_versionFont = new Font("Lucida Sans", Font.PLAIN, 14);
    private static final Font s_copyrightFont = new Font("Arial", Font.PLAIN, 10);

    private final Context m_context;

    /**
     * Create the about dialog specifying the parent frame to associate with.
     * 
     * @param parent the parent frame to associate with
     * @param context the application context
     */
    public AboutDialog(Frame parent, Context context)
    {
        // The title must be computed in a static method, because the superclass constructor runs
        // before the context check and before any fields are set. The false argument makes this
        // dialog non-modal.
        super(parent, getAboutText(), false);

        if (context == null)
        {
            throw new IllegalArgumentException("No context specified");
        }
        m_context = context;

        // Initialize components
        JLabel splashLabel = new JLabel(new ImageIcon(StudioCommonUtils.getSplashImagePath()));
        ReadOnlyTextField versionField = new ReadOnlyTextField(retrieveVersion());
        versionField.setFont(s_versionFont);
        versionField.setBorder(null);
        versionField.setBackground(Color.white);

        JLabel copyrightLabel = new JLabel();
        copyrightLabel.setFont(s_copyrightFont);
        copyrightLabel.setForeground(Color.darkGray);
        copyrightLabel.setText(retrieveCopyright());

        JButton showTermsOfUse = new JButton("Terms of Use...");
        showTermsOfUse.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                showTermsOfUse();
            }
        });

        // Add the components to the panel
        JPanel mainPanel = new JPanel(new MigLayout("fill", "0[center]0", "0[]8[]15[]20[]4"));
        ComponentUtils.makeWhite(mainPanel);
        mainPanel.add(splashLabel, "grow, wrap");
        mainPanel.add(versionField, "wrap");
        // The button is never narrower than 80 pixels.
        mainPanel.add(showTermsOfUse, "wmin 80, wrap");
        mainPanel.add(copyrightLabel, "wrap");

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        setResizable(false);
        setMinimumSize(s_minimumSize);
    }

    /**
     * The visible flag is set at once, even though the window appears only later on the UI thread.
     */
    public void showDialog()
    {
        m_dialogVisible = true;

        UIThreadUtils.runInUIThread(new Runnable()
        {
            public void run()
            {
                // The dialog is packed before centering so that its final size is used to place
                // it.
                pack();
                centerInScreen();
                setVisible(true);
                requestFocusInWindow();
            }
        });
    }

    /**
     * Retrieve the copyright text.
     */
    private String retrieveCopyright()
    {
        return "Copyright \u00a9 2015 Acme Software Inc.\u00ae. All rights reserved.";
    }

    /**
     * Retrieve the version text.
     */
    private String retrieveVersion()
    {
        // Example: major "5", minor "2", build number b and build date d give "Version 5.2 (b,
        // d)".
        return "Version " + getApplicationVersion() + " (" + MCDCBuildInfo.m_strBuildNumber + ", " + MCDCBuildInfo.m_strBuildDate + ")";
    }

    /**
     * Display the terms of use dialog.
     */
    private void showTermsOfUse()
    {
        // The terms dialog is owned by this about dialog and is modal, so it blocks only until
        // closed.
        TermsOfUseDialog touDialog = new TermsOfUseDialog(this, m_context);
        touDialog.showDialog();
    }

    /**
     * Get the application version.
     * 
     * @return the application version
     */
    private static String getApplicationVersion()
    {
        return MCDCBuildInfo.m_strMajorVersion + "." + MCDCBuildInfo.m_strMinorVersion;
    }

    /**
     * Get the about text, which depends on the application name.
     * 
     * @return the about text
     */
    private static String getAboutText()
    {
        // A missing or blank application name falls back to the built-in product name.
        if (StringUtil.isBlank(Config.get("application.name", "")))
        {
            return "About Mobile Testing Enterprise Studio";
        }
        else
        {
            return "About " + Config.get("application.name", "Mobile Testing Enterprise Studio");
        }
    }

    /*
     * 
     * Nested Classes
     * 
     */

    /**
     * <b>TermsOfUseDialog</b> simply displays the terms of use of the product. No specific action is supplied.
     */
    private static class TermsOfUseDialog extends DialogBase
    {

        private static final long serialVersionUID = 1L;

        public TermsOfUseDialog(JDialog parent, Context context)
        {
            // The true argument makes this dialog modal.
            super(parent, "Terms of Use", true);

            HTMLPagePanel copyrightArea = HTMLPagePanel.getHTMLPagePanel(context);
            // Both a live URL and a local URL are handed to the page panel for the terms of use.
            copyrightArea.loadPage(BrowserControl.buildTermsOfUseURLLive(), BrowserControl.buildTermsOfUseURLLocal());

            JButton close = new JButton(Messages.MSG_COMPONENT_CLOSE_5);
            close.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    dispose();
                }
            });

            JPanel mainPanel = new JPanel(new MigLayout("fill", "10[center]10", "10[]20[]8"));
            // The page area is at least 400 by 350 pixels and takes any extra space.
            mainPanel.add(copyrightArea, "wmin 400, hmin 350, grow, wrap");
            mainPanel.add(close, "wmin 80");

            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(mainPanel, BorderLayout.CENTER);
        }

    }

}
