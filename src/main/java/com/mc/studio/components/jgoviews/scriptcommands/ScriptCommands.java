/*
 * Builds a palette of script commands for an editor, shown either as vertically stacked group
 * panels or as one horizontal toolbar row, with arrow buttons in place of scrollbars. The
 * constructors first record what kind of editor hosts the palette, and initScriptCommands then
 * loads every ScriptCommand from the data access layer. It sorts them by group order, filters them
 * through isCommandAvailable, and groups them in createCommandList. Each group is laid out in a
 * ScriptCommandView. The component-listener callbacks and the button listeners keep the up and
 * down buttons visible only while the content overflows and the matching end has not been reached.
 */
package com.mc.studio.components.jgoviews.scriptcommands;

import com.mc.common.resource.Messages;
import com.mc.common.util.product.DAFeature;
import com.mc.common.util.product.StaticCustomerModel;
import com.mc.obmodel.CustomerScriptCommand;
import com.mc.obmodel.DataAccess;
import com.mc.obmodel.ScriptCommand;
import com.mc.obmodel.Scriptset;
import com.mc.studio.DAStudioContext;
import com.mc.studio.components.swingx.pane.StackedBox;
import com.mc.ui.framework.UIDefines;
import com.mc.ui.framework.components.panels.GradientToolbar;
import com.nwoods.jgo.JGoNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.border.MatteBorder;

/**
 * Studio Editors toolbar for command box
 */
public class ScriptCommands extends JToolBar implements ComponentListener {

    private static final long serialVersionUID = 1L;

    /**
     * The types of possible orientations for the view
     */
    public enum Orientation {
        /**
         * The two vertical values stack the groups in m_stackBox and scroll up and down, while the
         * two horizontal values put the commands in m_cmdToolBar and scroll left and right;
         * getAnchorName maps each value to a BorderLayout side.
         */
        VERTICAL_LEFT, VERTICAL_RIGHT, HORIZONTAL_TOP, HORIZONTAL_BOTTOM
    }

    /** The default orientation to draw the toolbar */
    private static final Orientation DEFAULT_ORIENTATION = Orientation.VERTICAL_LEFT;
    /** These commands exist in the testcycle */
    private static final Collection<String> s_testcycleCommands = Arrays.asList("ExecuteTestcase", "RunCleanupAction", "SetVariable", "Branch", "Success", "Fail", "ExecuteCleanupAction");
    /** These commands are never shown */
    private static final Collection< String > s_excludedCommands = Arrays.asList( "ToggleTimer","VQMCommand","ToggleExtractLog","ToggleRecording",
    																				"CaptureFromDevice","AdvancedFindAndTouch","AdvancedLoop",
    																				"AdvancedSetVariable","AdvancedUploadApp","AdvancedWaitEvent" );
    /**
     * Commands whose group name is in this list are dropped in createCommandList before
     * isCommandAvailable is ever called for them.
     */
    private static final Collection< String > s_excludedGroups = Arrays.asList("Find And Touch", "Wait Event", "Loop","Set Variable","Load Application");
    /** Whether to use the TestCase commands */
    private boolean m_isTestCaseEditor = false;
    /** Whether to use the Testcycle commands */
    private boolean m_isTestcycleEditor = false;
    /** Whether this is a monitor editor */
    private boolean m_isMonitorEditor = false;
    /** Whether this is a testsuite editor */
    private boolean m_isTestsuiteEditor = false;
    /** Whether there is a scriptset in the editor */
    private boolean m_hasScriptSet = false;
    /** Commands of the measure group are checked against the excluded commands */
    private static final String s_MEASURE = "Measure";
    /** Commands of the extend group need monitoring or automation rights */
    private static final String s_EXTEND = "Extend";
    /**
     * In an editor with a scriptset, commands of this group are rejected.
     */
    private static final String s_CAPTURE = "Capture";
    /**
     * Commands of this group are rejected when a scriptset is present, and otherwise they need the
     * WEB_TEST feature.
     */
    private static final String s_WEB = "Web";
    /** The stack of drawn commands */
    private StackedBox m_stackBox = new StackedBox();
    /** The toolbar of drawn commands */
    private CmdDragToolBar m_cmdToolBar = new CmdDragToolBar();
    /** The actual view pane to display the boxes */
    private JScrollPane m_scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    /** The current orientation of the view */
    private Orientation m_currentOrientation = DEFAULT_ORIENTATION;
    /** The reference to the dataAccess layer */
    private DataAccess m_dataAccess = null;
    /** The up button to scrollpane */
    private JButton m_upButton= null; 
    /** The down button for scrollpane */
    private JButton m_downButton = null;


    public ScriptCommands(Scriptset scriptset, boolean isMonitorEditor) {
        this(scriptset, isMonitorEditor, DEFAULT_ORIENTATION);
    }

    public ScriptCommands(Scriptset scriptset, boolean isMonitorEditor, Orientation orientation) {
        // The testsuite flag needs a non-null scriptset, so passing null yields hasScriptSet false
        // and testsuite false.
        initCommandEnvironment(false, false, isMonitorEditor, scriptset != null && scriptset.getIsTestsuite(), scriptset != null, orientation);
        initScriptCommands();
    }

    public ScriptCommands(boolean isTestCaseEditor, boolean isActionEditor, boolean isTestcycleEditor) {
        this(isTestCaseEditor, isActionEditor, isTestcycleEditor,DEFAULT_ORIENTATION);
    }

    public ScriptCommands(boolean isTestCaseEditor, boolean isActionEditor, boolean isTestcycleEditor,Orientation orientation) {
        // This path never sets the monitor, testsuite or scriptset flags, though the monitor flag
        // can still become true through the MONITORING feature check in initCommandEnvironment.
        initCommandEnvironment(isTestcycleEditor, isTestCaseEditor, false, false, false, orientation);
        initScriptCommands();
    }

    private void initCommandEnvironment( boolean isTestCycleEditor, boolean isTestCaseEditor, boolean isMonitorEditor, boolean isTestSuiteEditor, boolean hasScriptSet, Orientation orientation) {
        m_isTestcycleEditor = isTestCycleEditor;
        m_isTestCaseEditor = isTestCaseEditor;
        m_isTestsuiteEditor = isTestSuiteEditor;
        m_hasScriptSet = hasScriptSet;
        // With the MONITORING feature available, every palette is treated as a monitor editor,
        // which then hides all commands that are not monitor-specific.
        m_isMonitorEditor = isMonitorEditor || StaticCustomerModel.getFeatureManager().isFeatureAvailable( DAFeature.MONITORING );
        m_currentOrientation = orientation;
    }

    /**
     * inits the ScriptCommands in the toolbar
     */
    private void initScriptCommands() {
        // Must run after initCommandEnvironment, because the filtering below reads the editor
        // flags set there.
        m_dataAccess = ((DAStudioContext)DAStudioContext.getDefaultContext()).getDataAccess();

        ScriptCommand[] commands = (ScriptCommand[]) m_dataAccess.getTrackingObjects(ScriptCommand.class);
        // Sorting before grouping means groups appear in the order of their lowest group-order
        // command, because createCommandList creates a group on its first sighting.
        sortCommandsArray(commands);
        List< TreeMap<Integer, ScriptCommand > > commandGroupList = createCommandList( commands );

        m_stackBox.setBackgroundColor(UIDefines.COLOR_PANEL_BACKGROUND);
        m_stackBox.setBackground(UIDefines.COLOR_PANEL_BACKGROUND);
        m_stackBox.setSeparatorColor(Color.BLACK);
        boolean noTopBorder = true;
        for (TreeMap<Integer, ScriptCommand> groupList : commandGroupList) {
            // Every map holds at least one entry, so firstKey is always defined, and it names the
            // group by its lowest-ordered command.
            String groupName = groupList.get(groupList.firstKey()).getGroupName();
            ScriptCommandView scriptCommandView = new ScriptCommandView();
            int cntr = 0;
            // A spread factor of 2 gives two columns in vertical mode; in horizontal mode it
            // equals the group size, so every command lands in row 0. For example, 5 commands
            // placed vertically get cells (0,0) (1,0) (0,1) (1,1) (0,2).
            int spreadFactor = isVerticalOrientation() ? 2 : groupList.size();
            for (ScriptCommand command : groupList.values()) {
                scriptCommandView.addCommand(command, cntr % spreadFactor, cntr / spreadFactor);
                if (!isVerticalOrientation()) {
                    // In horizontal mode the node just added by addCommand is the last object of
                    // the document, and its last child is taken as the CommandObject placed on the
                    // toolbar.
                    JGoNode wrapper = (JGoNode) scriptCommandView.getDocument().getObjectAtPos(scriptCommandView.getDocument().getLastObjectPos());
                    m_cmdToolBar.add((CommandObject) wrapper.getObjectAtPos(wrapper.getLastObjectPos()));
                }
                cntr++;
            }
            scriptCommandView.getDocument().getDefaultLayer().setModifiable(false);
            // Row count is computed as quotient plus remainder. For example, 5 commands in two
            // columns give 2+1=3 rows, 4 give 2+0=2 rows, and a horizontal group of 5 gives
            // 5/5+0=1 row.
            int height = ((cntr / spreadFactor + cntr % spreadFactor) * ScriptCommandView.GRID_SIZE);
            Dimension size = scriptCommandView.getSize();
            size.setSize(size.getWidth(), height);
            scriptCommandView.setSize(size);
            scriptCommandView.setPreferredSize(size);
            if (isVerticalOrientation()) {
                // Only the first group is added without a top border; noTopBorder is cleared after
                // each pass.
                m_stackBox.addBox(groupName, scriptCommandView, noTopBorder);
            } else {
                // In horizontal mode each group ends with a separator, so separators are also
                // counted by isAllVisible.
                m_cmdToolBar.addSeparator();
            }
            noTopBorder = false;
        }
        this.setBackground(UIDefines.COLOR_PANEL_BACKGROUND);
        // Draws a one-pixel line on the right edge only.
        this.setBorder(new MatteBorder(0, 0, 0, 1, SystemColor.controlDkShadow));
        this.setLayout(new BorderLayout());
        JPanel uppanel = new JPanel();

        uppanel.setLayout(new BoxLayout(uppanel, isVerticalOrientation() ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS));

        if (isVerticalOrientation()) {

            m_upButton = new JButton(new ImageIcon(UIDefines.IMG_UP_16));
            m_upButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        } else {
            m_upButton = new JButton(new ImageIcon(UIDefines.IMG_LEFT_16));
            m_upButton.setAlignmentY(Component.CENTER_ALIGNMENT);
        }

        if (isVerticalOrientation()) {
            m_downButton =  new JButton(new ImageIcon(UIDefines.IMG_DOWN_16));
            m_downButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        } else {
            m_downButton =  new JButton(new ImageIcon(UIDefines.IMG_RIGHT_16));
            m_downButton.setAlignmentY(Component.CENTER_ALIGNMENT);
        }

        // The glue after the button keeps the button at the outer end of its panel.
        uppanel.add(m_upButton);
        uppanel.add(isVerticalOrientation() ? Box.createVerticalGlue() : Box.createHorizontalGlue());
        JPanel downpanel = new JPanel();
        downpanel.setLayout(new BoxLayout(downpanel, isVerticalOrientation() ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS));
        downpanel.add(m_downButton);
        downpanel.add(isVerticalOrientation() ? Box.createVerticalGlue() : Box.createHorizontalGlue());
        // init the scrollPane
        this.add(uppanel, isVerticalOrientation() ? BorderLayout.NORTH : BorderLayout.WEST);
        if (isVerticalOrientation()) {
            m_scrollPane.setViewportView(m_stackBox);
        } else {
            m_cmdToolBar.setFloatable(false);
            m_scrollPane.setViewportView(m_cmdToolBar);
        }
        // Both scrollbars are disabled on the pane, so this increment of 50 is the step taken by
        // each arrow-button click.
        this.getScrollBar( m_scrollPane ).setUnitIncrement(50);
        m_scrollPane.setBorder(null);

        this.add(m_scrollPane, BorderLayout.CENTER);
        this.add( downpanel, isVerticalOrientation() ? BorderLayout.SOUTH : BorderLayout.EAST);
        m_upButton.setBorder(null);
        m_downButton.setBorder(null);
        m_downButton.setFocusPainted(false);
        m_upButton.setFocusPainted(false);
        m_downButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Focus is moved off the button before it may be hidden below.
                m_downButton.transferFocus();
                m_upButton.setVisible(true);
                int val = getScrollBar( m_scrollPane ).getValue() +  getScrollBar( m_scrollPane ).getUnitIncrement(1);
                // The down button is hidden once the new position plus the visible extent reaches
                // the maximum. The value passed to setValue may exceed the range, and the
                // scrollbar model clamps it.
                if ((val+getScrollBar( m_scrollPane ).getModel().getExtent()) >=  getScrollBar( m_scrollPane ).getMaximum()) {
                    m_downButton.setVisible(false);
                    m_upButton.setVisible(true);
                }
                getScrollBar( m_scrollPane ).setValue( val );
            }
        });
        m_upButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                m_upButton.transferFocus();
                m_downButton.setVisible(true);
                // Moving back past the start is clamped to 0, and the up button is then hidden.
                // For example, value 30 minus 50 gives -20, which becomes 0.
                int val = getScrollBar( m_scrollPane ).getValue() - getScrollBar( m_scrollPane ).getUnitIncrement(-1);
                if (val <= 0) {
                    val = 0;
                    m_upButton.setVisible(false);
                    m_downButton.setVisible(true);
                }
                getScrollBar( m_scrollPane ).setValue( val  );
            }
        });
        // Registered only after both buttons exist, because the listener methods use them.
        this.addComponentListener(this);
    }


    /**
     * Selects the scrollbar along the scrolling axis, so the same button code serves both
     * orientations.
     */
    private JScrollBar getScrollBar( JScrollPane scrollPane )
    {
        return isVerticalOrientation() ? scrollPane.getVerticalScrollBar() : scrollPane.getHorizontalScrollBar();
    }

    private boolean isVerticalOrientation() {
        return m_currentOrientation == Orientation.VERTICAL_LEFT || m_currentOrientation == Orientation.VERTICAL_RIGHT;
    }


    /**
     * Builds one TreeMap per group, keyed by group order, so that commands within a group are in
     * ascending order. The groupIndex list runs in parallel with the returned list and gives each
     * group name its position. Two commands of one group with the same group order share a key, so
     * the one processed later replaces the earlier one.
     */
    protected List<TreeMap<Integer, ScriptCommand>> createCommandList(ScriptCommand[] commands) {
        ArrayList<TreeMap<Integer, ScriptCommand>> list = new ArrayList<TreeMap<Integer, ScriptCommand>>();
        ArrayList<String> groupIndex = new ArrayList<String>();

        boolean addCommand;

        for( ScriptCommand command : commands ) {
            boolean ignoreGroup = false;
            String groupName = command.getGroupName();
            // Group names are compared with equals, so a null group name never matches the
            // excluded list.
            for( String s : s_excludedGroups ) {
                if( s.equals( groupName )) {
                    ignoreGroup = true;
                    break;
                }
            }
            if( !ignoreGroup ) {
                addCommand = isCommandAvailable(command);
                if (addCommand) {
                    // A group is created only once one of its commands passes the filter, so
                    // groups with no available command never appear.
                    if( !groupIndex.contains( groupName )) {
                        groupIndex.add( groupName );
                        TreeMap<Integer, ScriptCommand> commandMap = new TreeMap<Integer, ScriptCommand>();
                        commandMap.put(command.getGroupOrder(), command);
                        list.add( commandMap );
                    } else {
                        int index = groupIndex.indexOf(groupName);
                        if( index >= 0 ) {
                            list.get( index ).put( command.getGroupOrder(), command);
                        }
                    }
                }
            }
        }
        return list;
    }

    protected void sortCommandsArray(ScriptCommand[] scriptCommands) {
        // Sorts ascending by group order. Arrays.sort on objects is stable, so commands with equal
        // order keep their order from the data access layer.
        Arrays.sort(scriptCommands, new Comparator<ScriptCommand>() {
            @Override
            public int compare(ScriptCommand o1, ScriptCommand o2) {
                return (o1.getGroupOrder()-o2.getGroupOrder());
            }
        });
    }

    /**
     * Runs a chain of early-return checks: deployment, excluded IDs, scriptset-dependent IDs and
     * groups, editor type, web feature, monitor and script specificity, Measure and Extend group
     * rules, and finally the customer's own command list. The first rejecting check wins. The
     * ID-based checks are skipped when the ID is null.
     */
    protected boolean isCommandAvailable(ScriptCommand command) {
        if (!command.getIsDeployed())
            return false;
        if( command.getID() != null) {
            for (String commandID : s_excludedCommands) {
                if (commandID.equals(command.getID())) {
                    return false;
                }
            }
            if( m_hasScriptSet ) {
	            // With a scriptset, these IDs are rejected regardless of editor type.
	            if (command.getID().equals("SendSMS") 
                        || command.getID().equals("WaitState") 
                        || command.getID().equals("ExecuteAction") 
                        || command.getID().equals("UploadApplication") 
						|| command.getID().equals("WebFindAndClick") 
                        || command.getID().equals("WebWaitText")
                        ) {
	                return false;
	            }
	            if( s_CAPTURE.equals( command.getGroupName() ))
	            	return false;
	            if( s_WEB.equals( command.getGroupName()))
	            	return false;
            } else {
                // Without a scriptset, Macro and JavaCommand are rejected here, before the
                // JavaCommand feature check further down is reached.
                if( command.getID().equals("Macro") || command.getID().equals("JavaCommand")) {
                	return false;
                }
            }
            if( m_isTestcycleEditor ) {
                // This return ends the check for testcycle editors, so monitor, script, group and
                // customer rules do not apply to them.
                return s_testcycleCommands.contains( command.getID() );
            } else if( m_isTestCaseEditor && ( command.getID().equals("WaitImage") || command.getID().equals( "WaitText"))) {
            	return false;
            } else if( command.getID().equals("ExecuteTestcase" ) || command.getID().equals("ExecuteCleanupAction")) {
            	return false;
            } else if( command.getID().equals("JavaCommand")) {
				if( StaticCustomerModel.isDA() && !StaticCustomerModel.isFeatureAvailable( DAFeature.AUTOMATION ) ) {
					return false;
				}
            }
        }
        // The empty branch lets every other group pass, while Web and utilities-group commands
        // continue to the else and need the WEB_TEST feature.
        if( !( s_WEB.equals( command.getGroupName()) ) && !Messages.MSG_COMPONENT_UTILITIES.equals( command.getGroupName() ))
            ;
        else if( !StaticCustomerModel.isFeatureAvailable(DAFeature.WEB_TEST))
            return false;
        
        // A monitor editor accepts only monitor-specific commands.
        if( !command.getIsMonitorSpecific() ) {
            if( m_isMonitorEditor )
                return false;
        }
        // Commands that are not script-specific are kept only in testsuite or monitor editors.
        if( !command.getIsScriptSpecific() ) {
            if( !m_isTestsuiteEditor )
                if( !m_isMonitorEditor )
                    return false;
        }
        // Matches the same excluded list as above; commands with a null ID never match it.
        if( s_MEASURE.equals( command.getGroupName() ) ) {
            for (String commandID : s_excludedCommands) {
                if (commandID.equals(command.getID())) {
                    return false;
                }
            }
        }
        // Extend commands in DA mode pass if any one of the two roles or two features is present.
        if( s_EXTEND.equals( command.getGroupName() ) && StaticCustomerModel.isDA()) {
            if( !StaticCustomerModel.isRoleMonitorAdmin()
                    && !StaticCustomerModel.isRoleSupportUser()
                    && !StaticCustomerModel.isFeatureAvailable(DAFeature.MONITORING)
					&& !StaticCustomerModel.isFeatureAvailable(DAFeature.AUTOMATION) ) {
            	return false;
            }
        }
        
        CustomerScriptCommand[] commands = m_dataAccess.getCustomer().getCustomerScriptCommands();
        // An empty customer list allows every command that got this far; otherwise the command
        // must be in the list, compared by object identity.
        if( commands.length == 0 )
            return true;
        else {
            for (int iCommand = 0; iCommand < commands.length; iCommand++) {
                if (commands[iCommand].getScriptCommand() == command) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void componentResized(ComponentEvent e) {   

        // If everything fits, neither button is needed. Otherwise both are shown, except the button
        // at a reached end.
        if (this.isAllVisible()) {
            m_upButton.setVisible(false);
            m_downButton.setVisible(false);   
        } else {
            // Both buttons are shown first, and then at most one is hidden, depending on which end
            // the scrollbar is at.
            JScrollBar scrollBar = this.getScrollBar(this.m_scrollPane);
            m_upButton.setVisible(true);
            m_downButton.setVisible(true);
            // At position 0 only the up button is hidden, so content that is at the start and also
            // at the end keeps the down button showing.
            if( scrollBar.getValue() <= 0) {
                m_upButton.setVisible(false);
            } else if ((scrollBar.getValue()+scrollBar.getModel().getExtent()) >= scrollBar.getMaximum()) {
                m_downButton.setVisible(false);
            }
        }
    }

    /**
     * Gives the BorderLayout side matching the orientation, for the container that places the
     * palette.
     */
    public String getAnchorName() {
        switch( this.m_currentOrientation ) {
            case VERTICAL_LEFT :
                return BorderLayout.WEST;
            case VERTICAL_RIGHT:
                return BorderLayout.EAST;
            case HORIZONTAL_TOP:
                return BorderLayout.NORTH;
            case HORIZONTAL_BOTTOM:
                return BorderLayout.SOUTH;
        }
        // Reached only if the switch matches no case.
        return BorderLayout.WEST;
    }

    @Override
    public void componentMoved(ComponentEvent e) {

    }

    @Override
    public void componentShown(ComponentEvent e) {
        // When the content overflows, only the down button is forced visible, and the up button
        // keeps whatever state it had.
        if (this.isAllVisible()) {
            m_downButton.setVisible(false);
            m_upButton.setVisible(false);
        } else {
            m_downButton.setVisible(true);
        }
    }

    @Override
    public void componentHidden(ComponentEvent e) {

    }

    /**
     * Adds preferred heights (widths when horizontal) until they exceed the visible height (width),
     * returning false at the first overflow. With no components it returns true.
     */
    private boolean isAllVisible() {
        int total = 0;
        // Uses the scroll pane's visible rectangle, which is empty until the pane has been laid
        // out.
        double availableArea = isVerticalOrientation() ? m_scrollPane.getVisibleRect().getHeight() : m_scrollPane.getVisibleRect().getWidth();
        for( Component cmp : ( isVerticalOrientation() ? m_stackBox.getComponents() : m_cmdToolBar.getComponents() )) {
            // Each sum is truncated to int, and group boxes or toolbar items are summed depending
            // on orientation.
            total = (int)(total+(isVerticalOrientation() ? cmp.getPreferredSize().getHeight() : cmp.getPreferredSize().getWidth()));
            if ( total > availableArea) {
                return false;
            }
        }
        return true;
    }

    /**
     * Toolbar holding the command objects in horizontal mode, which registers itself as the drag
     * gesture listener for its own area.
     */
    private class CmdDragToolBar extends GradientToolbar implements DragGestureListener, DragSourceListener  {
        private static final long serialVersionUID = 1L;
        private DragSource dragSource;

        public CmdDragToolBar() {
            // The arguments are passed to the GradientToolbar constructor, with colours taken from
            // the system palette.
            super(0, 0, SystemColor.control, 16, 0, SystemColor.controlShadow);
            dragSource = DragSource.getDefaultDragSource();
            // Recognizes copy-or-move drag gestures on this toolbar and reports them to
            // dragGestureRecognized.
            dragSource.createDefaultDragGestureRecognizer(this,DnDConstants.ACTION_COPY_OR_MOVE, this);

        }

        @Override
        public void dragGestureRecognized(DragGestureEvent dragEvent) { System.out.println(dragEvent.toString()); }
        @Override
        public void dropActionChanged(DragSourceDragEvent dragEvent) { System.out.println(dragEvent.toString());}
        @Override
        public void dragDropEnd(DragSourceDropEvent dragEvent) { System.out.println(dragEvent.toString());}
        @Override
        public void dragExit(DragSourceEvent dragEvent) { System.out.println(dragEvent.toString());}
        @Override
        public void dragEnter(DragSourceDragEvent dragEvent) { System.out.println(dragEvent.toString());}
        /**
         * Like the other drag-source callbacks, this one only writes the event to standard output.
         */
        @Override
        public void dragOver(DragSourceDragEvent dragEvent) { System.out.println(dragEvent.toString());}

    }

}
