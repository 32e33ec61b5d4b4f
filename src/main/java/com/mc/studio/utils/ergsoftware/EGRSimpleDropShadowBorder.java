/*
 * Paints a translucent shadow band SHADOW_SIZE pixels wide along the bottom and right edges by
 * stretching five preset images under one alpha composite. The insets reserve that same band, so
 * the component's content is laid out clear of the shadow.
 */
package com.mc.studio.utils.ergsoftware;

import com.mc.ui.framework.UIDefines;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.border.Border;

/**
 * A translucent drop shadow painted along the bottom and right edges.
 */
public class EGRSimpleDropShadowBorder implements Border {
	public static final int SHADOW_SIZE = 20;
	private static final int SHADOW_CORNER_SIZE = 25;
	BufferedImage bottomMain = UIDefines.IMG_SIMPLE_SHADOW_BOTTOM_RIGHT_BOTTOM_MAIN;

	BufferedImage corner = UIDefines.IMG_SIMPLE_SHADOW_BOTTOM_RIGHT_CORNER;
	BufferedImage leftCorner = UIDefines.IMG_SIMPLE_SHADOW_BOTTOM_RIGHT_LEFT_CORNER;
	BufferedImage rightCorner = UIDefines.IMG_SIMPLE_SHADOW_BOTTOM_RIGHT_RIGHT_CORNER;
	BufferedImage rightMain = UIDefines.IMG_SIMPLE_SHADOW_BOTTOM_RIGHT_RIGHT_MAIN;
	AlphaComposite alphaComposite;

	/**
	 * AlphaComposite rejects an opacity outside 0.0 to 1.0.
	 */
	public EGRSimpleDropShadowBorder(float opacity) {
		alphaComposite = AlphaComposite.getInstance(
				AlphaComposite.SRC_OVER, opacity);
	}

	public void paintBorder(Component c, Graphics graphics, int x, int y,
			int width, int height) {
		// Painting happens on a copy of the graphics, so the composite change does not leak to the
		// caller; the copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) graphics.create();
		// For a 200x100 border at 0,0 these are 80 and 180.
		int bottomBandTop = y + height - SHADOW_SIZE;
		int rightBandLeft = x + width - SHADOW_SIZE;

		g2.setComposite(alphaComposite);

		g2.drawImage(leftCorner, x, bottomBandTop, SHADOW_SIZE, SHADOW_SIZE, null);
		// The bottom strip starts after the left corner and stops SHADOW_CORNER_SIZE short of the
		// right edge; for width 200 it is 200 - 20 - 25 = 155 pixels wide.
		g2.drawImage(bottomMain, x + SHADOW_SIZE, bottomBandTop, width
				- SHADOW_SIZE - SHADOW_CORNER_SIZE, SHADOW_SIZE, null);
		// SHADOW_CORNER_SIZE / 5 is integer division giving 5, so for a 200x100 border at 0,0 the
		// 25-pixel corner covers x 175..200 and y 75..100.
		g2.drawImage(corner, rightBandLeft - SHADOW_CORNER_SIZE / 5, bottomBandTop
				- SHADOW_CORNER_SIZE / 5, SHADOW_CORNER_SIZE,
				SHADOW_CORNER_SIZE, null);

		g2.drawImage(rightCorner, rightBandLeft, y, SHADOW_SIZE, SHADOW_SIZE, null);
		// The right strip runs from below the top corner to SHADOW_CORNER_SIZE above the bottom;
		// with height 100 it is 55 pixels tall and ends at y 75, where the corner image begins.
		g2.drawImage(rightMain, rightBandLeft, y + SHADOW_SIZE, SHADOW_SIZE, height
				- SHADOW_SIZE - SHADOW_CORNER_SIZE, null);
		g2.dispose();
	}

	public Insets getBorderInsets(Component c) {
		return new Insets(0, 0, SHADOW_SIZE, SHADOW_SIZE);
	}

	/**
	 * Fills the caller's Insets with the same values as the one-argument version instead of
	 * allocating a new object.
	 */
	public Insets getBorderInsets(Component c, Insets insets) {
		insets.left = insets.top = 0;
		insets.bottom = insets.right = SHADOW_SIZE;
		return insets;
	}

	/**
	 * The shadow is drawn translucent, so whatever lies underneath must be painted first.
	 */
	public boolean isBorderOpaque() {
		return false;
	}
}
