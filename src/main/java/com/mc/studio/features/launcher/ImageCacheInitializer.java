package com.mc.studio.features.launcher;

import com.mc.common.Log;
import com.mc.common.cache.CacheManager;
import com.mc.common.resource.Messages;
import com.mc.common.util.product.ProductID;
import com.mc.studio.views.splash.SplashScreen;

/**
 * This class is the second step in loading the image cache. When DA Studio
 * launches, the image cache (splash screens) are loaded and stored into a
 * directory on disk. This does not require the image caching toolkit because
 * it doesn't require log in nor does it interact with images that must be
 * cached. HOWEVER, once logged in, the caching toolkit can be initialized
 * because it stores data in the user's profile (settings). Accordingly, we
 * move the operation of loading the cache to a convenient point in the launch
 * process.
 *
 */
public class ImageCacheInitializer
{

	/**
	 * The startup splash screen. Do not access this directly - it is set at
	 * construction time and that's it (no need to synchronize the code).
	 */
	private final SplashScreen m_splashStartup;


	/**
	 * The destination cache directory to write images to. It is set when the
	 * cache initialization is started.
	 */
	private String m_cacheDir;


	/**
	 * Whether or not the cache has been initialized
	 */
	private volatile boolean m_cacheInitialized = false;


	/**
	 * Create the image cache initializer.
	 *
	 * @param splashStartup the startup splash
	 */
	public ImageCacheInitializer(final SplashScreen splashStartup)
	{
		// Rejected early because waitCacheInitialized reports its progress to this splash.
		if (splashStartup == null)
		{
			throw new IllegalArgumentException("No splash startup specified");
		}
		m_splashStartup = splashStartup;
	}


	/**
	 * Start cache initialization process.
	 *
	 * @param cacheDir the destination cache directory to write images to
	 */
	public void startCacheInitialization(final String cacheDir)
	{
		// Assigned before start; Thread.start guarantees the new thread sees this value.
		m_cacheDir = cacheDir;

		// Create a new thread to do the work - this can take a few seconds
		new Thread(new InitializeCacheTask(), "IntializeCache").start();
	}


	/**
	 * Wait for the cache to finish initializing. If it already is initialized
	 * just return (won't wait at all).
	 */
	public void waitCacheInitialized()
	{
		// Progress setup
		int lastPercent = -1;

		// Wait until initialized
		while (!m_cacheInitialized)
		{
			try
			{
				final int initPercent = CacheManager.getInitializePercent(true);
				// The status is updated only when the percentage changes.
				if (lastPercent != initPercent)
				{
					m_splashStartup.setStatus(Messages.bind(
						Messages.MSG_COMPONENT_INITIALIZING_0,
						new String[] {Integer.toString(initPercent)}));
				}
				lastPercent = initPercent;

				// Polls four times per second.
				Thread.sleep(250);
			}
			catch (final Exception e)
			{
				// Logged, and polling continues; the loop ends only when the flag is set.
				Log.error(e);
			}
		}
	}


	/**
	 * Initializes the cache manager on a background thread.
	 *
	 */
	private class InitializeCacheTask implements Runnable
	{
		public void run()
		{
			try
			{
				CacheManager.initialize(ProductID.DEVICE_ANYWHERE, null, m_cacheDir);
			}
			finally
			{
				// Set this after so the outer class can safely test for it to be
				// accurate; set on a failure too, so the launch waiting on it goes on
				m_cacheInitialized = true;
			}
		}
	}
}
