package com.mc.ui.framework.components.panels;

import com.mc.ui.framework.Context;

import java.awt.BorderLayout;
import java.io.IOException;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.JPanel;

import org.w3c.dom.NodeList;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.html.HTMLAnchorElement;

/**
 * An embedded web page. loadPage shows the live URL and falls back to the second (local) URL when
 * the live one cannot be loaded. A custom URL builder, when set, rewrites the URLs it can build
 * for, both those loaded here and the links the user follows in the page.
 */
public class HTMLPagePanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Turns a URL into another one, such as a session URL of the same page.
     */
    public interface CustomURLBuilder
    {
        boolean canBuildFor( String url );

        String buildURL( String url );
    }

    private final Context m_context;
    private final JFXPanel m_fxPanel = new JFXPanel();
    private volatile CustomURLBuilder m_customURLBuilder;
    /** Created on the JavaFX thread; null until then. */
    private WebEngine m_engine;
    /** The page still to try when the current load fails, or null. */
    private String m_fallbackURL;

    public static HTMLPagePanel getHTMLPagePanel( Context context )
    {
        return new HTMLPagePanel( context );
    }

    protected HTMLPagePanel( Context context )
    {
        m_context = context;
        // Without this, closing the last page would stop JavaFX for good.
        Platform.setImplicitExit( false );
        setLayout( new BorderLayout() );
        add( m_fxPanel, BorderLayout.CENTER );
        // Sets up JavaFX's scene classes here, before any panel can be shown: else the Swing thread
        // (JFXPanel.addNotify) and the JavaFX thread (createView) may set them up at once, each
        // waiting for good for the class the other holds.
        new Group();
        Platform.runLater( this::createView );
    }

    public void setCustomURLBuilder( CustomURLBuilder customURLBuilder )
    {
        m_customURLBuilder = customURLBuilder;
    }

    /**
     * Loads liveURL, or localURL when liveURL is null or fails to load.
     */
    public void loadPage( String liveURL, String localURL )
    {
        Platform.runLater( () ->
        {
            if( liveURL == null )
            {
                m_fallbackURL = null;
                m_engine.load( buildURL( localURL ) );
            }
            else
            {
                m_fallbackURL = localURL;
                m_engine.load( buildURL( liveURL ) );
            }
        } );
    }

    private String buildURL( String url )
    {
        CustomURLBuilder builder = m_customURLBuilder;
        return builder != null && url != null && builder.canBuildFor( url ) ? builder.buildURL( url ) : url;
    }

    private void createView()
    {
        WebView view = new WebView();
        m_engine = view.getEngine();
        m_engine.getLoadWorker().stateProperty().addListener( ( observable, oldState, newState ) ->
        {
            if( newState == Worker.State.SUCCEEDED )
            {
                m_fallbackURL = null;
                hookLinks();
            }
            else if( newState == Worker.State.FAILED )
            {
                String failedURL = m_engine.getLocation();
                String fallbackURL = m_fallbackURL;
                m_fallbackURL = null;
                if( fallbackURL != null )
                {
                    m_engine.load( buildURL( fallbackURL ) );
                }
                else
                {
                    Throwable cause = m_engine.getLoadWorker().getException();
                    m_context.reportException( "load the page " + failedURL,
                            cause != null ? cause : new IOException( "The page could not be loaded: " + failedURL ) );
                }
            }
        } );
        m_fxPanel.setScene( new Scene( view ) );
    }

    /**
     * Sends a click on a link that the URL builder can build for to the built URL instead.
     */
    private void hookLinks()
    {
        if( m_engine.getDocument() == null )
        {
            return;
        }
        EventListener listener = event ->
        {
            String href = ( (HTMLAnchorElement) event.getCurrentTarget() ).getHref();
            CustomURLBuilder builder = m_customURLBuilder;
            if( href != null && builder != null && builder.canBuildFor( href ) )
            {
                event.preventDefault();
                m_engine.load( builder.buildURL( href ) );
            }
        };
        NodeList anchors = m_engine.getDocument().getElementsByTagName( "a" );
        for( int i = 0; i < anchors.getLength(); i++ )
        {
            ( (EventTarget) anchors.item( i ) ).addEventListener( "click", listener, false );
        }
    }
}
