/*
 * Installs the look and feel for the class and drives the second group of delegates through mouse
 * events and layout. paint lays out the whole component tree recursively before painting, so the
 * bounds of nested parts such as tabs, dividers and cells are valid when tests read them or press
 * on them. press sends a button 1 press to the middle of a rectangle. tabs builds panes whose long
 * titles overflow narrow widths. Tests that need a real window build it on the event dispatch
 * thread and dispose of it there.
 */
package de.gardarix.cezanne.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.gardarix.cezanne.swing.rootpane.CezanneWindowTitlePane;
import de.gardarix.cezanne.swing.tabbedpane.TabbedPaneUIHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The part 2 delegates of tabbed pane, split pane, desktop, root pane, table and list, through the
 * installed look and feel.
 */
class SwingPart2Test {

	@BeforeAll
	static void install() throws Exception {
		UIManager.setLookAndFeel("de.gardarix.lseglaf.LSEGLookAndFeel");
	}

	@AfterAll
	static void reset() throws Exception {
		UIManager.setLookAndFeel(new MetalLookAndFeel());
	}

	/** Lays the component and its children out at the size and paints it into an image. */
	static void paint(JComponent c, int w, int h) {
		c.setSize(w, h);
		// The layout is recursive, unlike a single doLayout, so tab panels, dividers and icon
		// panels get bounds before painting.
		layout(c);
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		c.paint(g);
		g.dispose();
	}

	static void layout(Component c) {
		c.doLayout();
		if (c instanceof java.awt.Container) {
			for (Component child : ((java.awt.Container) c).getComponents()) {
				layout(child);
			}
		}
	}

	static void press(JComponent c, Rectangle r) {
		// The press is sent to the rectangle's centre with click count 1, as a left button press.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, r.x + r.width / 2,
				r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
	}

	static JTabbedPane tabs(int count) {
		JTabbedPane pane = new JTabbedPane();
		for (int i = 0; i < count; i++) {
			// The titles are long so that 12 tabs cannot fit into a 300 pixel pane.
			pane.addTab("Tab number " + i, new JPanel());
		}
		return pane;
	}

	@Test
	void tabbedPaneSwitchesTabOnPressAndShowsItsPage() {
		JTabbedPane pane = tabs(3);
		assertInstanceOf(CezanneTabbedPaneUI.class, pane.getUI());
		paint(pane, 600, 200);
		Rectangle second = pane.getUI().getTabBounds(pane, 1);
		// The hit test and the reported bounds must agree before the press is sent.
		assertEquals(1, pane.getUI().tabForCoordinate(pane, second.x + 2, second.y + 2));
		press(pane, second);
		assertEquals(1, pane.getSelectedIndex());
		paint(pane, 600, 200);
		// After the switch, only the selected tab's page is visible.
		assertTrue(pane.getComponentAt(1).isVisible());
		assertFalse(pane.getComponentAt(0).isVisible());
		// the page lies below the tabs
		assertTrue(pane.getComponentAt(1).getY() >= second.y + second.height);
	}

	@Test
	void tabsThatDontFitScrollAndKeepTheirCoordinates() {
		JTabbedPane pane = tabs(12);
		paint(pane, 300, 150);
		CezanneTabbedPaneUI ui = (CezanneTabbedPaneUI) pane.getUI();
		TabbedPaneUIHelper helper = ui.getHelper();
		assertEquals(0, helper.getScrollPosition().x);
		helper.scrollForward();
		assertTrue(helper.getScrollPosition().x > 0);
		// a tab is found where its bounds, shifted by the scrolling, say
		for (int i = 0; i < pane.getTabCount(); i++) {
			Rectangle r = ui.getTabBounds(pane, i);
			if (helper.tabPanel.getBounds().contains(r.x + 1, r.y + 1)) {
				assertEquals(i, ui.tabForCoordinate(pane, r.x + 1, r.y + 1));
			}
		}
		helper.scrollBackward();
		assertEquals(0, helper.getScrollPosition().x);
	}

	@Test
	void tabComponentStandsInItsTabAndTheTabUnderTheMouseRollsOver() {
		JTabbedPane pane = tabs(2);
		JLabel label = new JLabel("Closable");
		pane.setTabComponentAt(1, label);
		paint(pane, 600, 200);
		Rectangle tab = pane.getUI().getTabBounds(pane, 1);
		// The label's bounds are converted from its own parent to the pane's coordinates before
		// they are compared with the tab bounds.
		assertTrue(tab.contains(SwingUtilities.convertRectangle(label.getParent(), label.getBounds(), pane)));
		pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_MOVED, 0, 0, tab.x + 2, tab.y + 2, 0, false));
		assertEquals(1, ((CezanneTabbedPaneUI) pane.getUI()).getRolloverTab());
	}

	@Test
	void colorChooserShowsTheCezannePreview() {
		JColorChooser chooser = new JColorChooser(Color.RED);
		assertInstanceOf(CezanneColorChooserUI.class, chooser.getUI());
		JComponent preview = chooser.getPreviewPanel();
		assertFalse(preview.isOpaque());
		// The preview sits one container deeper than the chooser itself.
		assertSame(chooser, preview.getParent().getParent());
	}

	@Test
	void splitPaneDividerMovesItsComponents() {
		JPanel left = new JPanel();
		JPanel right = new JPanel();
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right);
		assertInstanceOf(CezanneSplitPaneUI.class, split.getUI());
		assertInstanceOf(SplitLayoutManager.class, split.getLayout());
		split.setDividerLocation(150);
		paint(split, 400, 200);
		// The right component begins right after the divider, so its x minus the divider size
		// gives the divider location.
		assertEquals(150, right.getX() - split.getDividerSize());
		split.setDividerLocation(250);
		layout(split);
		assertEquals(250, right.getX() - split.getDividerSize());
		// Only layout is needed to apply a new location; the left side then takes the 250 pixels
		// before the divider.
		assertTrue(left.getWidth() > 200);
	}

	@Test
	void internalFrameIconifiesIntoTheIconPanelAndBack() throws Exception {
		// menus can't be installed while their property and client property names are hidden (a
		// property "" throws, and all client properties share the key ""): the system menus of frame
		// and icon take the Swing delegates here
		String[] menus = { "MenuItemUI", "MenuUI", "PopupMenuUI" };
		for (String key : menus) {
			UIManager.put(key, "javax.swing.plaf.basic.Basic" + key);
		}
		JDesktopPane desktop = new JDesktopPane();
		JInternalFrame frame = new JInternalFrame("Frame", true, true, true, true);
		for (String key : menus) {
			// Putting null removes the override again, so components created later look the menu
			// delegates up in the look and feel's defaults.
			UIManager.put(key, null);
		}
		frame.setBounds(10, 10, 200, 150);
		frame.setVisible(true);
		desktop.add(frame);
		assertInstanceOf(CezanneDesktopManager.class, desktop.getDesktopManager());
		assertInstanceOf(CezanneInternalFrameTitlePane.class, ((CezanneInternalFrameUI) frame.getUI()).getNorthPane());
		paint(desktop, 500, 400);
		frame.setIcon(true);
		JInternalFrame.JDesktopIcon icon = frame.getDesktopIcon();
		assertInstanceOf(DesktopIconPanel.class, icon.getParent());
		// While iconified, the frame is removed from the desktop, and only its icon is shown in
		// the icon panel.
		assertSame(null, frame.getParent());
		// the icon panel stands at the bottom of the desktop, as high as the icon
		assertEquals(400, icon.getParent().getY() + icon.getParent().getHeight());
		// On a 400 pixel high desktop, the icon panel's bottom edge is at 400, and its height
		// equals the icon's height.
		assertEquals(icon.getHeight(), icon.getParent().getHeight());
		frame.setIcon(false);
		assertSame(desktop, frame.getParent());
		assertSame(null, icon.getParent());
	}

	@Test
	void decoratedWindowGetsTheTitlePaneWhoseCloseButtonClosesIt() throws Exception {
		// A real window is created, shown and closed here, so all of it happens on the event
		// dispatch thread.
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame("Decorated");
			frame.setUndecorated(true);
			frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			JRootPane root = frame.getRootPane();
			root.setWindowDecorationStyle(JRootPane.FRAME);
			// The delegate is reinstalled after the decoration style is set, so the installed root
			// pane UI has a title pane.
			root.updateUI();
			assertInstanceOf(CezanneRootPaneUI.class, root.getUI());
			JComponent titlePane = ((CezanneRootPaneUI) root.getUI()).getTitlePane();
			assertInstanceOf(CezanneWindowTitlePane.class, titlePane);
			frame.setSize(400, 300);
			frame.setVisible(true);
			frame.validate();
			assertTrue(titlePane.getHeight() > 0);
			assertTrue(frame.getContentPane().getY() >= titlePane.getHeight());
			TitlePane ui = ((CezanneWindowTitlePane) titlePane).getTitlePaneUI();
			assertEquals("Decorated", ui.getTitleLabel().getText());
			assertNotNull(ui.getCloseButton());
			ui.getCloseButton().doClick();
			// The frame uses DISPOSE_ON_CLOSE, so the close button's click disposes it, and it is
			// no longer displayable.
			assertFalse(frame.isDisplayable());
		});
	}

	@Test
	void comboPopupWiderThanTheBoxOpensAtItsLeftEdge() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame();
			JComboBox<String> combo = new JComboBox<String>(new String[] { "a", "a much longer item in the popup" });
			// The box is held to 60 pixels, so the long item makes the popup wider than the box.
			combo.setPreferredSize(new Dimension(60, 24));
			frame.setLayout(new FlowLayout(FlowLayout.LEFT));
			frame.add(combo);
			frame.setBounds(300, 100, 400, 300);
			frame.setVisible(true);
			frame.validate();
			try {
				combo.showPopup();
				// The delegate's first accessible child is taken as the popup.
				Component popup = (Component) combo.getUI().getAccessibleChild(combo, 0);
				assertTrue(popup.getWidth() > combo.getWidth());
				assertEquals(combo.getLocationOnScreen().x, popup.getLocationOnScreen().x);
			} finally {
				// The frame is disposed even when an assertion fails, so no window outlives the
				// test.
				frame.dispose();
			}
		});
	}

	@Test
	void tableSelectsTheRowPressedAndPaintsItsHeader() {
		JTable table = new JTable(new Object[][] { { "a", 1 }, { "b", 2 }, { "c", 3 } }, new Object[] { "Name", "Value" });
		assertInstanceOf(CezanneTableUI.class, table.getUI());
		assertInstanceOf(CezanneTableHeaderUI.class, table.getTableHeader().getUI());
		paint(table, 300, 150);
		assertTrue(table.getTableHeader().getPreferredSize().height > 0);
		paint(table.getTableHeader(), 300, 20);
		// The press goes to the centre of the cell in row 2, column 1, including its spacing, and
		// must select row 2.
		press(table, table.getCellRect(2, 1, true));
		assertEquals(2, table.getSelectedRow());
	}

	@Test
	void listSelectsTheCellPressed() {
		JList<String> list = new JList<>(new String[] { "one", "two", "three" });
		assertInstanceOf(CezanneListUI.class, list.getUI());
		paint(list, 200, 100);
		// The bounds of cell 1 alone are pressed, so exactly that index must become selected.
		press(list, list.getCellBounds(1, 1));
		assertEquals(1, list.getSelectedIndex());
	}
}
