/*
 * Tests how a CezanneContext built for a JLabel picks a style from a StyleRegistry by selector,
 * picks a state info by the region state, and paints each layer with that info's painter. Each
 * test installs a fresh LabelUI and context through install. RecordingPainter and LabelUI both
 * append to the shared painted list, so the order of that list is the order in which layers and
 * content were painted. JUnit creates a new instance per test method, so painted starts empty in
 * each test.
 */
package de.gardarix.cezanne;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.Test;

import de.gardarix.cezanne.painter.NullPainter;
import de.gardarix.cezanne.util.CezanneUtil;

/**
 * The context selects the theme's style by its selectors, the state info by the region state, and
 * paints each layer with that info's painter.
 */
class CezanneContextTest {

	/**
	 * Region used by every context here; its name "Label" is what the label selectors in
	 * selectsTheBestMatchingStyle match on.
	 */
	static final CezanneRegion LABEL = new CezanneRegion("Label", "LabelUI", null);

	final List<String> painted = new ArrayList<String>();

	/**
	 * Painter that draws nothing and only records its name when its content step runs, so a test
	 * can see which state info's painter was used for a layer.
	 */
	class RecordingPainter extends NullPainter {
		private static final long serialVersionUID = 1L;
		final String name;

		RecordingPainter(String name) {
			this.name = name;
		}

		@Override
		protected void paintContent(CezanneContext<?> ctx, Graphics g, int x, int y, int w, int h) {
			painted.add(name);
		}
	}

	/**
	 * UI whose paint only records "content", which marks where the component's content falls
	 * between the background and foreground layers.
	 */
	class LabelUI extends CezanneBaseUI<JLabel> {
		@Override
		public void paint(CezanneContext<JLabel> ctx, Graphics g) {
			painted.add("content");
		}
	}

	/**
	 * Builds a new UI and context on each call and stores the context on the UI, so the UI and the
	 * returned context stay paired.
	 */
	CezanneContext<JLabel> install(JLabel label) {
		LabelUI ui = new LabelUI();
		ui.context = CezanneUtil.createContext(ui, label, LABEL);
		return ui.context;
	}

	/**
	 * Builds a state info that matches the given state bits and gives a recording painter to the
	 * named layer only.
	 */
	CezanneStateInfo info(int state, PaintLayer layer, String painter) {
		CezanneStateInfo info = new CezanneStateInfo();
		info.setStateValue(state);
		info.setLayerPainter(layer, new RecordingPainter(painter));
		return info;
	}

	@Test
	void selectsTheBestMatchingStyle() {
		CezanneStyle plain = new CezanneStyle(), titled = new CezanneStyle(), button = new CezanneStyle();
		StyleRegistry registry = new StyleRegistry();
		// The titled selector adds "title" in the second slot. The button selector differs in the
		// region slot, so it must never match a label.
		registry.register(new CezanneStyleEntry(titled, new Selector(new String[] { "Label", "title", null, null, null, null, null })));
		registry.register(new CezanneStyleEntry(plain, new Selector(new String[] { "Label", null, null, null, null, null, null })));
		registry.register(new CezanneStyleEntry(button, new Selector(new String[] { "Button", null, null, null, null, null, null })));

		JLabel label = new JLabel("x");
		// Without a name only the plain selector matches. After setName("Title") the titled
		// selector is chosen over the plain one. A registry with no entries gives null.
		assertSame(plain, registry.findStyle(install(label)));
		label.setName("Title");
		assertSame(titled, registry.findStyle(install(label)));
		assertNull(new StyleRegistry().findStyle(install(label)));
	}

	@Test
	void paintsTheLayersOfTheStateInfoOfTheState() {
		CezanneStyle style = new CezanneStyle();
		// ENABLED and ROLLOVER each paint the background; ROLLOVER|PRESSED paints only the
		// foreground.
		style.addStateInfo(info(CezanneState.ENABLED, PaintLayer.BACKGROUND, "normal"));
		style.addStateInfo(info(CezanneState.ROLLOVER, PaintLayer.BACKGROUND, "rollover"));
		CezanneStateInfo pressed = info(CezanneState.ROLLOVER | CezanneState.PRESSED, PaintLayer.FOREGROUND, "pressedFront");
		style.addStateInfo(pressed);

		JLabel label = new JLabel("x");
		label.setSize(20, 10);
		CezanneContext<JLabel> context = install(label);
		context.setStyle(style);
		Graphics g = new BufferedImage(20, 10, BufferedImage.TYPE_INT_ARGB).getGraphics();

		// Before any region state is set, paintBackground paints the ENABLED info's background
		// ("normal") and then the UI content, which gives the first two entries.
		context.paintBackground(g, false, false);
		context.setRegionState(CezanneState.ROLLOVER);
		// With ROLLOVER set, the rollover info paints the background. That info has no foreground
		// painter, so the FOREGROUND call on the next line records nothing.
		context.paintLayer(PaintLayer.BACKGROUND, g, 0, 0, 20, 10);
		context.paintLayer(PaintLayer.FOREGROUND, g, 0, 0, 20, 10);
		// No info has exactly ROLLOVER|PRESSED|FOCUSED. The assertion shows that the
		// ROLLOVER|PRESSED info is chosen despite the extra FOCUSED bit, and its foreground
		// records "pressedFront".
		context.setRegionState(CezanneState.ROLLOVER | CezanneState.PRESSED | CezanneState.FOCUSED);
		assertSame(pressed, style.getStateInfo(context.getState()));
		context.paintLayer(PaintLayer.FOREGROUND, g, 0, 0, 20, 10);

		// Trace: "normal" and "content" from paintBackground, "rollover" from the ROLLOVER
		// background, nothing from the ROLLOVER foreground, then "pressedFront".
		assertEquals(List.of("normal", "content", "rollover", "pressedFront"), painted);
	}

	@Test
	void contextWithoutStylePaintsOnlyTheContent() {
		JLabel label = new JLabel("x");
		label.setSize(20, 10);
		CezanneContext<JLabel> context = install(label);
		// With no style set, refresh and paintBackground still call the UI's paint, and the
		// foreground color falls back to the label's own.
		context.refresh().paintBackground(new BufferedImage(20, 10, BufferedImage.TYPE_INT_ARGB).getGraphics(), true, false);
		assertEquals(List.of("content"), painted);
		assertEquals(label.getForeground(), context.getColor(ColorUsage.FOREGROUND));
	}

	@Test
	void contextWithoutRegionResolvesItThroughTheRegionProvider() throws Exception {
		// The LSEG look and feel is installed by class name so that JButton gets a Cezanne UI. The
		// finally block restores Metal so later tests see the default look and feel.
		UIManager.setLookAndFeel("de.gardarix.lseglaf.LSEGLookAndFeel");
		try {
			JButton button = new JButton("x");
			// The button's context was never given a region in this test, so the region it reports
			// must be the one the region provider returns for that button.
			CezanneRegion region = ((CezanneUI<?>) button.getUI()).getContext().getRegion();
			assertSame(CezanneLookAndFeel.get(button).getRegionProvider().getRegion(button), region);
			assertEquals("ButtonUI", region.getUIClassID());
		} finally {
			UIManager.setLookAndFeel(new MetalLookAndFeel());
		}
	}
}
