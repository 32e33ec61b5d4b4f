/*
 * Undecorated startup window that shows a splash image above a status strip whose background
 * doubles as a progress bar. initialize lays out the image label and the painted bottom panel and
 * packs the frame, so it comes before showSplashScreen. Show, progress, status, image and hide
 * calls each hand their Swing work to UIThreadUtils.runInUIThread. startUpdatingImages starts a
 * background thread that swaps in configured images through displayImage while the window stays
 * visible.
 */
package com.mc.studio.views.splash;

import com.mc.common.Config;
import com.mc.common.Log;
import com.mc.studio.utils.StudioCommonUtils;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXPanel;

public class SplashScreen extends JFrame {
  
  private static final long serialVersionUID = 1L;

  private static final String SPLASH_SCREEN_ICON_PATH = "branding/images/launch.gif";
  private static final String APPLICATION_ICON_PATH = "branding/images/splash.png";
  private static final String APPLICATION_DEV_ICON_PATH = "branding/images/splashdev.png";
  private static final Dimension s_splashImageSize = new Dimension(508, 292);
  private static final Color s_splashBackColor = new Color(50, 85, 109);
  
  protected final JLabel m_imageLabel;
  protected final JLabel m_statusLabel;
  protected final SplashScreenBackgroundPainter m_backgroundPaitner;
  /**
   * Read from configuration once per instance, defaulting to Enterprise. Only a case-insensitive
   * Developer value changes the window icon.
   */
  private String applicationType = Config.get("application.type", "Enterprise");
  
  public SplashScreen(String title) {
    super(title);
    
    this.m_imageLabel = new JLabel("", SwingConstants.CENTER);
    this.m_statusLabel = new JLabel("Initializing...");
    this.m_backgroundPaitner = new SplashScreenBackgroundPainter();
    
    // Closing this window exits the whole application.
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    setIconImage(new ImageIcon(retrieveImageURL(getApplicationIconPath())).getImage());
    setUndecorated(true);
    setResizable(false);
  }
  
  /**
   * Picks the developer icon only when the type is Developer and that resource exists on the class
   * path. Otherwise, or if the lookup throws, the standard icon path is kept.
   */
  private String getApplicationIconPath() {
    String iconPath = APPLICATION_ICON_PATH;
    if (applicationType.equalsIgnoreCase("Developer")) {
      try {
        if (Config.class.getClassLoader().getResource(APPLICATION_DEV_ICON_PATH) != null) {
          iconPath = APPLICATION_DEV_ICON_PATH;
        }
      }catch (Exception e) {
        Log.error("Developer splash screen not found. Using default splash screen");
      }
    }
    return iconPath;
  }
  
  public void initialize() {
    m_imageLabel.setMinimumSize(s_splashImageSize);
    m_imageLabel.setMaximumSize(s_splashImageSize);
    m_imageLabel.setPreferredSize(s_splashImageSize);
    m_imageLabel.setBackground(s_splashBackColor);
    // Unlike the window icon, the splash picture is loaded from the file path returned by
    // StudioCommonUtils rather than from a class-path resource.
    m_imageLabel.setIcon(new ImageIcon(StudioCommonUtils.getSplashImagePath()));

    ImageIcon studioIcon = new ImageIcon(retrieveImageURL(SPLASH_SCREEN_ICON_PATH));
    setIconImage(studioIcon.getImage());

    m_statusLabel.setForeground(Color.white);
    m_statusLabel.setFont(new Font("Verdana", Font.PLAIN, 10));
    m_statusLabel.setOpaque(false);
    m_statusLabel.setMinimumSize(new Dimension(200, 15));
    m_statusLabel.setBorder(new EmptyBorder(2, 0, 2, 0));

    // The strip's background is drawn by the shared progress painter, so setProgress fills it from
    // left to right behind the status text.
    JXPanel bottomPanel = new JXPanel(new MigLayout("fillx", "0[]0", "0[]0"));
    bottomPanel.setBackgroundPainter(m_backgroundPaitner);
    bottomPanel.add(m_statusLabel, "gap 5, align left");
    
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(m_imageLabel, BorderLayout.CENTER);
    getContentPane().add(bottomPanel, BorderLayout.SOUTH);
    pack();
  }
  
  public void showLoginPanel(Container panel) {
    
  }
  
  
  public void showSplashScreen() {
    UIThreadUtils.runInUIThread(new Runnable() {
      public void run() {
        setLocationRelativeTo(null);
        setVisible(true);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      }
    });
  }
  
  /**
   * Stores the fraction in the painter, then schedules a repaint so the bar redraws with it.
   */
  public void setProgress(final float progress) {

    UIThreadUtils.runInUIThread(new Runnable() {
      public void run() {
        m_backgroundPaitner.setProgress(progress);
        UIThreadUtils.refreshLater(SplashScreen.this);
      }
    });
  }
  
  /**
   * Each call starts a new thread. The task ends by itself once the window is hidden or every
   * listed image has been shown.
   */
  public void startUpdatingImages() {
    Runnable changeImageTask = new SplashScreenChangeImageTask(this);
    new Thread(changeImageTask, "SplashScreenImageChange").start();
  }

  /**
   * Only hides the frame; it is not disposed.
   */
  public void hideSplashScreen() {
    UIThreadUtils.runInUIThread(new Runnable() {
      public void run() {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        SplashScreen.this.setVisible(false);
      }
    });
  }

  long time = System.currentTimeMillis();

  /**
   * Drops null messages and any message arriving within 500 ms of the last shown one, or of
   * construction. During rapid updates the first message after each interval is shown, not the
   * latest one.
   */
  public void setStatus(final String newStatus) {
    if(newStatus == null) {
      return;
    }
    
    if(System.currentTimeMillis() > time + 500) {
      time = System.currentTimeMillis();
      UIThreadUtils.runInUIThread(new Runnable() {
        public void run() {
          m_statusLabel.setText(newStatus);
        }
      });
    }
  }

  /**
   * Called from the image-rotation thread, so the icon swap is moved onto the UI thread. Images
   * that are unfetched or marked invalid are ignored.
   */
  void displayImage(final SplashScreenImage image) {
    if (image.isFetched() && image.isValid()) {
      UIThreadUtils.runInUIThread(new Runnable() {
        public void run() {
          m_imageLabel.setIcon(new ImageIcon(image.getImage()));
        }
      });
    }
  }
  
  /**
   * Falls back to a second bundled image when the path is missing or the lookup throws; the result
   * can still be null.
   */
  private static URL retrieveImageURL(String path) {
    URL url = null;
    
    try {
      url = Config.class.getClassLoader().getResource(path);
    } catch (Exception e) { }
    
    if (url == null) {
      url =  Config.class.getClassLoader().getResource("images/Fail16.png");
    }
    
    return url;
  }

}
