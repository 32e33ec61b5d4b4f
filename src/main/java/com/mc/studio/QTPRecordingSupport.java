/*
 * Bridges the studio to a native recording library: it loads the library, passes recorded commands
 * to it, and reads and updates its object repository. Every native call except the window-title
 * lookup runs on the single worker thread held in singleThreadedExecutor, so the calls run one at
 * a time in the order they were submitted. Callers block for a bounded time and get a fallback
 * value ("", null or -1) on timeout or failure. Recording state lives in the static
 * isQTPRecordingOn flag, which setRecording sets and sendToQTP reads. The library must load
 * through initLibrary before the native methods can run. shutDownDeviceStudio stops the worker
 * thread and then exits the studio.
 */
package com.mc.studio;

import com.mc.common.DataNode;
import com.mc.common.Log;
import com.mc.common.util.TimeMeasuringUtils;
import com.mc.studio.views.menubar.actions.ExitStudio;
import com.mc.ui.framework.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JFrame;

public class QTPRecordingSupport
{
    /**
     * Opening marker that replaceImageBytesWithImageLength searches for; it is 16 characters long,
     * and that length is used to find where the image payload starts.
     */
    private static final String IMAGE_START = "<image><![CDATA["; //$NON-NLS-1$
    /**
     * Closing marker; it begins with the '>' that ends a CDATA section's "]]>", so indexOf lands
     * on that '>' rather than on "</image>".
     */
    private static final String IMAGE_END   = "></image>"; //$NON-NLS-1$
    /**
     * One worker thread with a fixed name; all repository and record calls are queued here. A
     * caller that times out does not cancel its task, so a slow native call still delays every
     * task queued behind it.
     */
    private static final ExecutorService singleThreadedExecutor = Executors.newSingleThreadExecutor(new ThreadFactory()
    {
        public Thread newThread(Runnable r)
        {
            return new Thread(r, "qtp recording operation_service");
        }
    });

    /**
     * Read by sendToQTP on each recorded command; only setRecording should change it, because that
     * method also keeps the context flag in step and fires the matching event.
     */
    public static boolean isQTPRecordingOn = false;

    public static void setRecording(boolean recording)
    {
        isQTPRecordingOn = recording;
        // The context copy is updated before the event fires, so listeners that query the context
        // see the new state.
        DAStudioContext.getDefaultContext().setQTPRecordingOn(recording);
        if(recording)
        {
            DAStudioContext.getDefaultContext().fireQTPRecordingStartedEvent();
        }
        else
        {
            DAStudioContext.getDefaultContext().fireQTPRecordingStoppedEvent();
        }
    }

    public static native long setHWnd(String title, JFrame window);

    public static native void recordCommand(int mcdid, String commandXML, String objectXML);

    public static native String getObjectRepositoryDataAsString();

    public static native String getQTPObjectData(String objectPath);

    private native static int updateQTPRepositoryObject(String objectData);

    private native static String getLastQTPRecordedObjectData();

    private native static int updateLastRecordedQTPRepositoryObject(String xml);

    /**
     * Holds true only after System.loadLibrary has succeeded; a failed load leaves it false, so a
     * later initLibrary call tries again.
     */
    private static final AtomicBoolean s_libraryLoaded = new AtomicBoolean();
    
    public static boolean isInitialized() {
        return s_libraryLoaded.get();
    }

    public static boolean initLibrary()
    {
        // Loads at most once per success; after a failure each call retries the load and logs the
        // error again.
        if (!isInitialized())
        {
            // not ready
            s_libraryLoaded.set(false);
            try
            {
                // ----- QTPRecordingSupport.dll
                System.loadLibrary("QTPRecordingSupport");
                s_libraryLoaded.set(true);
                // Java version and data-model details are logged only on a successful load, where
                // they help match the JVM's bitness to the native library.
                printJavaDetails();
            }
            catch (Throwable e)
            {
                Log.error("Library load failure (" + e.getMessage() + ").");
                Log.error("QTPRecordingSupport cannot be loaded");
                e.printStackTrace();
            }
        }

        return s_libraryLoaded.get();
    }

    static void printJavaDetails() {
        // Each name and its value go out as two separate info lines; a property the JVM lacks logs
        // as "null".
        String[] propertyNames = new String[] {"java.version", "java.vm.version", "java.runtime.version", "java.vendor.url", "sun.arch.data.model"};
        Properties properties = System.getProperties();
        for (String propertyName : propertyNames) {
            Log.info(propertyName + "\t: ");
            Log.info(properties.getProperty(propertyName));
        }
    }


    /**
     * Guards against running the shutdown sequence twice; a repeated call does nothing beyond
     * creating an unused timer.
     */
    private static boolean s_shutdownStarted = false;

    public static void shutDownDeviceStudio()
    {
        TimeMeasuringUtils timeMeasuringUtils = TimeMeasuringUtils.createTimeMeasuringUtils();
        if (!s_shutdownStarted)
        {
            timeMeasuringUtils.startTracking();
            s_shutdownStarted = true;
            try {
                // shutdownNow interrupts the running task and drops any queued ones, so pending
                // record or save calls are discarded before the context shuts down.
                singleThreadedExecutor.shutdownNow();
            } catch (Exception e) {
                Log.error(e);
            }
            Context defaultContext = DAStudioContext.getDefaultContext();
            defaultContext.shutDown();
            // ExitStudio runs after the context has shut down; its failure is logged so the
            // completion message is still written.
            ExitStudio exitStudio = new ExitStudio(defaultContext);
            try
            {
                exitStudio.doExecute();
            }
            catch (Exception e)
            {
                Log.error(e);
            }
            timeMeasuringUtils.stopTracking(QTPRecordingSupport.class, "Shutdown studio.");
            Log.info("Shutdown complete");
        }
    }

    public static void setQTPHWnd(final String title, final JFrame window)
    {
        // Fire-and-forget: the handle is only logged, in hex (a handle of 255 logs as "ff").
        singleThreadedExecutor.execute(new Runnable()
        {
            public void run()
            {
                long windowHandle = QTPRecordingSupport.setHWnd(title, window);
                String handle = Long.toHexString(windowHandle);
                Log.info("Our Window Handle " + handle);
            }
        });
    }

    /**
     * Waits up to 60 seconds for the polling task below. It returns null when all 15 tries find
     * nothing and "" when the wait fails or times out.
     */
    public static String getLastRecordedObject()
    {
        TimeMeasuringUtils timeMeasuringUtils = TimeMeasuringUtils.createTimeMeasuringUtils();
        Future<String> future = singleThreadedExecutor.submit(new Callable<String>()
        {
            public String call()
            {
                String objectXML = null;
                int count=0;
                // Each try sleeps 500 ms before asking the library, and another 500 ms if the
                // answer is null. Fifteen empty tries therefore take about 15 seconds plus the
                // native call time, well inside the 60-second wait.
                do {
                    try {
                        timeMeasuringUtils.startTracking();
                        Thread.sleep(500);
                        objectXML = QTPRecordingSupport.getLastQTPRecordedObjectData();
                        if (objectXML != null)
                            Log.debug2(QTPRecordingSupport.class, "last Recorded Object  +  Number of tries ", objectXML + count);
                        else
                            Thread.sleep(500);
                    }
                    catch (Error e)
                    {
                        Log.error(e);
                    }
                    catch (Exception e)
                    {
                        Log.error(e);
                    }
                    count++;
                } while (objectXML == null && count < 15);
                timeMeasuringUtils.stopTracking(QTPRecordingSupport.class, "getLastRecordedObject");
                return objectXML;
            }
        });

        try
        {
            return future.get(60*1000, TimeUnit.MILLISECONDS);
        }
        catch (Exception e)
        {
            Log.error(e);
            return "";
        }
    }

    public static int saveLastRecordedObject(final String xml)
    {
    	// In the development-only no-connection mode, nothing is sent and -1 is returned at once.
    	if (isNoQTPConnectionForDevOnly()) {
    		return -1;
    	}
        TimeMeasuringUtils timeMeasuringUtils = TimeMeasuringUtils.createTimeMeasuringUtils();

        Log.debug2(QTPRecordingSupport.class, "saveLastRecordedObject", "Saving Last recorded object  " + xml);
        Future<Integer> future = singleThreadedExecutor.submit(new Callable<Integer>()
        {
            public Integer call()
            {
                timeMeasuringUtils.startTracking();
                int result = -1;
                try
                {
                    result = QTPRecordingSupport.updateLastRecordedQTPRepositoryObject(xml);
                    // Negative results from the library are logged but still returned to the
                    // caller unchanged.
                    if(result < 0)
                    {
                        Log.debug2(QTPRecordingSupport.class, "saveLastRecordedObject", "Result of Update last Recorded Object " + result);
                    }
                }
                catch (Error e)
                {
                    Log.error(e);
                }
                catch (Exception e)
                {
                }
                timeMeasuringUtils.stopTracking(QTPRecordingSupport.class, "saveLastRecordedObject result: "+ result );
                return new Integer(result);
            }
        });

        try
        {
            // After a 5-second wait, or if the task fails, the caller gets -1.
            return future.get(5*1000, TimeUnit.MILLISECONDS).intValue();
        }
        catch (Exception e)
        {
            Log.error(e);
            return -1;
        }
    }

    /**
     * Returns the library's XML for one object path, null if the library has none, or "" if the
     * 15-second wait times out or fails.
     */
    public static String getQTPObject(final String objectPath)
    {
        TimeMeasuringUtils timeMeasuringUtils = TimeMeasuringUtils.createTimeMeasuringUtils();
        Future<String> future = singleThreadedExecutor.submit(new Callable<String>()
        {
            public String call()
            {
                timeMeasuringUtils.startTracking();
                String objectXML = null;
                try
                {
                    objectXML = QTPRecordingSupport.getQTPObjectData(objectPath);
                    if (objectXML != null)
                        Log.debug2(QTPRecordingSupport.class, "Object for Path " + objectPath, objectXML);
                }
                catch (Error e)
                {
                    Log.error(e);
                }
                catch (Exception e)
                {
                    Log.error(e);
                }
                timeMeasuringUtils.stopTracking(QTPRecordingSupport.class, "getQTPObject; "+objectPath);

                return objectXML;
            }
        });

        try
        {
            return future.get(15*1000, TimeUnit.MILLISECONDS);
        }
        catch (Exception e)
        {
            Log.error(e);
            return "";
        }
    }

    public static int updateQTPObject(final String objectData)
    {
        TimeMeasuringUtils timeMeasuringUtils = TimeMeasuringUtils.createTimeMeasuringUtils();

        Future<Integer> future = singleThreadedExecutor.submit(new Callable<Integer>()
        {
            public Integer call()
            {
                timeMeasuringUtils.startTracking();
                // Stays 0 if the native call throws, so a thrown error reports as 0 while a
                // timeout reports as -1.
                int status = 0;
                try
                {
                    status = QTPRecordingSupport.updateQTPRepositoryObject(objectData);
                    timeMeasuringUtils.stopTracking(QTPRecordingSupport.class, "Update QTP object result "+status);
                }
                catch (Error e)
                {
                    Log.error(e);
                }
                catch (Exception e)
                {
                }
                return new Integer(status);
            }
        });

        try
        {
            return future.get(5*1000, TimeUnit.MILLISECONDS);
        }
        catch (Exception e)
        {
            Log.error(e);
            return -1;
        }
    }

    /**
     * Fetches the whole repository as one string, with a 5-second limit; "" on timeout, null if
     * the native call throws.
     */
    public static String getQTPObjects()
    {
        Future<String> future = singleThreadedExecutor.submit(new Callable<String>()
        {
            public String call()
            {
                String objectRepositoryXML = null;
                try
                {
                    objectRepositoryXML = QTPRecordingSupport.getObjectRepositoryDataAsString();
                }
                catch (Error e)
                {
                    Log.error(e);
                }
                catch (Exception e)
                {
                }
                return objectRepositoryXML;
            }
        });

        try
        {
            return future.get(5*1000, TimeUnit.MILLISECONDS);
        }
        catch (Exception e)
        {
            Log.error(e);
            return "";
        }
    }

    /**
     * Decides whether a recorded command goes to the library. While recording is on, it makes sure
     * the library load has been attempted, then returns the recording flag.
     */
    private static boolean sendToQTP()
    {
    	if (isNoQTPConnectionForDevOnly()) {
    		return false;
    	}

        if(isQTPRecordingOn)
        {
            QTPRecordingSupport.initLibrary();
        }
        return isQTPRecordingOn;
    }

    public static void recordNewQTPCommand(final int mcdid, final String commandXML, final String objectXML, final String daCommandName, DataNode daDataNode, final String daQtpObjectGuid)
    {
        // The full node XML is logged only at debug level 3 or higher, with the first image
        // payload replaced by its length to keep the log short.
        if(Log.checkDebugLevel() >= 3)
        {
            String xmlString = daDataNode.toXML();
            xmlString = replaceImageBytesWithImageLength(xmlString);            
            Log.debug3(QTPRecordingSupport.class.getName(), xmlString);
        }
        
        // always write files if in debug mode
        if (QTPRecordingSupport.isQTPDebugMode())
        {
          QTPRecordingSupport.writeDaCommandFile(mcdid, daCommandName, daQtpObjectGuid, daDataNode);
          String qtpFileName = "addQtp_objectXML_" + daCommandName + "_" + daQtpObjectGuid + ".xml";
          QTPRecordingSupport.writeFile(qtpFileName, objectXML);
          String qtpCommandFileName = "addQtp_commandXML_" + daCommandName + "_" + daQtpObjectGuid + ".xml";
          QTPRecordingSupport.writeFile(qtpCommandFileName, commandXML);
        }
        
        if(QTPRecordingSupport.sendToQTP())
        {
            final TimeMeasuringUtils timeMeasuringUtils = TimeMeasuringUtils.createTimeMeasuringUtils();
            try
            {
                // Queuing can throw once shutdown has stopped the executor; the catch below logs
                // that and lets the caller go on.
                singleThreadedExecutor.execute(new Runnable()
                {
                    public void run()
                    {
                        timeMeasuringUtils.startTracking();
                        // Both XML parts are needed for a native record; if either is null, only
                        // the non-null part is logged as an error.
                        if (commandXML != null && objectXML != null)
                        {
                            QTPRecordingSupport.recordCommand(mcdid, commandXML,
                                    objectXML);
                        }
                        else
                        {
                            if(commandXML != null)
                                Log.info("Error "+commandXML);
                            if(objectXML != null)
                                Log.info("Error "+objectXML);                                
                        }
                        timeMeasuringUtils.stopTracking(QTPRecordingSupport.class, "Record new: "+daCommandName);
                    }
                });
            }
            catch (Throwable e)
            {
                Log.error(e.getMessage());
            }
        }
    }
    
    public static boolean isNoQTPConnectionForDevOnly() {
    	// False when no default context exists, so commands are sent normally in that case.
    	return (DAStudioContext.getDefaultContext()!=null && DAStudioContext.getDefaultContext().isNoQTPConnectionForDevOnly());
    }
    
    protected static boolean isQTPDebugMode()
    {
    	// True when no default context exists, so debug files are written in that case.
    	return DAStudioContext.getDefaultContext()==null || DAStudioContext.getDefaultContext().isQTPDebugMode();
    }
    
    public static void writeDaCommandFile(int mcdid, String daCommandName, String qtpObjectGuid,
            DataNode dataNode)
    {
        // mcdid and the GUID are joined with no separator: command "open", mcdid 7 and GUID "ab"
        // give "addDA_open_7ab.xml".
        String fileName = "addDA_" + daCommandName + "_" + mcdid + qtpObjectGuid + ".xml";
        writeFile(fileName, dataNode.toXML());
    }

    /**
     * replace image bytes with image length to reduce output
     */
    public static String replaceImageBytesWithImageLength(String xmlString)
    {
        // Only the first image section is replaced; later ones stay in the string.
        int startIndex = xmlString.indexOf(IMAGE_START);
        int endIndex = xmlString.indexOf(IMAGE_END);
        if (startIndex > -1 && endIndex > -1)
        {
            // Start is moved back one character to keep the '[' of CDATA out of the prefix, and
            // end is moved back to a ']'. For "<image><![CDATA[ABCD]]></image>", start is 15 and
            // end is 21, giving a size of 6 (the brackets around ABCD are counted) and the result
            // "<image><![CDATA {Image length= 6 }]></image>".
            startIndex = startIndex + IMAGE_START.length() - 1;
            endIndex--;
            int imageSize = endIndex - startIndex;
            StringBuilder newString = new StringBuilder(xmlString.substring(0, startIndex));
            newString.append(" {Image length= " + imageSize + " }");
            newString.append(xmlString.substring(endIndex));
            xmlString = newString.toString();
        }
        return xmlString;
    }
    
    protected static void writeFile(String fileName, String xmlString)
    {
        // The folder is relative to the working directory. If mkdir fails, the write below is
        // still attempted and its failure is logged as an error.
        File commandFolder = new File("commands");
        if (!commandFolder.exists())
        {
            boolean created = commandFolder.mkdir();
            if (!created)
            {
                Log.debug2(QTPRecordingSupport.class.getName(),
                        "Cannot create commands folder");
            }
        }
        File debugFile = new File(commandFolder, fileName);
        try
        {
            // Any existing file with the same name is overwritten, and the text is stored as UTF-8
            // bytes.
            try (FileOutputStream outputStream = new FileOutputStream(debugFile)) {
                outputStream.write(xmlString.getBytes("UTF-8"));
                outputStream.flush();
            }
        }
        catch (Exception e)
        {
            Log.error(e);
        }
    }
        
}
