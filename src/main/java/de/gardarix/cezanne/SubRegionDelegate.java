package de.gardarix.cezanne;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

import de.gardarix.cezanne.util.CezanneUtil;

/**
 * The delegate of a part of a component (a tab, a thumb, a cell...): it has a context of its own in
 * its region, made on first use, and paints that part within the bounds it is given. Its state is
 * the one of the component's delegate unless set.
 *
 * @param <U> the type of the component's delegate
 * @param <C> the component type
 */
public class SubRegionDelegate<U extends CezanneUI<C>, C extends JComponent> implements CezanneUI<C> {

	protected final U componentUI;
	protected final CezanneRegion region;
	protected CezanneContext<C> regionContext;
	protected String tag;
	protected Rectangle bounds = new Rectangle();
	protected int regionState;
	protected boolean regionStateSet;
	protected CezanneDirection direction;

	public SubRegionDelegate(U componentUI, CezanneRegion region) {
		this.componentUI = componentUI;
		this.region = region;
	}

	/**
	 * @return the context of the part, made on first use; null while the component's delegate has
	 *         no component
	 */
	@Override
	public CezanneContext<C> getContext() {
		if (regionContext == null && getJComponent() != null) {
			regionContext = CezanneUtil.createContext(this, getJComponent(), region);
			regionContext.setRegionAccessor(new CezanneDelegatingRegionAccessor(regionContext.getRegionAccessor()) {
				@Override
				public String getTag(CezanneLookAndFeel laf, Component component, CezanneUI<?> ui) {
					return tag != null ? tag : super.getTag(laf, component, ui);
				}

				@Override
				public Rectangle getBounds(CezanneLookAndFeel laf, Component component, CezanneUI<?> ui) {
					return new Rectangle(bounds);
				}
			});
		}
		return regionContext;
	}

	/**
	 * Selects the style of the part anew.
	 *
	 * @return whether it changed
	 */
	public boolean updateStyle() {
		CezanneContext<C> context = getContext();
		return context != null && context.updateStyle();
	}

	/** @see #updateStyle() */
	public void refreshStyle() {
		updateStyle();
	}

	/** Makes the context of the part and selects its style. */
	public void install() {
		updateStyle();
	}

	/** Drops the context of the part. */
	public void uninstall() {
		disposeContext();
	}

	public void disposeContext() {
		if (regionContext != null) {
			regionContext.dispose();
			regionContext = null;
		}
	}

	/**
	 * Sets the tag the style of the part is selected by.
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public C getJComponent() {
		return componentUI.getJComponent();
	}

	@Override
	public int getRegionState() {
		return regionStateSet ? regionState : componentUI.getRegionState();
	}

	public void setRegionState(int regionState) {
		this.regionState = regionState;
		regionStateSet = true;
	}

	public boolean isRegionStateSet() {
		return regionStateSet;
	}

	public void clearRegionState() {
		regionStateSet = false;
	}

	/**
	 * Sets the bounds of the part within the component.
	 */
	public void setBounds(Rectangle bounds) {
		this.bounds.setBounds(bounds);
	}

	/** @see #setBounds(Rectangle) */
	public void setRegionBounds(Rectangle bounds) {
		setBounds(bounds);
	}

	/** @see #setBounds(Rectangle) */
	public void setRegionBounds(int x, int y, int width, int height) {
		bounds.setBounds(x, y, width, height);
	}

	/**
	 * Sets whether the part is enabled.
	 */
	public void setEnabled(boolean enabled) {
		CezanneContext<C> context = getContext();
		if (context != null) {
			context.setEnabledState(enabled);
		}
	}

	/**
	 * Paints the part in its bounds: the background layer, its content and the foreground layer.
	 */
	public void paintRegion(Graphics g) {
		CezanneContext<C> context = getContext();
		if (context == null) {
			return;
		}
		context.refresh();
		context.paintLayer(PaintLayer.BACKGROUND, g, bounds.x, bounds.y, bounds.width, bounds.height);
		paint(context, g);
		context.paintLayer(PaintLayer.FOREGROUND, g, bounds.x, bounds.y, bounds.width, bounds.height);
	}

	/**
	 * @return whether the point lies within the bounds of the part
	 */
	@Override
	public boolean contains(JComponent c, int x, int y) {
		return bounds.contains(x, y);
	}

	/**
	 * @return the color the part's style gives for the usage; a subclass may put its own first
	 */
	public Color getColor2(ColorUsage usage) {
		CezanneContext<C> context = getContext();
		return context == null ? null : context.getColor(usage);
	}

	/**
	 * Sets the direction of the part; unset, it is the one of the component's delegate.
	 */
	public void setDirection(CezanneDirection direction) {
		this.direction = direction;
	}

	@Override
	public CezanneDirection getRegionDirection() {
		return direction != null ? direction : componentUI.getRegionDirection();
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
	public void installStyle(CezanneContext<C> context, boolean styleChanged) {
	}

	@Override
	public void paint(CezanneContext<C> context, Graphics g) {
	}
}
