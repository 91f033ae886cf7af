package de.gardarix.cezanne.attached;

import de.gardarix.cezanne.CezanneBaseUI;
import de.gardarix.cezanne.CezanneBorder;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDelegatingRegionAccessor;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.UIResource;

/**
 * The base of the UIs attached to a component beside its own delegate: it is made for one
 * component (and optionally a region), styles it on install, and paints the region when the
 * component's delegate asks, with the bounds and state it is given for the time being. Name, tag,
 * position key and direction may be set; the context selects the style by them.
 *
 * @param <T> the component type
 */
@CodeGroup("cezanne-core")
public class AttachedBaseUI<T extends JComponent> extends CezanneBaseUI<T> implements CezanneAttachedUI<T> {

	protected final T component;
	protected final CezanneRegion cezanneRegion;
	/** The context of the component's region, made with the UI; {@code context} while installed. */
	protected final CezanneContext<T> region;
	protected String styleName;
	protected String tag;
	protected String positionKey;
	protected CezanneDirection direction;
	protected Rectangle regionBounds;
	protected int regionState;
	protected boolean regionStateSet;

	public AttachedBaseUI(T component) {
		this(component, null);
	}

	public AttachedBaseUI(T component, CezanneRegion region) {
		this.component = component;
		this.cezanneRegion = region;
		this.region = CezanneUtil.createContext(this, component, region);
		this.region.setRegionAccessor(new CezanneDelegatingRegionAccessor(this.region.getRegionAccessor()) {
			@Override
			public String getName(CezanneLookAndFeel laf, Component comp, CezanneUI<?> ui) {
				return styleName != null ? styleName : super.getName(laf, comp, ui);
			}

			@Override
			public String getTag(CezanneLookAndFeel laf, Component comp, CezanneUI<?> ui) {
				return tag != null ? tag : super.getTag(laf, comp, ui);
			}

			@Override
			public Rectangle getBounds(CezanneLookAndFeel laf, Component comp, CezanneUI<?> ui) {
				return regionBounds != null ? new Rectangle(regionBounds) : super.getBounds(laf, comp, ui);
			}
		});
	}

	/** Takes the context made with the UI, unless a subclass set another. */
	@Override
	public void installContext(T c) {
		if (context == null) {
			context = region;
		}
	}

	@Override
	protected void onInstallHook() {
		installLayoutAndBorder();
		updateRegions();
	}

	@Override
	protected void onUninstallHook() {
		uninstallLayoutAndBorder();
	}

	/** Called on install, after the style is installed; sets the layout or border the UI needs. */
	protected void installLayoutAndBorder() {
	}

	/** Called on uninstall; takes back what {@link #installLayoutAndBorder()} set. */
	protected void uninstallLayoutAndBorder() {
	}

	@Override
	public T getJComponent() {
		return component;
	}

	/**
	 * Installs the values of the style into the component: colours, border, font, opacity,
	 * insets, then the subcomponents. Colours, border and font the application set are kept,
	 * also when the style changed.
	 */
	@Override
	public void installStyle(CezanneContext<T> context, boolean styleChanged) {
		installColors(context, false);
		installBorder(context, false);
		installFont(context, false);
		installOpaque(context, styleChanged);
		installInsets(context, styleChanged);
		installSubcomponents();
	}

	/** Called on install, after the style is installed: selects the styles of the parts anew. */
	protected void updateRegions() {
	}

	/** Sets the style's background and foreground where the component holds none of its own. */
	protected void installColors(CezanneContext<T> context, boolean force) {
		installBackground(context, force);
		Color fg = context.getColor(ColorUsage.FOREGROUND);
		if (fg != null && (force || isDefault(component.getForeground()))) {
			component.setForeground(new ColorUIResource(fg));
		}
	}

	protected void installBackground(CezanneContext<T> context, boolean force) {
		Color bg = context.getColor(ColorUsage.BACKGROUND);
		if (bg != null && (force || isDefault(component.getBackground()))) {
			component.setBackground(new ColorUIResource(bg));
		}
	}

	/** Sets a border that paints the style's border layer, unless the component holds its own. */
	protected void installBorder(CezanneContext<T> context, boolean force) {
		Border border = component.getBorder();
		if (force || border == null || border instanceof UIResource) {
			component.setBorder(new CezanneBorder(context));
		}
	}

	protected void installFont(CezanneContext<T> context, boolean force) {
		Font font = context.getFont();
		if (font != null && (force || isDefault(component.getFont()))) {
			component.setFont(font instanceof UIResource ? font : new FontUIResource(font));
		}
	}

	protected void installOpaque(CezanneContext<T> context, boolean force) {
		component.setOpaque(context.isOpaque());
	}

	/** The insets of the style reach the component through the border; this revalidates it. */
	protected void installInsets(CezanneContext<T> context, boolean force) {
		if (force) {
			component.revalidate();
		}
	}

	/** The margin is part of the style's insets, see {@link #installInsets(CezanneContext, boolean)}. */
	protected void installMargin(CezanneContext<T> context, boolean force) {
		installInsets(context, force);
	}

	/** Called by {@link #installStyle(CezanneContext, boolean)} for the component's children. */
	protected void installSubcomponents() {
	}

	private static boolean isDefault(Object value) {
		return value == null || value instanceof UIResource;
	}

	@Override
	protected void clearStyleOnUninstall() {
		if (context != null) {
			super.clearStyleOnUninstall();
		}
	}

	// ---- what the style is selected by

	public void setStyleName(String styleName) {
		this.styleName = styleName;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/** Sets the value the style is bound by (the position of the component among its kind). */
	public void setPositionKey(String positionKey) {
		this.positionKey = positionKey;
	}

	public void setDirection(CezanneDirection direction) {
		this.direction = direction;
	}

	@Override
	public CezanneDirection getRegionDirection() {
		return direction;
	}

	@Override
	public String getCustomStyleBindingValue() {
		return positionKey;
	}

	// ---- bounds and state set while a delegate has the region painted

	public boolean isRegionBoundsSet() {
		return regionBounds != null;
	}

	/** @return the bounds set, else the component's */
	public Rectangle getRegionBounds() {
		return regionBounds != null ? new Rectangle(regionBounds)
				: new Rectangle(component.getWidth(), component.getHeight());
	}

	public void setRegionBounds(Rectangle bounds) {
		regionBounds = new Rectangle(bounds);
	}

	public void clearRegionBounds() {
		regionBounds = null;
	}

	@Override
	public int getRegionState() {
		return regionStateSet ? regionState : super.getRegionState();
	}

	public boolean isRegionStateSet() {
		return regionStateSet;
	}

	public void setRegionState(int regionState) {
		this.regionState = regionState;
		regionStateSet = true;
	}

	public void clearRegionState() {
		regionStateSet = false;
	}
}
