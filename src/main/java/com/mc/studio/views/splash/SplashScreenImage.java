/*
 * Holds one splash image URL with its loaded picture and two flags. The fetched flag is set only
 * by storing an image; the valid flag starts true and is cleared after a failed fetch.
 */
package com.mc.studio.views.splash;

import java.awt.image.BufferedImage;

class SplashScreenImage {

  private final String m_imageURL;
  private BufferedImage m_image= null;
  private boolean m_isFetched = false;
  private boolean m_isValid = true;

  SplashScreenImage(String imageURL) {
    this.m_imageURL = imageURL;
  }
  
  BufferedImage getImage() {
    return m_image;
  }

  void setImage(BufferedImage image) {
    this.m_image = image;
    m_isFetched = true;
  }

  String getImageURL() {
    return m_imageURL;
  }

  boolean isFetched() {
    return m_isFetched;
  }

  boolean isValid() {
    return m_isValid;
  }

  void setValid(boolean isValid) {
    this.m_isValid = isValid;
  }

}
