/*
 * Development variant of the lite window. launchApp builds a launcher whose factory method returns
 * this class and, after launch, marks the default Context as having no QTP connection and running
 * in QTP debug mode. setHWnd is overridden to do nothing, so showing the frame never calls
 * QTPRecordingSupport.
 */
package com.mc.studio;

import com.mc.studio.features.launcher.DAStudioLauncher;
import com.mc.studio.features.launcher.DAStudioLauncherLite;
import com.mc.studio.utils.CommandLinePropertiesReader;
import com.mc.ui.framework.Context;

import java.util.Properties;

public class MainFrameLiteDevelopmentOnly extends MainFrameLite {


	/**
	 * The Constructor for the Mobile Client editor UI. This is the main Frame of the editor
	 * 
	 * @param properties
	 *            the configuration properties
	 */
	public MainFrameLiteDevelopmentOnly(Properties properties, DAStudioLauncher launcher) {

	
		
		super(properties, launcher);
		
			
	}

    
    public static DAStudioLauncher launchApp(String[] args) 
    {
        DAStudioLauncherLite launcher = null;
        
        try
        {
            Properties props = CommandLinePropertiesReader.parseProgramArguments(args);
            // The anonymous override of createMainFrame is what makes launchDAStudio build this
            // frame instead of a plain MainFrameLite.
            launcher = new DAStudioLauncherLite() {
            	
            	@Override
            	protected MainFrame createMainFrame(Properties properties) {
            		return new MainFrameLiteDevelopmentOnly(properties, this) {
            		
            		};
            	}
            };

            launcher.initialize(props);
            launcher.launchDAStudio();
            
            // These flags are set only after launchDAStudio returns, so code run during launch
            // still sees the Context's earlier values.
            Context cntx = Context.getDefaultContext();
            cntx.setNoQTPConnectionForDevOnly(true);
            cntx.setQTPDebugMode(true);
            
        }
        catch (Exception e)
        {
            System.err.println("Fatal error: unable to launch DA Studio: "+e.getMessage());
            e.printStackTrace();
            System.exit(-1);
        }
        
        return launcher;
    }
	
    
    
    @Override
    protected void setHWnd() {
    	// the QTP window handle is not bound in development mode
    }
    
    
    public static void main(String[] args) 
    {
        launchApp(args);
    }
	
}
