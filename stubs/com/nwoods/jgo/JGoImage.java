// Stand-in for the JGo diagram library's JGoImage: an object that draws an image scaled into its
// bounding rectangle.
package com.nwoods.jgo;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Draws the image loaded from a URL within its bounds.
 */
public class JGoImage extends JGoObject
{
    private static final long serialVersionUID = 1L;

    /**
     * Kept so the image can be loaded again after deserialization.
     */
    private URL m_url;

    private transient Image m_image;

    public JGoImage( Rectangle bounds )
    {
        getBounds().setBounds( bounds );
    }

    /**
     * Loads the image now; the flag (keep a strong reference) has no meaning here, since the
     * object always holds its image.
     */
    public void loadImage( URL url, boolean strongRef )
    {
        m_url = url;
        m_image = new ImageIcon( url ).getImage();
    }

    @Override
    public void paint( Graphics2D g, JGoView view )
    {
        if( m_image == null && m_url != null )
        {
            m_image = new ImageIcon( m_url ).getImage();
        }
        if( m_image != null )
        {
            Rectangle bounds = getBounds();
            g.drawImage( m_image, bounds.x, bounds.y, bounds.width, bounds.height, view );
        }
    }
}
