package com.mc.ui.framework;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Colours and images shared by the UI. Images whose artwork does not ship are blank
 * placeholders of the right size, so every URL here is non-null.
 */
public class UIDefines
{
    // Colours
    public static final Color COLOR_BACKGROUND_GRADIENT1 = new Color( 0xF4, 0xF4, 0xF4 );
    public static final Color COLOR_BACKGROUND_GRADIENT2 = new Color( 0xD8, 0xD8, 0xD8 );
    public static final Color COLOR_TITLE = new Color( 0x1E, 0x3A, 0x5F );
    public static final Color COLOR_SIDEBAR_BACK_1 = new Color( 0xEE, 0xF2, 0xF7 );
    public static final Color COLOR_SIDEBAR_BACK_2 = new Color( 0xD9, 0xE1, 0xEB );
    public static final Color COLOR_HEADER_1 = new Color( 0xF7, 0xF9, 0xFC );
    public static final Color COLOR_HEADER_2 = new Color( 0xDD, 0xE5, 0xEF );
    public static final Color COLOR_PANEL_BACKGROUND = new Color( 0xF2, 0xF2, 0xF2 );

    // Application and splash images
    public static final URL APP_LARGE_ICON = image( "blank32.png" );
    public static final URL IMAGE_SPLASH = image( "blank_splash.png" );
    public static final URL IMAGE_DEV_SPLASH = image( "blank_splash.png" );

    // 10 pixel arrows
    public static final URL IMG_ARROW_DOWN_WHITE10 = image( "blank10.png" );
    public static final URL IMG_ARROW_RIGHT_WHITE10 = image( "blank10.png" );
    public static final URL IMG_ARROW_DOWN_BLACK10 = image( "blank10.png" );
    public static final URL IMG_ARROW_RIGHT_BLACK10 = image( "blank10.png" );

    // 16 pixel images
    public static final URL IMG_UP_16 = image( "blank16.png" );
    public static final URL IMG_DOWN_16 = image( "blank16.png" );
    public static final URL IMG_LEFT_16 = image( "blank16.png" );
    public static final URL IMG_RIGHT_16 = image( "blank16.png" );
    public static final URL IMAGE_WARNING_GRAY_16 = image( "blank16.png" );
    public static final URL IMAGE_WARNING_RED_16 = image( "blank16.png" );
    public static final URL IMAGE_WARNING_YELLOW_16 = image( "blank16.png" );

    // 24 pixel images
    public static final URL IMG_VIEW_DEVICE_ACCESS24 = image( "blank24.png" );
    public static final URL IMG_MANUTAL_TESTCENTER24 = image( "blank24.png" );
    public static final URL IMG_AUTOMATED_TESTCENTER24 = image( "blank24.png" );
    public static final URL IMG_VIEW_AUTOMATIONIFRAME = image( "blank24.png" );
    public static final URL IMG_HARDWARE24 = image( "blank24.png" );
    public static final URL IMG_GOTO_URL24 = image( "blank24.png" );
    public static final URL IMG_RECEIVE_SMS24 = image( "blank24.png" );

    // 32 pixel images
    public static final URL IMG_STOP32 = image( "blank32.png" );

    // Drop shadow pieces
    public static final BufferedImage IMG_SIMPLE_SHADOW_BOTTOM_RIGHT_BOTTOM_MAIN = bufferedImage( "blank_shadow.png" );
    public static final BufferedImage IMG_SIMPLE_SHADOW_BOTTOM_RIGHT_CORNER = bufferedImage( "blank_shadow.png" );
    public static final BufferedImage IMG_SIMPLE_SHADOW_BOTTOM_RIGHT_LEFT_CORNER = bufferedImage( "blank_shadow.png" );
    public static final BufferedImage IMG_SIMPLE_SHADOW_BOTTOM_RIGHT_RIGHT_CORNER = bufferedImage( "blank_shadow.png" );
    public static final BufferedImage IMG_SIMPLE_SHADOW_BOTTOM_RIGHT_RIGHT_MAIN = bufferedImage( "blank_shadow.png" );

    /**
     * @param name a file in the images folder next to this class
     * @return its URL
     */
    private static URL image( String name )
    {
        return UIDefines.class.getResource( "images/" + name );
    }

    /**
     * @param name a file in the images folder next to this class
     * @return the decoded image
     */
    private static BufferedImage bufferedImage( String name )
    {
        try
        {
            return ImageIO.read( image( name ) );
        }
        catch( IOException e )
        {
            throw new UncheckedIOException( e );
        }
    }
}
