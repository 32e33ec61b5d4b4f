/*
 * Launches a studio with an offending-process rule configured. It then drives in turn the warning
 * dialog, the confidential agreement dialog, the product-information action and the heap view's GC
 * button, checking the side effect of each. All steps share the frame returned by the launch and
 * the home directory from useHome. They must run in this order because the warning appears during
 * the launch that the later steps depend on.
 */
package com.mc.studio.views.dialogs;

import static com.mc.studio.views.ViewsTestSupport.async;
import static com.mc.studio.views.ViewsTestSupport.awaitHidden;
import static com.mc.studio.views.ViewsTestSupport.onEdt;
import static com.mc.testsupport.StudioTestSupport.awaitWindow;
import static com.mc.testsupport.StudioTestSupport.click;
import static com.mc.testsupport.StudioTestSupport.find;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mc.common.Config;
import com.mc.common.resource.Messages;
import com.mc.studio.MainFrame;
import com.mc.studio.features.launcher.tasks.CheckOffendingProcesses;
import com.mc.studio.utils.ergsoftware.EGRHeapViewGC;
import com.mc.studio.views.menubar.actions.ShowProductInfo;
import com.mc.testsupport.StudioTestSupport;

import java.awt.Window;
import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * J52: the small dialogs and actions, in a studio launched against the stand-in.
 */
class SmallDialogsTest
{
    /**
     * Config prefix of the first offending-process entry; its name, message and shouldShowWarning
     * keys sit under it.
     */
    private static final String WARN_KEY = "offendingProcesses.process[1].";

    /**
     * A running offending process is warned about at launch, and "do not warn me again" holds
     * for the next check; the Palm agreement reports acceptance; product information opens its
     * page in the browser; the heap view's GC button collects.
     */
    @Test
    void smallDialogsAndActions() throws Exception
    {
        File home = StudioTestSupport.useHome( SmallDialogsTest.class );
        StudioTestSupport.startStandIn();
        // The process name matched against running processes; the warning below expects a match.
        Config.put( WARN_KEY + "name", "java" );
        Config.put( WARN_KEY + "warningMessage", "Please close the other recorder." );
        // The launch does not return until the warning is answered, so it runs on its own thread.
        CompletableFuture<MainFrame> launch = async(
            () -> StudioTestSupport.launchBehindLicence( "tester@example.com", "Secret123" ) );
        Window warning = awaitWindow( w -> w instanceof OffendingProcessDialog, 20 );
        // If no warning appears, the failure message shows the state of the launch future.
        assertNotNull( warning, () -> "No warning; the launch: " + launch );
        assertEquals( "Please close the other recorder.", find( warning, JTextArea.class ).get( 0 ).getText() );
        click( warning, Messages.MSG_COMPONENT_DONT_WARN_ME_AGAIN );
        click( warning, Messages.MSG_COMPONENT_OK_3 );
        MainFrame frame = launch.get( 30, SECONDS );
        // The "do not warn me again" tick is stored as shouldShowWarning false.
        assertFalse( Config.get( WARN_KEY + "shouldShowWarning", true ) );
        // A second check with the warning turned off must finish within 30 seconds; a dialog
        // waiting for an answer would make the get time out.
        async( () ->
        {
            new CheckOffendingProcesses( frame ).run();
            return null;
        } ).get( 30, SECONDS );

        CompletableFuture<Boolean> accepted = new CompletableFuture<Boolean>();
        // The question runs on the event thread, and its answer completes the future.
        SwingUtilities.invokeLater(
            () -> accepted.complete( frame.getDialogCommon().questionPalmConfidentialAgreementDialog() ) );
        Window palm = awaitWindow( w -> w instanceof PalmConfidentialAgreementDialog, 20 );
        click( palm, Messages.MSG_COMPONENT_ACCEPT );
        assertTrue( accepted.get( 30, SECONDS ) );
        awaitHidden( palm );

        File opened = new File( home, "opened.txt" );
        File browser = new File( home, "browser.sh" );
        // The script appends its first argument to opened.txt; browser.command points at it, so
        // the URL the action opens lands in that file.
        Files.writeString( browser.toPath(), "echo \"$1\" >> " + opened + "\n" );
        System.setProperty( "browser.command", "sh " + browser );
        new ShowProductInfo().actionPerformed( null );
        StudioTestSupport.awaitTrue( () -> opened.exists() );
        // The action opens the configured announcement URL.
        assertEquals( Config.get( "harmony.daStudioAnnouncementUrl" ), Files.readString( opened.toPath() ).trim() );

        EGRHeapViewGC heap = onEdt( () -> new EGRHeapViewGC( true, 4, null ) );
        // A 1 MiB array is held only weakly, so it is cleared only after a garbage collection
        // runs.
        WeakReference<byte[]> garbage = new WeakReference<byte[]>( new byte[1 << 20] );
        click( heap, "GC" );
        // Polls until the collection started by the GC button has cleared the array.
        StudioTestSupport.awaitTrue( () -> garbage.get() == null );
        assertTrue( garbage.get() == null, "the GC button did not collect" );
    }
}
