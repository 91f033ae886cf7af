/*
 * Installs the look and feel named by the LSEGLaf control and then opens one frame that shows a
 * wide range of Swing components under it. The look and feel is set on the main thread before any
 * component exists, and the window is then built and shown on the event dispatch thread. One
 * button gets a named style through the control, so it can be compared with the default buttons
 * beside it. The frame splits into a grid of small controls, a tabbed pane of list, table, tree
 * and text views, and a desktop pane with an internal frame.
 */
package de.gardarix.lseglaf.example;

import de.gardarix.lseglaf.support.LSEGLafControl;
import de.gardarix.lseglaf.support.LSEGLafStyles;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Installs the LSEGLaf look and feel and opens one window with the components it styles.
 */
public class LSEGLafExample {

	/**
	 * The declared exception covers the checked exceptions of UIManager.setLookAndFeel, for
	 * example when the class named by the control cannot be loaded.
	 */
	public static void main(String[] args) throws Exception {
		// This must run before show creates any component, since each component takes its UI
		// delegate from the look and feel installed at the moment it is made.
		UIManager.setLookAndFeel(LSEGLafControl.get().getLookAndFeelClassName());
		// Swing components are to be created and shown on the event dispatch thread, so the
		// building of the frame is queued there.
		SwingUtilities.invokeLater(LSEGLafExample::show);
	}

	static void show() {
		JFrame frame = new JFrame("LSEGLaf example");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		JMenuBar menuBar = new JMenuBar();
		JMenu menu = new JMenu("File");
		menu.add(new JMenuItem("Open"));
		menu.add(new JCheckBoxMenuItem("Check item", true));
		menu.add(new JRadioButtonMenuItem("Radio item"));
		menu.addSeparator();
		// add returns the item it added, so the listener is attached inline; Exit ends the JVM
		// with status 0.
		menu.add(new JMenuItem("Exit")).addActionListener(e -> System.exit(0));
		menuBar.add(menu);
		menuBar.add(new JMenu("Edit"));
		frame.setJMenuBar(menuBar);

		JToolBar toolBar = new JToolBar();
		toolBar.add(new JButton("Tool"));
		toolBar.add(new JToggleButton("Toggle tool"));

		JButton secondary = new JButton("Secondary");
		// Only this button gets a style name through the control; every other button in the window
		// keeps its default style.
		LSEGLafControl.get().setStyle(secondary, LSEGLafStyles.SECONDARY);
		JRadioButton radio1 = new JRadioButton("Radio 1", true), radio2 = new JRadioButton("Radio 2");
		// The group makes the two radio buttons exclusive, so selecting Radio 2 clears Radio 1,
		// which starts selected.
		ButtonGroup group = new ButtonGroup();
		group.add(radio1);
		group.add(radio2);
		JProgressBar progress = new JProgressBar(0, 100);
		progress.setValue(60);

		// Zero rows lets the grid add rows as needed with two columns and 6 pixel gaps, so the 14
		// components added below fill seven rows.
		JPanel controls = new JPanel(new GridLayout(0, 2, 6, 6));
		controls.add(new JButton("Button"));
		controls.add(secondary);
		controls.add(new JToggleButton("Toggle", true));
		controls.add(new JCheckBox("Check box", true));
		controls.add(radio1);
		controls.add(radio2);
		controls.add(new JLabel("Label"));
		controls.add(new JTextField("Text field"));
		controls.add(new JPasswordField("secret"));
		controls.add(new JComboBox<String>(new String[] {"Combo box", "Second", "Third"}));
		controls.add(new JSlider(0, 100, 40));
		// The spinner starts at 5, is bounded to 0 through 10 and steps by 1.
		controls.add(new JSpinner(new SpinnerNumberModel(5, 0, 10, 1)));
		controls.add(progress);
		JPopupMenu popup = new JPopupMenu();
		popup.add(new JMenuItem("Popup item"));
		popup.add(new JMenuItem("Another item"));
		JLabel popupLabel = new JLabel("Right-click for a popup menu");
		// The label opens this popup on the platform's popup trigger, without a mouse listener of
		// its own.
		popupLabel.setComponentPopupMenu(popup);
		controls.add(popupLabel);

		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("List", new JScrollPane(new JList<String>(new String[] {"One", "Two", "Three", "Four"})));
		tabs.addTab("Table", new JScrollPane(new JTable(new Object[][] {{"A", 1}, {"B", 2}, {"C", 3}},
				new Object[] {"Name", "Value"})));
		tabs.addTab("Tree", new JScrollPane(new JTree()));
		tabs.addTab("Text", new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				new JScrollPane(new JTextArea("Text area\nsecond line")), new JScrollPane(new JTextPane())));

		JDesktopPane desktop = new JDesktopPane();
		// The four flags make the internal frame resizable, closable, maximizable and iconifiable.
		JInternalFrame internal = new JInternalFrame("Internal frame", true, true, true, true);
		internal.add(new JLabel("On a desktop pane"));
		// A desktop pane has no layout manager, so the frame needs explicit bounds, and internal
		// frames start hidden until setVisible is called.
		internal.setBounds(10, 10, 220, 120);
		internal.setVisible(true);
		desktop.add(internal);

		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, controls, tabs);
		// The upper half holds the controls beside the tabs, and the lower half holds the desktop
		// pane.
		JSplitPane main = new JSplitPane(JSplitPane.VERTICAL_SPLIT, split, desktop);
		// A weight of 0.6 gives the upper half 60 percent of any extra or lost height when the
		// frame is resized.
		main.setResizeWeight(0.6);
		frame.add(toolBar, BorderLayout.NORTH);
		frame.add(main, BorderLayout.CENTER);
		frame.setSize(new Dimension(900, 650));
		// Passing null centres the frame on the screen; this runs after setSize so that the final
		// size is used.
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
