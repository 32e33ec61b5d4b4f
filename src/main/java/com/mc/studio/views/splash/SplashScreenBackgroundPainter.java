/*
 * Paints a horizontal progress bar as a panel background. The left share of the width, set by the
 * progress fraction, gets a lighter vertical gradient and the rest gets a darker one.
 */
package com.mc.studio.views.splash;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.Painter;

public class SplashScreenBackgroundPainter implements Painter<JXPanel> {
  private static final Color s_bottomColor = new Color(0x2D87A9);
  private static final Color s_bottomColorLight = new Color(0x3494B9);
  private static final Color s_topColor = new Color(0x267491);
  private static final Color s_topColorLight = new Color(0x328198);
  private float m_progress = 0f;

  public void paint(Graphics2D g2, JXPanel object, int width, int height) {
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

    // With width 200 and progress 0.25, the light part is 50 pixels wide and the dark part fills
    // the remaining 150, starting at x = 50.
    int lightWidth = Math.round(m_progress * width);
    int darkWidth = Math.round((1.0f - m_progress) * width);

    g2.setPaint(new GradientPaint(0, height, s_bottomColorLight, 0, 0, s_topColorLight));
    g2.fillRect(0, 0, lightWidth, height);

    g2.setPaint(new GradientPaint(0, height, s_bottomColor, 0, 0, s_topColor));
    g2.fillRect(lightWidth, 0, darkWidth, height);
  }

  /**
   * Takes a fraction of the width: 0 paints the whole bar dark and 1 paints it all light.
   */
  void setProgress(float progress) {
      m_progress = progress;
  }
}
