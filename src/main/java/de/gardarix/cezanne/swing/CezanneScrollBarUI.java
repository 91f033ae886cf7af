/*
 * Styles scroll bars from a Cezanne context, with two more regions, one for the track and one for
 * the thumb, each keeping its own style. installUI builds the context and both regions before the
 * Basic install and refreshes the regions after it; uninstallUI disposes the regions and then the
 * context. The Basic delegate still lays out and drives the bar, while paintTrack and paintThumb
 * hand the bounds it computed to the regions to paint. The arrow buttons are Cezanne arrow buttons
 * pointing the way Basic asks.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * The UI delegate of scroll bars: the track and the thumb are painted by their regions.
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneScrollBarUI extends BasicScrollBarUI implements CezanneUI<JScrollBar>, PropertyChangeListener {

	protected CezanneContext<JScrollBar> context;
	protected ScrollBarTrackRegion trackRegion;
	protected ScrollBarThumbRegion thumbRegion;

	@ReflectionTarget
	public static ComponentUI createUI(JComponent c) {
		return new CezanneScrollBarUI();
	}

	@Override
	public void installUI(JComponent c) {
		// The context and the regions must exist before super.installUI, whose installDefaults
		// updates the style and whose installComponents creates the arrow buttons.
		context = CezanneUtil.createContext(this, (JScrollBar) c);
		trackRegion = new ScrollBarTrackRegion(this);
		thumbRegion = new ScrollBarThumbRegion(this);
		super.installUI(c);
		// The regions refresh their styles only after the Basic install has set up the bar.
		trackRegion.refreshStyle();
		thumbRegion.refreshStyle();
	}

	@Override
	public void uninstallUI(JComponent c) {
		// The Basic uninstall goes first, since uninstallDefaults still uses the context; the
		// regions are disposed before the context.
		super.uninstallUI(c);
		trackRegion.disposeContext();
		trackRegion = null;
		thumbRegion.disposeContext();
		thumbRegion = null;
		context.dispose();
		context = null;
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();
		context.updateStyle();
	}

	@Override
	protected void uninstallDefaults() {
		getContext().revalidateLayout();
		super.uninstallDefaults();
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		scrollbar.addPropertyChangeListener(this);
	}

	@Override
	protected void uninstallListeners() {
		scrollbar.removePropertyChangeListener(this);
		super.uninstallListeners();
	}

	@Override
	public void installStyle(CezanneContext<JScrollBar> context, boolean styleChanged) {
	}

	/** Takes the minimum size of the thumb from the thumb's style. */
	public void applyContext(Dimension minimumSize) {
		// Null leaves the current minimumThumbSize, such as the one Basic's installDefaults takes
		// from the UIManager.
		if (minimumSize != null) {
			minimumThumbSize = minimumSize;
		}
	}

	/** Takes the maximum size of the thumb from the thumb's style. */
	public void applyThumbStyle(Dimension maximumSize) {
		if (maximumSize != null) {
			maximumThumbSize = maximumSize;
		}
	}

	/** @return whether the thumb is being dragged */
	public boolean isThumbActive() {
		// Basic sets isDragging while the user drags the thumb.
		return isDragging;
	}

	@Override
	public boolean isThumbRollover() {
		return super.isThumbRollover();
	}

	@Override
	@UnclarifiedRequirement
	public JScrollBar getJComponent() {
		return context.getComponent();
	}

	@Override
	public CezanneContext<JScrollBar> getContext() {
		return context;
	}

	@Override
	public int getRegionState() {
		return CezanneState.getComponentState(this);
	}

	@Override
	public CezanneDirection getRegionDirection() {
		// Any orientation other than HORIZONTAL counts as vertical.
		return getJComponent().getOrientation() == SwingConstants.HORIZONTAL ? CezanneDirection.HORIZONTAL : CezanneDirection.VERTICAL;
	}

	@Override
	public boolean isRollover() {
		return false;
	}

	@Override
	public void update(Graphics g, JComponent c) {
		getContext().refresh().paintBackground(g, true, false);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		getContext().refresh().paintBackground(g, false, false);
	}

	/** Paints the track and the thumb. */
	@Override
	public void paint(CezanneContext<JScrollBar> context, Graphics g) {
		super.paint(g, context.getComponent());
	}

	@Override
	protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
		// One region object serves every paint, so its bounds are reset to Basic's track rectangle
		// each time.
		trackRegion.setBounds(trackBounds);
		trackRegion.paintRegion(g);
	}

	@Override
	protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
		// No thumb is painted when Basic laid out an empty thumb rectangle or when the bar is
		// disabled.
		if (thumbBounds.isEmpty() || !scrollbar.isEnabled()) {
			return;
		}
		thumbRegion.setBounds(thumbBounds);
		thumbRegion.paintRegion(g);
	}

	@Override
	protected JButton createDecreaseButton(int orientation) {
		return new CezanneArrowButton(toDirection(orientation));
	}

	@Override
	protected JButton createIncreaseButton(int orientation) {
		return new CezanneArrowButton(toDirection(orientation));
	}

	protected CezanneDirection toDirection(int orientation) {
		// Basic passes NORTH or SOUTH for vertical bars and WEST or EAST for horizontal ones; e.g.
		// SwingConstants.EAST maps to EAST, while WEST and any value not listed map to WEST.
		switch (orientation) {
		case SwingConstants.NORTH:
			return CezanneDirection.NORTH;
		case SwingConstants.SOUTH:
			return CezanneDirection.SOUTH;
		case SwingConstants.EAST:
			return CezanneDirection.EAST;
		default:
			return CezanneDirection.WEST;
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (CezanneUtil.isStyleChange(evt, context)) {
			context.updateStyle();
			// The track and thumb regions take up the new style right after the bar's own context
			// does.
			trackRegion.updateStyle();
			thumbRegion.updateStyle();
		}
	}

	@Override
	public boolean contains(JComponent c, int x, int y) {
		return getContext().isPointInside(x, y);
	}

	@Override
	public String getCustomStyleBindingValue() {
		return null;
	}
}
