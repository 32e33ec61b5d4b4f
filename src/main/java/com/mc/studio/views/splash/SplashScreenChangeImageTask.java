/*
 * Background job that rotates extra splash images listed in configuration, fetching at most one
 * per cycle and showing each image once. Each cycle lasts at least 15 seconds: it fetches the
 * first pending image, sleeps out the rest of the interval, then hands every newly fetched image
 * to the splash screen. It stops when the window is no longer visible or every listed image has
 * been shown.
 */
package com.mc.studio.views.splash;

import com.mc.common.Config;
import com.mc.common.Log;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

public class SplashScreenChangeImageTask implements Runnable {
  
  private static final long SPLASH_IMAGE_CHANGE_INTERVAL = 15000;
  
  private final SplashScreen m_splashScreen;
  private final Set<SplashScreenImage> m_displayedImages = new HashSet<SplashScreenImage>();
  private List<SplashScreenImage> m_splashScreenImages = Collections.emptyList();

  SplashScreenChangeImageTask(SplashScreen splashScreen) {
    this.m_splashScreen = splashScreen;
  }

  public void run() {
    m_splashScreenImages = loadSpashScreenImages();
    
    if(m_splashScreenImages == null || m_splashScreenImages.isEmpty()) {
      return;
    }
    
    // An image marked invalid is never shown, so after a failed fetch the loop ends only when the
    // window is hidden.
    while(m_splashScreen.isVisible() && m_displayedImages.size() < m_splashScreenImages.size()) {
      long before = System.currentTimeMillis();
      
      SplashScreenImage unfetchedImage = findUnfetchedImage();
      if (unfetchedImage != null) {
        fetch(unfetchedImage);
      }

      long imageLoadTime = System.currentTimeMillis() - before;
      // If fetching took 4 s the sleep is 11 s. A fetch of 15 s or more skips the sleep, and an
      // interrupt only shortens the wait.
      if (imageLoadTime < SPLASH_IMAGE_CHANGE_INTERVAL) {
        try {
          Thread.sleep(SPLASH_IMAGE_CHANGE_INTERVAL - imageLoadTime);
        } catch(InterruptedException e) {}
      }
      
      displayNextImage();
    }
  }

  private void displayNextImage() {
    for (SplashScreenImage image : m_splashScreenImages) {
      if (image.isFetched() && !m_displayedImages.contains(image)) {
        m_splashScreen.displayImage(image);
        m_displayedImages.add(image);
      }
    }
  }

  private void fetch(SplashScreenImage unfetchedImage) {
    if (!unfetchedImage.isFetched()) {
      String imageURL = unfetchedImage.getImageURL();
      try {
        Log.debug3("ChangeImageTask", 
            "Fetching splash image \"" + imageURL + "\"...");
        BufferedImage image = ImageIO.read(new URL(imageURL));
        // ImageIO.read returns null for an unreadable format. The image then stays unfetched but
        // valid, so the next cycle tries it again.
        if (image != null) {
          unfetchedImage.setImage(image);
        }
        Log.debug3("ChangeImageTask", "Splash image \"" + imageURL
            + "\" fetched");
      } catch(Exception e) {
        unfetchedImage.setValid(false);
        Log.error("Unable to fetch image \"" + imageURL + "\"", e);
      }
    }
  }

  /**
   * Reads the keys splash.image1, splash.image2 and so on until a key is missing or its value has
   * five characters or fewer, so the numbering must have no gaps.
   */
  private List<SplashScreenImage> loadSpashScreenImages() {
    List<SplashScreenImage> result = new ArrayList<SplashScreenImage>(10);
    
    int count = 1;
    String imageURL = Config.get("splash.image" + count);
    while (imageURL != null && imageURL.length() > 5) {
      result.add(new SplashScreenImage(imageURL));
      count++;
      imageURL = Config.get("splash.image" + count);
    }
    return result;
  }
  
  private SplashScreenImage findUnfetchedImage() {
    for (SplashScreenImage image : m_splashScreenImages) {
      if (!image.isFetched() && image.isValid()) {
        return image;
      }
    }
    return null;
  }
}
