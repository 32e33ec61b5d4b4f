package com.mc.studio.views.frame;

import com.mc.common.Config;
import com.mc.common.Log;
import com.mc.ui.framework.components.panels.GradientPanel;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * Undecorated startup window. After the built-in image it can rotate through images listed in
 * Config.
 */
public class SplashStartup extends JFrame
{

	private static final long serialVersionUID = 1L;

	//Time Interval in Milliseconds to display the images
	private static final long SPLASH_IMAGE_CHANGE_INTERVAL = 15000L;

	//Splash Startup Image path
	private static final String SPLASH_SCREEN_IMAGE_PATH = "branding/images/splash.png";

	//Application Icon path
	private static final String APPLICATION_ICON_PATH = "branding/images/splash.png";
	
	/**
	 * Minimum, maximum and preferred size are all set to this, so pack() always gives the image
	 * area exactly 508x292.
	 */
	private static final Dimension s_splashImageSize = new Dimension(508, 292);
	
	private static final Color s_splashBackColor = new Color(50, 85, 109 );

	//Label for the Image
	private final JLabel m_imageLabel;

	//Label for the Status of the Application Startup
	private final JLabel m_statusLabel;
	
	private int currentProgress = 0;

	public SplashStartup(String title)
	{
		super(title);

		m_imageLabel = new JLabel("", JLabel.CENTER);
		m_statusLabel = new JLabel("Initializing...");
		
		//Basic Settings
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setIconImage(new ImageIcon(retrieveImageURL(APPLICATION_ICON_PATH)).getImage());
		// Must run before the frame becomes displayable, and so before pack() in initialize, or
		// Swing throws IllegalComponentStateException.
		setUndecorated(true);
		setResizable(false);
		
	}


	/**
	 * Call this before showSplashScreen. pack() sizes the window from the label sizes set here.
	 */
	public void initialize()
	{
		//Initialization of Design
		m_imageLabel.setMinimumSize(s_splashImageSize);
		m_imageLabel.setMaximumSize(s_splashImageSize);
		m_imageLabel.setPreferredSize(s_splashImageSize);
		m_imageLabel.setBackground(s_splashBackColor);
		m_imageLabel.setIcon(new ImageIcon(retrieveImageURL(SPLASH_SCREEN_IMAGE_PATH)));
		
		m_statusLabel.setForeground(Color.white);
		m_statusLabel.setFont(new Font("Verdana", Font.PLAIN, 10));
		m_statusLabel.setOpaque(false);
		m_statusLabel.setMinimumSize(new Dimension(200, 15));
		m_statusLabel.setBorder(new EmptyBorder(2, 0, 2, 0));
		
		GradientPanel gradientPanel = new GradientPanel(0, 0, new Color(0x267491), 0, 14, new Color(0x2D87A9));
		gradientPanel.setLayout(new BoxLayout(gradientPanel, BoxLayout.X_AXIS));
		gradientPanel.add(Box.createHorizontalStrut(4));
		gradientPanel.add(m_statusLabel);
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(m_imageLabel, BorderLayout.CENTER);
		getContentPane().add(gradientPanel, BorderLayout.SOUTH);
		
		pack();
	}

	public void showSplashScreen()
	{
		// Visibility and cursor changes are posted to the UI thread, so this may be called from
		// any thread.
		UIThreadUtils.runInUIThread(new Runnable()
		{
			public void run()
			{
				setLocationRelativeTo(null);
				setVisible(true);
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
		});
	}

	//Method to start changing the images after some time interval
	public void startUpdatingImages()
	{
		// Runs on its own thread because each pass blocks on network reads and sleeps for up to 15
		// seconds.
		Thread imageChangeThread = new Thread(new ChangeImageTask(), "SplashScreenImageChange");
		imageChangeThread.start();
	}

	//Method to hide the Splash Screen once the application is started
	public void hideSplashScreen()
	{
		UIThreadUtils.runInUIThread(new Runnable()
		{
			public void run()
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				setVisible(false);
			}
		});
	}

	/**
	 * Sets the status of the application startup - UI Thread will refresh the new status message in the splash window.
	 *
	 * @param newStatus
	 */
	public void setStatus(final String newStatus)
	{
		// A null status is ignored and the previous text stays.
		if (newStatus == null)
			return;
		
		UIThreadUtils.runInUIThread(new Runnable()
		{
			public void run()
			{
				m_statusLabel.setText(newStatus);
			}
		});
	}

	private void displayImage(final SplashscreenImage image)
	{
		if (image.isFetched() && image.isValid())
		{
			// The image task runs in the background; the label is changed on the UI thread.
			UIThreadUtils.runInUIThread(new Runnable()
			{
				public void run()
				{
					m_imageLabel.setIcon(new ImageIcon(image.getImage()));
				}
			});
		}
	}

	
	private static URL retrieveImageURL(String path)
	{
		URL url = null;
		try
		{
			// Lookup errors are ignored. Any failure falls back to the failure icon, which can
			// itself be null if that resource is absent.
			url = Config.class.getClassLoader().getResource(path);
		} catch (Exception e)
		{
		}
	
		if (url == null)
		{
			url = Config.class.getClassLoader().getResource("images/Fail16.png");
		}
	
		return url;
	}
	
	/**
	 * Internal class that handles fetching and displaying images.
	 *
	 */
	private class ChangeImageTask implements Runnable
	{
		private final Set<SplashscreenImage> m_displayedImages = new HashSet<SplashscreenImage>();
		private List<SplashscreenImage> m_splashscreenImages = Collections.emptyList();

		public void run()
		{
			m_splashscreenImages = loadSpashScreenImages();
			if (m_splashscreenImages == null || m_splashscreenImages.isEmpty())
				return;

			// Ends when the splash is hidden or every listed image has been shown. An image that
			// failed is never counted, so one failure keeps the loop running until the splash is
			// hidden.
			while (SplashStartup.this.isVisible() && m_displayedImages.size() < m_splashscreenImages.size())
			{
				long before = System.currentTimeMillis();
				SplashscreenImage unfetchedImage = findUnfetchedImage();
				if (unfetchedImage != null)
				{
					fetch(unfetchedImage);
				}

				// Each pass lasts at least the interval. Example: a 4000 ms load is followed by an
				// 11000 ms sleep, and a load of 15000 ms or more gets no sleep.
				long imageLoadTime = System.currentTimeMillis() - before;
				if (imageLoadTime < SPLASH_IMAGE_CHANGE_INTERVAL)
				{
					//sleep the difference
					try
					{
						// An interrupt only shortens the wait, and the next image is shown early.
						Thread.sleep(SPLASH_IMAGE_CHANGE_INTERVAL - imageLoadTime);
					} catch (InterruptedException e)
					{
						//NOP - this is fine
					}
					
				}
				
				//Display the next image
				displayNextImage();
			}
		}

		/**
		 * Displays the images that have been fetched (loaded) but not displayed yet.
		 */
		private void displayNextImage()
		{
			// Every fetched image not yet shown is set in order, and only the last one stays
			// visible. At most one image is fetched per pass, so normally only one is set.
			for (SplashscreenImage image : m_splashscreenImages)
			{
				if (image.isFetched() && !m_displayedImages.contains(image))
				{
					displayImage(image);
					m_displayedImages.add(image);
				}
			}

		}

		/**
		 * Blocking call to fetch (load) the specified image. When complete, make the image
		 * available to the main thread to display.
		 * @param unfetchedImage
		 */
		private void fetch(SplashscreenImage unfetchedImage)
		{
			if (!unfetchedImage.isFetched())
			{
				String imageURL = unfetchedImage.getImageURL();
				try
				{
					Log.debug3("ChangeImageTask", "Fetching splash image \"" + imageURL + "\"...");

					// ImageIO.read returns null when no reader handles the data. The image then
					// stays unfetched but valid and is retried on the next pass.
					BufferedImage image = ImageIO.read(new URL(imageURL));
					if (image != null)
					{
						unfetchedImage.setImage(image);
					}
					Log.debug3("ChangeImageTask", "Splash image \"" + imageURL + "\" fetched");

				} catch (Exception e)
				{
					// Marking the image invalid makes findUnfetchedImage skip it from now on.
					unfetchedImage.setValid(false);
					Log.error("Unable to fetch image \"" + imageURL + "\"", e);
				}
			}
		}

		/**
		 * Finds the image URLs using Config.get("splash.imageN") and builds
		 * a list of the found items.
		 * @return
		 */
		private List<SplashscreenImage> loadSpashScreenImages()
		{
			List<SplashscreenImage> result = new ArrayList<SplashscreenImage>(10);
			int count = 1;
			String imageURL = Config.get("splash.image" + count);
			// Reads splash.image1, splash.image2 and so on, stopping at the first key that is
			// missing or whose value has 5 characters or fewer. Example: image1 and image2 set and
			// image3 missing gives 2 images, even if image4 is set.
			while (imageURL != null && imageURL.length() > 5)
			{
				result.add(new SplashscreenImage(imageURL));
				count++;

				imageURL = Config.get("splash.image" + count);
			}

			return result;
		}

		/**
		 * Finds the next unloaded image.
		 * @return
		 */
		private SplashscreenImage findUnfetchedImage()
		{
			SplashscreenImage result = null;
			for (SplashscreenImage image : m_splashscreenImages)
			{
				// Takes the first pending image in Config order.
				if (!image.isFetched() && image.isValid())
				{
					//This is it!
					result = image;
					break;
				}
			}

			return result;
		}
	}

	/**
	 * Internal class that represents an image to display in the splash screen.
	 *
	 */
	private static class SplashscreenImage
	{
		private final String m_imageURL;

		private BufferedImage m_image = null;
		private boolean m_isFetched = false;
		private boolean m_isValid = true;

		private SplashscreenImage(String imageURL)
		{
			super();
			m_imageURL = imageURL;
		}

		public BufferedImage getImage()
		{
			return m_image;
		}

		public void setImage(BufferedImage image)
		{
			this.m_image = image;
			this.m_isFetched = true; //mark the image as loaded
		}

		public String getImageURL()
		{
			return m_imageURL;
		}

		private boolean isFetched()
		{
			return m_isFetched;
		}

		private boolean isValid()
		{
			return m_isValid;
		}

		public void setValid(boolean isValid)
		{
			this.m_isValid = isValid;
		}
	}
}
