package de.gardarix.cezanne;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import de.gardarix.cezanne.color.CezanneColor;
import de.gardarix.cezanne.image.CezanneDefaultImageCache;
import de.gardarix.cezanne.image.CezanneImageCache;
import de.gardarix.cezanne.image.CezanneImageUtil;
import de.gardarix.cezanne.painter.Painter2;
import de.gardarix.cezanne.scaling.ScaleFactor;
import de.gardarix.cezanne.theme.CezanneTheme;
import de.gardarix.cezanne.util.log.Logger;

/**
 * The context of a UI delegate (or of a region with no component): selects the theme's style for
 * it, the state info of its current state, and reads values and paints layers through them. Where
 * the theme gives nothing, the component's own values (and the given defaults) hold, and a layer
 * with no painter paints nothing.
 *
 * @param <T> the component type
 */
public class DefaultCezanneContext<T extends JComponent> implements CezanneContext<T> {

	/** The image cache all contexts share. */
	protected static CezanneImageCache imageCache;

	protected CezanneLookAndFeel lookAndFeel;
	protected CezanneUI<T> ui;
	protected T component;
	protected CezanneRegion region;
	protected CezanneRegionAccessor regionAccessor = CezanneStandardRegionAccessor.INSTANCE;
	protected CezanneStyle style;
	protected CezanneStateInfo stateInfo;
	protected int state = CezanneState.ENABLED;
	/** The state set by {@link #setRegionState(int)}, or -1. */
	protected int regionState = -1;
	protected Boolean enabledState;
	protected boolean rollover, hovered, pressed, selectedState;
	protected boolean borderPainted = true, opaqueBackground = true, focusPainted = true;
	protected boolean ready;

	/**
	 * @param lookAndFeel the look and feel whose theme styles the context, or null (then the one
	 *        current when it is needed)
	 * @param ui the delegate, or null
	 * @param component the component, or null
	 * @param region the region, or null for the one the region accessor gives
	 */
	public DefaultCezanneContext(CezanneLookAndFeel lookAndFeel, CezanneUI<T> ui, T component, CezanneRegion region) {
		this.lookAndFeel = lookAndFeel;
		this.ui = ui;
		this.component = component;
		this.region = region;
	}

	// ---- identity

	@Override
	public CezanneFactory getFactory() {
		CezanneLookAndFeel laf = getLookAndFeel();
		return laf == null ? null : laf.getFactory();
	}

	@Override
	public CezanneUI<T> getUI() {
		return ui;
	}

	@Override
	public T getComponent() {
		return component;
	}

	@Override
	public CezanneRegion getRegion() {
		return region != null ? region : regionAccessor.getRegion(getLookAndFeel(), component, null);
	}

	@Override
	public CezanneRegionAccessor getRegionAccessor() {
		return regionAccessor;
	}

	@Override
	public void setRegionAccessor(CezanneRegionAccessor regionAccessor) {
		this.regionAccessor = regionAccessor;
	}

	@Override
	public CezanneLookAndFeel getLookAndFeel() {
		if (lookAndFeel == null) {
			lookAndFeel = CezanneLookAndFeel.get(component);
		}
		return lookAndFeel;
	}

	@Override
	public ScaleFactor getScalingInfo() {
		CezanneLookAndFeel laf = getLookAndFeel();
		return laf == null ? ScaleFactor.defaultFactor : laf.getScaleFactor();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public CezanneConfig getStyleBundle() {
		CezanneLookAndFeel laf = getLookAndFeel();
		return laf == null ? null : laf.getStyleBundle();
	}

	@Override
	public CezanneImageUtil getImageUtil() {
		CezanneLookAndFeel laf = getLookAndFeel();
		return laf == null ? null : laf.getImageUtil();
	}

	@Override
	public CezanneImageCache getImageCache() {
		synchronized (DefaultCezanneContext.class) {
			if (imageCache == null) {
				imageCache = new CezanneDefaultImageCache(256, 60000L);
			}
			return imageCache;
		}
	}

	@Override
	public CezanneGraphicsUtils getGraphicsUtils() {
		return CezanneGraphicsUtils.DEFAULT;
	}

	// ---- style and state

	@Override
	public CezanneStyle getStyle() {
		return style;
	}

	@Override
	public void setStyle(CezanneStyle style) {
		this.style = style;
		refresh();
	}

	/**
	 * Selects the style anew from the theme's registry and installs it into the delegate.
	 *
	 * @return whether the style changed (always on the first call)
	 */
	@Override
	public boolean updateStyle() {
		CezanneLookAndFeel laf = getLookAndFeel();
		CezanneTheme theme = laf == null ? null : laf.getTheme();
		CezanneStyle found = theme == null || theme.getStateStore() == null ? null : theme.getStateStore().findStyle(this);
		boolean first = !ready;
		boolean changed = first || found != style;
		style = found;
		ready = true;
		refresh();
		if (ui != null) {
			try {
				ui.installStyle(this, changed);
			} catch (IllegalArgumentException e) {
				// a style value the component refuses (e.g. under a hidden property name): the
				// component keeps its Swing defaults for it, as with a theme that failed to load
				Logger.getLogger(DefaultCezanneContext.class).warn(this, "Style not installed on " + (component == null ? "no component" : component.getClass().getName()) + ": " + e.getMessage());
			}
		}
		if (first && laf != null && component != null) {
			laf.installScaling(this);
		}
		return changed;
	}

	/**
	 * Takes the current state of the region and selects the state info of the style for it.
	 */
	@Override
	public CezanneContext<T> refresh() {
		int s;
		if (regionState >= 0) {
			s = regionState;
		} else if (ui != null && component != null) {
			s = ui.getRegionState();
		} else {
			s = regionAccessor.getState(getLookAndFeel(), component, ui);
			if (s == CezanneState.UNKNOWN) {
				s = CezanneState.ENABLED;
			}
		}
		if (enabledState != null) {
			s = enabledState.booleanValue() ? s & ~CezanneState.DISABLED : s | CezanneState.DISABLED;
		}
		if (rollover || hovered) {
			s |= CezanneState.ROLLOVER;
		}
		if (pressed) {
			s |= CezanneState.PRESSED;
		}
		if (selectedState) {
			s |= CezanneState.SELECTED;
		}
		state = s;
		stateInfo = style == null ? null : style.getStateInfo(s);
		return this;
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public void setRegionState(int state) {
		this.regionState = state;
		refresh();
	}

	@Override
	public void reset() {
		regionState = -1;
		enabledState = null;
		rollover = hovered = pressed = selectedState = false;
		refresh();
	}

	@Override
	public boolean isReady() {
		return ready;
	}

	@Override
	public void setEnabledState(boolean enabled) {
		enabledState = Boolean.valueOf(enabled);
	}

	@Override
	public void setRollover(boolean rollover) {
		this.rollover = rollover;
	}

	@Override
	public void setHovered(boolean hovered) {
		this.hovered = hovered;
	}

	@Override
	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	@Override
	public void setSelectedState(boolean selectedState) {
		this.selectedState = selectedState;
	}

	@Override
	public void setBorderPainted(boolean borderPainted) {
		this.borderPainted = borderPainted;
	}

	@Override
	public void setOpaqueBackground(boolean opaqueBackground) {
		this.opaqueBackground = opaqueBackground;
	}

	@Override
	public void setFocusPainted(boolean focusPainted) {
		this.focusPainted = focusPainted;
	}

	@Override
	public void dispose() {
		if (ready && lookAndFeel != null && component != null) {
			lookAndFeel.uninstallScaling(this);
		}
		style = null;
		stateInfo = null;
		ready = false;
	}

	@Override
	public CezanneContext<T> getDerivedContext() {
		return clone();
	}

	@SuppressWarnings("unchecked")
	@Override
	public DefaultCezanneContext<T> clone() {
		try {
			return (DefaultCezanneContext<T>) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- values

	@Override
	public Object get(String key) {
		return stateInfo == null ? null : stateInfo.getProperty(key);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <U> U get(String key, U defaultValue) {
		Object value = get(key);
		return value == null ? defaultValue : (U) value;
	}

	@Override
	public Color getColor(String key, Color defaultValue) {
		Object value = get(key);
		if (value instanceof CezanneColor) {
			Color color = ((CezanneColor) value).getColor(this);
			return color == null ? defaultValue : color;
		}
		return value instanceof Color ? (Color) value : defaultValue;
	}

	@Override
	public CezanneColor getCezanneColor(String key, CezanneColor defaultValue) {
		Object value = get(key);
		return value instanceof CezanneColor ? (CezanneColor) value : defaultValue;
	}

	@Override
	public Insets getInsets(String key, Insets defaultValue) {
		Object value = get(key);
		return value instanceof Insets ? (Insets) value : defaultValue;
	}

	@Override
	public int getLength(String key, int defaultValue) {
		Object value = get(key);
		return value instanceof Number ? getScalingInfo().scaleInt(((Number) value).intValue()) : defaultValue;
	}

	@Override
	public Integer getIntegerObject(String key, Integer defaultValue) {
		Object value = get(key);
		return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : defaultValue;
	}

	@Override
	public int getInt(String key, int defaultValue) {
		return getIntegerObject(key, Integer.valueOf(defaultValue)).intValue();
	}

	@Override
	public Integer findInteger(String key, Integer defaultValue) {
		return getIntegerObject(key, defaultValue);
	}

	@Override
	public long getLong(String key, long defaultValue) {
		return getLongObject(key, Long.valueOf(defaultValue)).longValue();
	}

	@Override
	public Long getLongObject(String key, Long defaultValue) {
		Object value = get(key);
		return value instanceof Number ? Long.valueOf(((Number) value).longValue()) : defaultValue;
	}

	@Override
	public Dimension getDimension(String key, Dimension defaultValue) {
		Object value = get(key);
		return value instanceof Dimension ? (Dimension) value : defaultValue;
	}

	@Override
	public Point getPoint(String key, Point defaultValue) {
		Object value = get(key);
		return value instanceof Point ? (Point) value : defaultValue;
	}

	@Override
	public Font getFont(String key, Font defaultValue) {
		Object value = get(key);
		if (value instanceof CezanneFont) {
			return ((CezanneFont) value).getFont(getBaseFont());
		}
		return value instanceof Font ? (Font) value : defaultValue;
	}

	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		return getBooleanObject(key, Boolean.valueOf(defaultValue)).booleanValue();
	}

	@Override
	public Boolean getBooleanObject(String key, Boolean defaultValue) {
		Object value = get(key);
		return value instanceof Boolean ? (Boolean) value : defaultValue;
	}

	@Override
	public String getString(String key, String defaultValue) {
		Object value = get(key);
		return value instanceof String ? (String) value : defaultValue;
	}

	@Override
	public Icon getIcon(String contextName) {
		Object value = get(contextName);
		return value instanceof Icon ? (Icon) value : null;
	}

	@Override
	public boolean isOpaque() {
		return component != null && component.isOpaque();
	}

	@Override
	public Font getBaseFont() {
		Font font = component == null ? null : component.getFont();
		return font != null ? font : UIManager.getFont("Label.font");
	}

	@Override
	public Font getFont() {
		CezanneFont font = stateInfo == null ? null : stateInfo.getFont();
		return font != null ? font.getFont(getBaseFont()) : getBaseFont();
	}

	@Override
	public FontMetrics getFontMetrics() {
		Font font = getFont();
		if (component != null) {
			return component.getFontMetrics(font);
		}
		Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).getGraphics();
		try {
			return g.getFontMetrics(font);
		} finally {
			g.dispose();
		}
	}

	/**
	 * @return the style's color for the usage, else the component's: its background, foreground or
	 *         selected text color
	 */
	@Override
	public Color getColor(ColorUsage usage) {
		CezanneColor color = getUsageCezanneColor(usage);
		Color result = color == null ? null : color.getColor(this);
		return result != null ? result : getComponentColor(usage);
	}

	@Override
	public Color getColor(ColorUsage usage, boolean resultInactive) {
		return getColor(usage);
	}

	@Override
	public Color getUsageColor(ColorUsage usage) {
		return getColor(usage);
	}

	@Override
	public CezanneColor getUsageCezanneColor(ColorUsage usage) {
		CezanneColor color = stateInfo == null ? null : stateInfo.getColor(usage);
		if (color == null) {
			// without a theme colour the component's own colour stands for it
			color = new CezanneColor();
			color.setOverrideColor(getComponentColor(usage));
		}
		return color;
	}

	protected Color getComponentColor(ColorUsage usage) {
		switch (usage) {
		case BACKGROUND:
			return component != null && component.getBackground() != null ? component.getBackground() : UIManager.getColor("control");
		case SELECTION_FOREGROUND:
			if (component instanceof JTextComponent && ((JTextComponent) component).getSelectedTextColor() != null) {
				return ((JTextComponent) component).getSelectedTextColor();
			}
			return UIManager.getColor("textHighlightText");
		default:
			return component != null && component.getForeground() != null ? component.getForeground() : UIManager.getColor("controlText");
		}
	}

	@Override
	public Insets getScaledInsets(Insets insets) {
		return getScalingInfo().scaleInsets(insets);
	}

	/**
	 * Sets the given insets (new ones for null) to the ones of the context's border: none, as the
	 * border painter paints within the bounds it is given.
	 */
	@Override
	public Insets getInsets(Insets insets) {
		if (insets == null) {
			return new Insets(0, 0, 0, 0);
		}
		insets.set(0, 0, 0, 0);
		return insets;
	}

	// ---- painting

	/**
	 * Paints the painter that the state info of the current state holds for the layer (through
	 * the style's transform); nothing where it holds none.
	 */
	@Override
	public void paintLayer(PaintLayer layer, Graphics g, int x, int y, int w, int h) {
		Painter2 painter = stateInfo == null ? null : stateInfo.getLayerPainter(layer);
		if (painter == null) {
			return;
		}
		GeometryTransform transform = style.getTransform();
		if (transform == null) {
			painter.paint(this, g, x, y, w, h);
			return;
		}
		Rectangle r = new Rectangle(x, y, w, h);
		AffineTransform t = new AffineTransform();
		transform.apply(t, r, null, null);
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.transform(t);
			painter.paint(this, g2, r.x, r.y, r.width, r.height);
		} finally {
			g2.dispose();
		}
	}

	/**
	 * Paints the region: fills an opaque component with its background (if asked), paints the
	 * background layer, the delegate's content and the foreground layer.
	 */
	@Override
	public void paintBackground(Graphics g, boolean fillBackground, boolean draw3DDown) {
		int w = component == null ? 0 : component.getWidth();
		int h = component == null ? 0 : component.getHeight();
		if (fillBackground && isOpaque() && opaqueBackground) {
			g.setColor(getColor(ColorUsage.BACKGROUND));
			g.fillRect(0, 0, w, h);
		}
		paintLayer(PaintLayer.BACKGROUND, g, 0, 0, w, h);
		if (ui != null) {
			ui.paint(this, g);
		}
		paintLayer(PaintLayer.FOREGROUND, g, 0, 0, w, h);
	}

	@Deprecated
	@Override
	public void paintBox(Graphics g, int x, int y, int w, int h) {
		g.setColor(getColor(ColorUsage.BACKGROUND));
		g.fillRect(x, y, w, h);
	}

	@Override
	public void revalidateLayout() {
		if (component != null) {
			component.revalidate();
			component.repaint();
		}
	}

	/**
	 * @return the background painter's answer, else whether the point lies within the component
	 */
	@Override
	public boolean isPointInside(int x, int y) {
		if (component == null) {
			return false;
		}
		Rectangle bounds = new Rectangle(0, 0, component.getWidth(), component.getHeight());
		Painter2 painter = stateInfo == null ? null : stateInfo.getLayerPainter(PaintLayer.BACKGROUND);
		Boolean hit = painter == null ? null : painter.hitTest(this, bounds, x, y);
		return hit != null ? hit.booleanValue() : bounds.contains(x, y);
	}

	@Override
	public boolean isPointVisible(int x, int y) {
		return isPointInside(x, y);
	}

	/**
	 * Puts the style's value for each tag into the component's client property of that name.
	 */
	@Override
	public void applyStyles(JComponent target, String... tagNames) {
		for (String tag : tagNames) {
			target.putClientProperty(tag, get(tag));
		}
	}

	@Override
	public void removeStyles(JComponent target, String... tagNames) {
		for (String tag : tagNames) {
			target.putClientProperty(tag, null);
		}
	}
}
