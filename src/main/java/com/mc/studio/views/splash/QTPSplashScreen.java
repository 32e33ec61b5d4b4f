/*
 * Splash window variant that paints a branding image as the content pane's background and can
 * overlay a login panel on it. The inherited image label only holds the current icon and is never
 * laid out. The custom content pane reads that icon on every paint, so displayImage changes the
 * picture on the next repaint. Hiding disposes the window instead of just making it invisible.
 */
package com.mc.studio.views.splash;

import com.mc.common.Config;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXPanel;

public class QTPSplashScreen extends SplashScreen {
  private static final long serialVersionUID = 1L;
  private static final String SPLASH_SCREEN_IMAGE_PATH = "branding/images/QTPSplash.png";
  private static final String SPLASH_SCREEN_ICON_PATH = "branding/images/launch.gif";
  private static final String APPLICATION_ICON_PATH = "branding/images/splash.png";
  
  private static Dimension s_splashImageSize = new Dimension(508, 292);
  private static final Color s_splashBackColor = new Color(50, 85, 109);
  
  private JPanel m_loginPanel;
  
  public QTPSplashScreen(String title) {
    super(title);
  }

  public void initialize() {
    m_imageLabel.setIcon(new ImageIcon(retrieveImageURL(SPLASH_SCREEN_IMAGE_PATH)));
    m_imageLabel.setMinimumSize(s_splashImageSize);
    m_imageLabel.setMaximumSize(s_splashImageSize);
    m_imageLabel.setPreferredSize(s_splashImageSize);
    m_imageLabel.setBackground(s_splashBackColor);

    ImageIcon studioIcon = new ImageIcon(retrieveImageURL(SPLASH_SCREEN_ICON_PATH));
    setIconImage(studioIcon.getImage());

    m_statusLabel.setForeground(Color.white);
    m_statusLabel.setFont(new Font("Verdana", Font.PLAIN, 10));
    m_statusLabel.setOpaque(false);
    m_statusLabel.setMinimumSize(new Dimension(200, 15));
    m_statusLabel.setBorder(new EmptyBorder(2, 0, 2, 0));

    JXPanel bottomPanel = new JXPanel(new MigLayout("fillx", "0[]0", "0[]0"));
    bottomPanel.setBackgroundPainter(m_backgroundPaitner);
    bottomPanel.add(m_statusLabel, "gap 5, align left");

    // Draws the icon from the top-left corner at the smaller of the pane size and the icon size in
    // each dimension. A 400×300 pane with a 508×292 icon draws at 400×292, so the image shrinks to
    // fit a smaller pane but is never stretched past its own size.
    JPanel contentPane = new JPanel() {
      public void paintComponent(Graphics g) {
          ImageIcon icon = (ImageIcon) m_imageLabel.getIcon();
          
          
          int width = getSize().width;
          int height = getSize().height;
          
          if (width > m_imageLabel.getIcon().getIconWidth())
              width = m_imageLabel.getIcon().getIconWidth();
          
          if (height > m_imageLabel.getIcon().getIconHeight())
              height = m_imageLabel.getIcon().getIconHeight();
            
          g.drawImage(icon.getImage(), 0, 0, width, height, this);
      }
    };

    //panel to show login panel when opening login window
    m_loginPanel = new JXPanel();
    m_loginPanel.setOpaque(false);

    contentPane.setLayout(new MigLayout("", "[]", "[]"));
    // Hidden and transparent until showLoginPanel fills it, so the splash image shows through
    // around it.
    m_loginPanel.setVisible(false);
    contentPane.add(m_loginPanel, "gapx 100, gapy 100");

    //show the login panel right on top of splash screen
    
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(contentPane, BorderLayout.CENTER);
    
    pack();
  }
  
  /**
   * The argument must be a JPanel, since it is cast to one to receive the titled border; any other
   * Container throws ClassCastException.
   */
  public void showLoginPanel(Container panel) {
    ((JPanel)panel).setBorder(
        BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLUE, 1), "Login"));
    m_loginPanel.add(panel);
    m_loginPanel.setVisible(true);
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
  
  public void setProgress(final float progress) {

    UIThreadUtils.runInUIThread(new Runnable() {
      public void run() {
        m_backgroundPaitner.setProgress(progress);
        UIThreadUtils.refreshLater(QTPSplashScreen.this);
      }
    });
  }
  
  public void startUpdatingImages() {
    Runnable changeImageTask = new SplashScreenChangeImageTask(this);
    new Thread(changeImageTask, "SplashScreenImageChange").start();
  }
  
  /**
   * Disposes the window rather than only hiding it. The image-rotation loop runs only while the
   * window is visible, so it stops at its next check.
   */
  public void hideSplashScreen() {
    UIThreadUtils.runInUIThread(new Runnable() {
      public void run() {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        QTPSplashScreen.this.dispose();
      }
    });
  }

  long time = System.currentTimeMillis();

  /**
   * A non-null message is shown only when more than 500 ms have passed since the last shown one,
   * counting from construction at first. Earlier messages are dropped, not queued: with the last
   * update at 1000 ms, a call at 1400 ms is lost and one at 1501 ms is shown.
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

  void displayImage(final SplashScreenImage image) {
    if (image.isFetched() && image.isValid()) {
      m_imageLabel.setIcon(new ImageIcon(image.getImage()));
    }
  }
  
  /**
   * Looks the path up on Config's class loader and falls back to a second bundled image when the
   * lookup throws or finds nothing. The result can still be null if neither resource exists.
   */
  private static URL retrieveImageURL(String path) {
    URL url = null;
    
    try {
      url = Config.class.getClassLoader().getResource(path);
    } catch (Exception e) { }
    
    if (url == null) {
      url =  Config.class.getClassLoader().getResource("images/about_splash.jpg");
    }
    
    return url;
  }

}
