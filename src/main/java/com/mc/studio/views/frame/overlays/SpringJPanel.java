/*
 * Shows an image that grows and fades out on a DCOverlayPane, then removes itself from the pane.
 * The constructor sizes the panel around the given bounds and starts a 500 ms animator that drives
 * setZoom from 0 to 1.1. paintComponent scales and fades the image by the current zoom.
 */
package com.mc.studio.views.frame.overlays;

import com.mc.studio.views.frame.panes.DCOverlayPane;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JPanel;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.interpolation.PropertySetter;

public class SpringJPanel extends JPanel {

    private static final float s_MAGNIFY_FACTOR = 1.5f;

    private Rectangle m_bounds;
    private Image m_image;
    private float m_zoom = 0f;
    DCOverlayPane m_overlayPane;
    Animator m_animator;

    public SpringJPanel(DCOverlayPane overlayPane, Rectangle bounds, Image image) {
        super();
        m_overlayPane = overlayPane;
        m_bounds = bounds;
        m_image = image;

        // The panel is twice the given size and shifted by half of it, so the source area sits
        // centred: 40x20 at (100,50) becomes 80x40 at (80,40).
        setBounds(bounds.x - (bounds.width / 2),
                  bounds.y - (bounds.height / 2),
                  bounds.width * 2,
                  bounds.height * 2);

        // Rebased to the panel's own coordinates, so the original area starts at half its width
        // and height.
        m_bounds = new Rectangle(bounds.width / 2, bounds.height / 2, bounds.width, bounds.height);

        setOpaque(false);

        m_animator = PropertySetter.createAnimator(500, this, "zoom", new Float[] {0.0f, 1.1f});
        m_animator.setAcceleration(.2f);
        m_animator.setDeceleration(.4f);

        m_animator.start();

        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (m_image != null && m_bounds != null) {
            int width = m_image.getWidth(this);
            // At zoom z the image is drawn at (1 + 1.5z) times its size, so at z = 1 it is 2.5
            // times.
            width += (int) (m_image.getWidth(this) * s_MAGNIFY_FACTOR * getZoom());
            int height = m_image.getHeight(this);
            height += (int) (m_image.getHeight(this) * s_MAGNIFY_FACTOR * getZoom());
            int x = (m_bounds.width - width) / 2;
            int y = (m_bounds.height - height) / 2;
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            // Opacity falls as zoom rises and reaches 0 at zoom 1.
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f - getZoom()));
            g2.drawImage(m_image, x + m_bounds.x, y + m_bounds.y, width, height, null);
            g2.dispose();
        }
    }

    public float getZoom() {
        return m_zoom;
    }

    public void setZoom(float zoom) {
        m_zoom = zoom;
        // The animator's end value of 1.1 is above 1, so the final steps stop it and remove this
        // panel.
        if (m_zoom > 1f) {
            m_animator.stop();
            m_overlayPane.removeFromOverlayPane(this);
        }
        repaint();
    }
}
