package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.rootpane.CezanneRootPaneLayout;
import de.gardarix.cezanne.swing.rootpane.CezanneWindowTitlePane;
import de.gardarix.cezanne.swing.rootpane.DecoratedRootPaneUI;
import de.gardarix.cezanne.swing.rootpane.LayeredRootPaneMouseHandler;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;

/**
 * The Cezanne delegate of {@link JRootPane}: a root pane whose window the look and feel decorates
 * gets the Cezanne title bar, the root pane layout that places it, and the mouse handler that moves
 * and resizes the window.
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneRootPaneUI extends DecoratedRootPaneUI implements CezanneUI<JRootPane> {

	protected CezanneContext<JRootPane> context;

	/** Whether the title bar lies within the insets of the root pane's border. */
	protected boolean titleBarInset;

	/** Whether the title bar lies under, or over, the content, which then takes the whole pane. */
	protected boolean belowLayer;
	protected boolean aboveLayer;

	/** Whether resizing stops at the window's minimum size rather than at the title bar's. */
	protected boolean windowMinimumSizeUsed = true;

	protected boolean titlePaneInsetIncluded;

	/** A least size of the window besides the others, or null. */
	protected Dimension minimumWindowSize;

	@ReflectionTarget
	public static ComponentUI createUI(JComponent c) {
		return new CezanneRootPaneUI();
	}

	@Override
	public void installUI(JComponent c) {
		context = CezanneUtil.createContext(this, (JRootPane) c);
		context.updateStyle();
		super.installUI(c);
	}

	@Override
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		context.dispose();
		context = null;
	}

	@Override
	public JRootPane getJComponent() {
		return context.getComponent();
	}

	@Override
	protected JComponent createTitlePane() {
		return new CezanneWindowTitlePane();
	}

	@Override
	protected LayoutManager createLayoutManager() {
		return new CezanneRootPaneLayout();
	}

	@Override
	protected MouseInputListener createMouseInputListener() {
		return new LayeredRootPaneMouseHandler(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		super.propertyChange(e);
		if (context != null && CezanneUtil.isStyleChange(e, context)) {
			context.updateStyle();
		}
	}

	public boolean isTitleBarInset() {
		return titleBarInset;
	}

	public boolean isBelowLayer() {
		return belowLayer;
	}

	public boolean isAboveLayer() {
		return aboveLayer;
	}

	public boolean isWindowMinimumSizeUsed() {
		return windowMinimumSizeUsed;
	}

	public boolean isTitlePaneInsetIncluded() {
		return titlePaneInsetIncluded;
	}

	public Dimension getMinimumWindowSize() {
		return minimumWindowSize;
	}

	// ---- CezanneUI

	@Override
	public CezanneContext<JRootPane> getContext() {
		return context;
	}

	@Override
	public int getRegionState() {
		return CezanneState.getComponentState(this);
	}

	@Override
	public CezanneDirection getRegionDirection() {
		return null;
	}

	@Override
	public String getCustomStyleBindingValue() {
		return null;
	}

	@Override
	public boolean isRollover() {
		return false;
	}

	@Override
	public void installStyle(CezanneContext<JRootPane> context, boolean styleChanged) {
	}

	@Override
	public void update(Graphics g, JComponent c) {
		getContext().refresh().paintBackground(g, true, false);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		getContext().refresh().paintBackground(g, false, false);
	}

	@Override
	public void paint(CezanneContext<JRootPane> context, Graphics g) {
	}
}
