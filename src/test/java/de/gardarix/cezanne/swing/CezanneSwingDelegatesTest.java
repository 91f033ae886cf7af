/*
 * Installs the look and feel for the class and checks, for each Swing component, that it gets its
 * Cezanne delegate and that the delegate behaves as expected. Most tests lay a component out,
 * paint it into an image with paint, and then read state back. The state is read through the
 * delegate's region state bit mask, the bounds its renderers last painted at, or the image pixels.
 * state only works for components whose delegate is a CezanneUI, and thumbBounds only gives the
 * bounds from the most recent paint. So the order of painting and reading matters.
 */
package de.gardarix.cezanne.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesProgressBar;
import de.gardarix.cezanne.swing.table.FormattingCellRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.DebugGraphics;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The part 1 delegates, through the installed look and feel.
 */
class CezanneSwingDelegatesTest {

	@BeforeAll
	static void install() throws Exception {
		UIManager.setLookAndFeel("de.gardarix.lseglaf.LSEGLookAndFeel");
	}

	@AfterAll
	static void reset() throws Exception {
		UIManager.setLookAndFeel(new MetalLookAndFeel());
	}

	/** Lays the component out at the size and paints it into an image. */
	static BufferedImage paint(JComponent c, int w, int h) {
		c.setSize(w, h);
		// Only this component is laid out, not its children, which is enough for the single
		// components painted here.
		c.doLayout();
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		c.paint(g);
		g.dispose();
		return image;
	}

	static int state(JComponent c) {
		// The region state is a bit mask of CezanneState flags, so callers mask out the flags they
		// test.
		return ((CezanneUI<?>) c.getUI()).getRegionState();
	}

	@Test
	void toggleButtonsReportPressedAndSelectedState() {
		JToggleButton button = new JToggleButton("Toggle");
		assertInstanceOf(CezanneToggleButtonUI.class, button.getUI());
		assertInstanceOf(CezanneCheckBoxUI.class, new JCheckBox("c").getUI());
		assertInstanceOf(CezanneRadioButtonUI.class, new JRadioButton("r").getUI());
		paint(button, 80, 24);
		// Before any interaction, neither the PRESSED bit nor the SELECTED bit is set.
		assertEquals(0, state(button) & (CezanneState.PRESSED | CezanneState.SELECTED));

		// In Swing's toggle button model, releasing the press while the model is still armed
		// toggles the selection. This is why the button is selected after setPressed(false).
		button.getModel().setArmed(true);
		button.getModel().setPressed(true);
		assertEquals(CezanneState.PRESSED, state(button) & CezanneState.PRESSED);
		button.getModel().setPressed(false);
		assertTrue(button.isSelected());
		assertEquals(CezanneState.SELECTED, state(button) & CezanneState.SELECTED);

		button.setEnabled(false);
		assertEquals(CezanneState.DISABLED, state(button) & CezanneState.DISABLED);
	}

	@Test
	void textFieldUsesCezanneCaretAndFollowsTyping() throws Exception {
		JTextField field = new JTextField("hello");
		assertInstanceOf(CezanneTextFieldUI.class, field.getUI());
		assertInstanceOf(CezanneCaret.class, field.getCaret());
		field.getCaret().setDot(2);
		// The caret stands at 2, so "XY" goes between "he" and "llo", and the caret moves past the
		// insertion to 4.
		SwingUtilities.invokeAndWait(() -> field.replaceSelection("XY"));
		assertEquals("heXYllo", field.getText());
		assertEquals(4, field.getCaretPosition());
		paint(field, 100, 24);

		field.putClientProperty("caretWidth", 5);
		int wide = field.getPreferredSize().width;
		field.putClientProperty("caretWidth", 1);
		// The preferred width includes the caret width taken from the client property: 5 minus 1
		// gives the 4 asserted.
		assertEquals(4, wide - field.getPreferredSize().width);

		field.setEditable(false);
		// A field that is not editable sets the 0x40 bit of its region state.
		assertEquals(0x40, state(field) & 0x40);
		assertInstanceOf(CezanneCaret.class, new JTextArea().getCaret());
		assertInstanceOf(CezanneTextPaneUI.class, new JTextPane().getUI());
	}

	@Test
	void sliderMovesThumbAndTracksItsRollover() {
		JSlider slider = new JSlider(0, 100, 0);
		CezanneSliderUI ui = (CezanneSliderUI) slider.getUI();
		paint(slider, 200, 40);
		int start = thumbBounds(ui).x;
		slider.setValue(100);
		paint(slider, 200, 40);
		Rectangle thumb = thumbBounds(ui);
		// On a 200 pixel wide slider, going from value 0 to value 100 moves the thumb more than
		// 100 pixels. The bounds are read again after painting, because they come from the last
		// paint.
		assertTrue(thumb.x > start + 100, "the thumb is painted at the new value");

		// A move two pixels inside the thumb sets the thumb renderer's rollover, and the exit
		// event clears it.
		slider.dispatchEvent(new MouseEvent(slider, MouseEvent.MOUSE_MOVED, 0, 0, thumb.x + 2, thumb.y + 2, 0, false));
		assertTrue(ui.thumbRenderer.isRollover());
		assertEquals(CezanneState.ROLLOVER, ui.thumbRenderer.getRegionState() & CezanneState.ROLLOVER);
		slider.dispatchEvent(new MouseEvent(slider, MouseEvent.MOUSE_EXITED, 0, 0, 0, 0, 0, false));
		assertFalse(ui.thumbRenderer.isRollover());

		// a vertical slider's minimum is at the bottom: the fill runs from there up to the thumb
		slider.setOrientation(JSlider.VERTICAL);
		slider.setValue(25);
		paint(slider, 40, 200);
		Rectangle fill = ui.fillRenderer.getContext().getRegionAccessor().getBounds(null, slider, ui.fillRenderer);
		thumb = thumbBounds(ui);
		assertEquals(thumb.y + thumb.height / 2, fill.y);
		// The fill's top is at the thumb's centre. Its height is smaller than the space above it,
		// which fits value 25 of 0 to 100.
		assertTrue(fill.height > 0 && fill.height < fill.y, "the lower quarter");
	}

	/** @return the bounds the thumb was last painted at */
	static Rectangle thumbBounds(CezanneSliderUI ui) {
		// No Graphics is passed; the accessor returns the bounds recorded during the last paint.
		return ui.thumbRenderer.getContext().getRegionAccessor().getBounds(null, ui.getJComponent(), ui.thumbRenderer);
	}

	@Test
	void progressBarFillFollowsValue() {
		JProgressBar bar = new JProgressBar(0, 100);
		CezanneProgressBarUI ui = (CezanneProgressBarUI) bar.getUI();
		bar.setBorder(null);
		bar.setSize(200, 20);
		bar.setValue(25);
		// With the border removed, the fill spans the full 200 pixel width, so value 25 of 0 to
		// 100 gives a fill of 25% of 200, which is 50.
		assertEquals(50, ui.computeFillBounds(ui.getContext(), null).width);
		bar.setValue(0);
		assertEquals(0, ui.computeFillBounds(ui.getContext(), null).width);
		bar.setValue(100);
		paint(bar, 200, 20);
		assertEquals(200, ui.barBounds.width);

		bar.setOrientation(JProgressBar.VERTICAL);
		// The default inner size is read from the context after the orientation changes, so the
		// vertical default is taller than wide.
		Dimension size = CezannePropertiesProgressBar.PREFERRED_INNER_SIZE.getDefaultValue(ui.getContext());
		assertTrue(size.height > size.width, "a vertical bar turns the default size");
	}

	@Test
	void scrollBarPaintsRegionsAndReportsDrag() {
		JScrollBar bar = new JScrollBar(JScrollBar.VERTICAL, 0, 10, 0, 100);
		CezanneScrollBarUI ui = (CezanneScrollBarUI) bar.getUI();
		Component first = bar.getComponent(0);
		assertInstanceOf(CezanneArrowButton.class, first);
		paint(bar, 16, 200);
		// The value is 0, so the thumb starts right below the top arrow button. A press 2 pixels
		// below that button, at the middle of the 16 pixel width, lands on the thumb.
		int y = first.getHeight() + 2;
		bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, 8, y, 1, false, MouseEvent.BUTTON1));
		assertTrue(ui.isThumbActive());
		assertEquals(CezanneState.PRESSED, ui.thumbRegion.getRegionState() & CezanneState.PRESSED);
	}

	@Test
	void spinnerArrowsAndHoverState() {
		JSpinner spinner = new JSpinner();
		CezanneSpinnerUI ui = (CezanneSpinnerUI) spinner.getUI();
		Component arrow = null;
		// The loop keeps the last arrow button among the spinner's children.
		for (Component c : spinner.getComponents()) {
			if (c instanceof CezanneArrowButton) {
				arrow = c;
			}
		}
		assertInstanceOf(CezanneArrowButton.class, arrow);
		paint(spinner, 80, 24);
		arrow.dispatchEvent(new MouseEvent(arrow, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
		// Bit 2 of the spinner delegate's region state is set while the mouse is over an arrow and
		// cleared when it leaves.
		assertEquals(2, ui.getRegionState() & 2);
		arrow.dispatchEvent(new MouseEvent(arrow, MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false));
		assertEquals(0, ui.getRegionState() & 2);
	}

	@Test
	void containersAndToolTipPaintThroughTheirDelegates() {
		JPanel panel = new JPanel();
		JLabel label = new JLabel("Label");
		assertNotNull(label.getFont(), "a label has its font before it has a parent");
		panel.add(label);
		JToolBar toolBar = new JToolBar();
		toolBar.add(new JToggleButton("t"));
		JToolTip tip = new JToolTip();
		tip.setTipText("tip");
		JViewport viewport = new JViewport();
		JColorChooser chooser = new JColorChooser();

		assertInstanceOf(CezannePanelUI.class, panel.getUI());
		assertInstanceOf(CezanneLabelUI.class, label.getUI());
		assertInstanceOf(CezanneToolBarUI.class, toolBar.getUI());
		assertInstanceOf(ToolBarLayout.class, toolBar.getLayout());
		assertInstanceOf(CezanneToolTipUI.class, tip.getUI());
		assertInstanceOf(CezanneViewportUI.class, viewport.getUI());
		assertInstanceOf(RightToLeftViewportLayout.class, viewport.getLayout());
		assertInstanceOf(CezanneColorChooserUI.class, chooser.getUI());
		// The preview panel must exist right after construction, before anything is laid out or
		// painted.
		assertTrue(chooser.getPreviewPanel() != null, "the default preview panel is installed");

		paint(panel, 100, 40);
		paint(toolBar, 100, 30);
		paint(tip, 60, 20);
		paint(viewport, 50, 50);
		paint(chooser, 500, 400);
		// Checked after painting: the label, now inside the panel, still measures a non-zero
		// width.
		assertNotEquals(0, label.getPreferredSize().width);
	}

	@Test
	void indentedIconAndLocalizedLabel() {
		Icon icon = new Icon() {
			public void paintIcon(Component c, java.awt.Graphics g, int x, int y) {
				g.fillRect(x, y, 4, 4);
			}

			public int getIconWidth() {
				return 4;
			}

			public int getIconHeight() {
				return 4;
			}
		};
		IndentedIcon indented = new IndentedIcon();
		indented.configure(true, icon, 2);
		// With indentation 2, the 4 pixel icon reports a width of 24.
		assertEquals(24, indented.getIconWidth());
		BufferedImage image = new BufferedImage(30, 5, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		indented.paintIcon(null, g, 0, 0);
		assertEquals(0, image.getRGB(0, 0));
		// In indented mode, the icon ends up at the right end: column 0 stays empty and column 21
		// is inked.
		assertNotEquals(0, image.getRGB(21, 1));
		indented.configure(false, icon, 2);
		indented.paintIcon(null, g, 0, 0);
		g.dispose();
		// Without indentation, the icon is painted at x 0. Column 1 was empty after the first
		// paint, so the ink here comes from the second.
		assertNotEquals(0, image.getRGB(1, 1));

		UIManager.put("Test.saveText", "Save");
		// The mnemonic is stored as the string "83" and comes out as the int 83 on the label.
		UIManager.put("Test.saveMnemonic", "83");
		LocalizedLabel label = new LocalizedLabel("Test.saveText", Locale.ENGLISH);
		JLabel target = new JLabel();
		label.applyTo(target);
		assertEquals("Save", target.getText());
		assertEquals(83, target.getDisplayedMnemonic());
	}

	@Test
	void splitPaneDividerHasItsStyleSizeAndDrags() {
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JLabel("left"), new JLabel("right"));
		split.setDividerLocation(50);
		paint(split, 200, 60);
		CezanneSplitPaneUI ui = (CezanneSplitPaneUI) split.getUI();
		Component divider = ui.getDivider();
		// After layout at this size, the divider is 6 pixels wide.
		assertEquals(6, divider.getWidth());
		int end = ui.getMaximumDividerLocation(split);
		divider.dispatchEvent(new MouseEvent(divider, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, 2, 30, 1, false, MouseEvent.BUTTON1));
		// Dragging to x 400, well past the 200 pixel pane, clamps the divider to the maximum
		// location read before the drag.
		divider.dispatchEvent(new MouseEvent(divider, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, 400, 30, 1, false, MouseEvent.BUTTON1));
		divider.dispatchEvent(new MouseEvent(divider, MouseEvent.MOUSE_RELEASED, 0, 0, 400, 30, 1, false, MouseEvent.BUTTON1));
		assertEquals(end, split.getDividerLocation(), "dragged to the right end");

		// a press on the split pane itself, in its border above the divider, drags as well
		split.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		split.setDividerLocation(50);
		paint(split, 200, 60);
		int x = divider.getX() + 2;
		// The press is at y 2, inside the 5 pixel top border and over the divider's x. A 30 pixel
		// drag then moves the divider from 50 to 80.
		split.dispatchEvent(new MouseEvent(split, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, x, 2, 1, false, MouseEvent.BUTTON1));
		split.dispatchEvent(new MouseEvent(split, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, x + 30, 2, 1, false, MouseEvent.BUTTON1));
		split.dispatchEvent(new MouseEvent(split, MouseEvent.MOUSE_RELEASED, 0, 0, x + 30, 2, 1, false, MouseEvent.BUTTON1));
		assertEquals(80, split.getDividerLocation());

		split.setDividerSize(11);
		// A divider size set by the program survives reinstalling the delegate.
		split.updateUI();
		assertEquals(11, split.getDividerSize(), "a size the program set stays");
	}

	/** @return the rightmost column where the image differs from the reference, -1 for none */
	static int rightmostInk(BufferedImage image, BufferedImage reference) {
		// Columns are scanned from right to left, so the first difference found is the rightmost
		// one. Identical images give -1.
		for (int x = image.getWidth() - 1; x >= 0; x--) {
			for (int y = 0; y < image.getHeight(); y++) {
				if (image.getRGB(x, y) != reference.getRGB(x, y)) {
					return x;
				}
			}
		}
		return -1;
	}

	@Test
	void htmlLabelPaintsItsViewNotItsMarkup() {
		JLabel label = new JLabel("<html><b>Bold</b> text</html>");
		int width = label.getPreferredSize().width;
		BufferedImage html = paint(label, 300, 20);
		label.setText("");
		// The empty label painted at the same size is the reference, so only the text's own pixels
		// count. If the ink stays within the preferred width, the markup is rendered as HTML
		// rather than drawn as text.
		int ink = rightmostInk(html, paint(label, 300, 20));
		assertTrue(ink > 0 && ink <= width, "painted up to " + ink + ", the text is " + width + " wide");
	}

	@Test
	void labelPaintsThroughDebugGraphics() {
		JLabel label = new JLabel("Label");
		BufferedImage plain = paint(label, 60, 20);
		BufferedImage image = new BufferedImage(60, 20, BufferedImage.TYPE_INT_ARGB);
		// Painting through a DebugGraphics wrapper must give exactly the same pixels as plain
		// painting.
		label.paint(new DebugGraphics(image.createGraphics()));
		assertEquals(-1, rightmostInk(image, plain));
	}

	@Test
	void stringPaintedProgressBarMeasuresBeforeItHasAParent() {
		JProgressBar bar = new JProgressBar();
		bar.setStringPainted(true);
		// The label is only measured, never added to a parent, so the string's size must come from
		// somewhere other than a parent.
		assertTrue(bar.getPreferredSize().height > 0);
	}

	@Test
	void onlySubMenusShowAnArrow() {
		JMenu menu = new JMenu("Menu");
		JMenuItem item = menu.add(new JMenuItem("Sub"));
		JMenu sub = (JMenu) menu.add(new JMenu("Sub"));
		// Both items have the same text, so the submenu's extra width comes from its arrow.
		assertTrue(item.getPreferredSize().width < sub.getPreferredSize().width);
	}

	@Test
	void floatingPointColumnsUseTheFormattingRenderer() {
		JTable table = new JTable();
		assertInstanceOf(FormattingCellRenderer.class, table.getDefaultRenderer(Double.class));
		assertInstanceOf(FormattingCellRenderer.class, table.getDefaultRenderer(Float.class));
	}

	@Test
	void textComponentsHaveKeyBindings() {
		assertEquals(JTextField.notifyAction, new JTextField().getInputMap().get(KeyStroke.getKeyStroke("ENTER")));
		for (JTextComponent text : new JTextComponent[] { new JTextField(), new JPasswordField(), new JTextArea(), new JTextPane(), new JEditorPane() }) {
			// The text component's UI class id is the failure message, which names the component
			// that lacks ctrl A.
			assertEquals(DefaultEditorKit.selectAllAction, text.getInputMap().get(KeyStroke.getKeyStroke("ctrl A")), text.getUIClassID());
		}
	}

	@Test
	void formattedTextFieldGetsTheTextFieldDelegate() {
		assertTrue(new JFormattedTextField().getUI() instanceof CezanneTextFieldUI);
	}
}
