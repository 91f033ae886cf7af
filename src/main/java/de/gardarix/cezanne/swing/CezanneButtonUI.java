/*
 * Styles Swing buttons from a Cezanne context: installUI creates the context before the Basic
 * install steps run, installDefaults asks it to update the style, and installStyle copies font,
 * foreground, margin, alignments and text positions onto the button. The delegate also listens to
 * the button's own property changes and selects the style again on a style change. Painting asks
 * the refreshed context for the background, while paint(context, g) leaves the icon and text to
 * the Basic delegate. The context exists from installUI until uninstallUI clears it.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.swing.properties.CezannePropertiesButton;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * The UI delegate of buttons, and the base of the toggle, radio, check box and arrow button delegates.
 * The style gives the font and the foreground that the button paints its text with, unless the
 * application set them.
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneButtonUI extends BasicButtonUI implements CezanneUI<AbstractButton>, CezannePropertiesButton, PropertyChangeListener {

	protected CezanneContext<AbstractButton> context;

	/** Whether the style fills the content area of the button. */
	protected static final CezanneProperty<Boolean> contentAreaFilledAccessor = new CezanneProperty<Boolean>("contentAreaFilled", Boolean.class, Boolean.TRUE);

	@ReflectionTarget
	public static ComponentUI createUI(JComponent c) {
		return new CezanneButtonUI();
	}

	@Override
	public void installUI(JComponent c) {
		// Must come before super.installUI, which calls installDefaults and installListeners;
		// installDefaults uses the context, which would otherwise still be null.
		installContext((AbstractButton) c);
		super.installUI(c);
	}

	/**
	 * Creates the context of the button.
	 */
	protected void installContext(AbstractButton button) {
		context = CezanneUtil.createContext(this, button);
	}

	@Override
	public void uninstallUI(JComponent c) {
		// The Basic uninstall runs first because it calls uninstallDefaults, which still needs the
		// context; only then is the context disposed and cleared.
		super.uninstallUI(c);
		context.dispose();
		context = null;
	}

	@Override
	protected void installDefaults(AbstractButton b) {
		super.installDefaults(b);
		context.updateStyle();
	}

	@Override
	protected void uninstallDefaults(AbstractButton b) {
		getContext().revalidateLayout();
		super.uninstallDefaults(b);
	}

	@Override
	protected void installListeners(AbstractButton b) {
		super.installListeners(b);
		b.addPropertyChangeListener(this);
	}

	@Override
	protected void uninstallListeners(AbstractButton b) {
		b.removePropertyChangeListener(this);
		super.uninstallListeners(b);
	}

	@Override
	public void installStyle(CezanneContext<AbstractButton> context, boolean styleChanged) {
		AbstractButton b = context.getComponent();
		Font font = b.getFont();
		// The style's font is applied only when the button's font is missing or is itself a
		// UIResource, so a font the application set stays; wrapping it in FontUIResource lets the
		// next style change replace it again.
		if ((font == null || font instanceof UIResource) && context.getFont() != null) {
			b.setFont(new FontUIResource(context.getFont()));
		}
		Color foreground = b.getForeground();
		// Same rule as the font: an application foreground is kept, and one from the style is
		// wrapped as ColorUIResource.
		if ((foreground == null || foreground instanceof UIResource) && context.getColor(ColorUsage.FOREGROUND) != null) {
			b.setForeground(new ColorUIResource(context.getColor(ColorUsage.FOREGROUND)));
		}
		// When the style yields no margin, the button keeps the margin it has.
		Insets margin = MARGIN.getNoDefault(context);
		if (margin != null) {
			b.setMargin(margin);
		}
		// -1 means the style leaves this setting alone; e.g. a style value of SwingConstants.LEFT
		// (2) is set, while -1 keeps the button's alignment. The next three settings follow the
		// same rule.
		int value = HORIZONTAL_ALIGNMENT.get(context).intValue();
		if (value != -1) {
			b.setHorizontalAlignment(value);
		}
		value = VERTICAL_ALIGNMENT.get(context).intValue();
		if (value != -1) {
			b.setVerticalAlignment(value);
		}
		value = HORIZONTAL_TEXT_POSITION.get(context).intValue();
		if (value != -1) {
			b.setHorizontalTextPosition(value);
		}
		value = VERTICAL_TEXT_POSITION.get(context).intValue();
		if (value != -1) {
			b.setVerticalTextPosition(value);
		}
	}

	@Override
	@UnclarifiedRequirement
	public AbstractButton getJComponent() {
		return context.getComponent();
	}

	@Override
	public CezanneContext<AbstractButton> getContext() {
		return context;
	}

	/**
	 * The component state, with the pressed and selected state of the button model.
	 */
	@Override
	public int getRegionState() {
		int state = CezanneState.getComponentState(this);
		ButtonModel model = getJComponent().getModel();
		// Pressed counts only while the button is also armed: pressing and then dragging off the
		// button leaves the model pressed but not armed, so the pressed state drops.
		if (model.isArmed() && model.isPressed()) {
			state |= CezanneState.PRESSED;
		}
		if (model.isSelected()) {
			state |= CezanneState.SELECTED;
		}
		return state;
	}

	@Override
	public CezanneDirection getRegionDirection() {
		return null;
	}

	@Override
	public boolean isRollover() {
		AbstractButton b = getJComponent();
		// Rollover shows only when the button has rollover enabled, whatever the model's rollover
		// flag says.
		return b.isRolloverEnabled() && b.getModel().isRollover();
	}

	@Override
	public void update(Graphics g, JComponent c) {
		// Swing's paintComponent calls update, so this is the usual paint path; the context is
		// refreshed before every background paint.
		getContext().refresh().paintBackground(g, true, false);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		getContext().refresh().paintBackground(g, false, false);
	}

	/**
	 * Paints the icon and the text.
	 */
	@Override
	public void paint(CezanneContext<AbstractButton> context, Graphics g) {
		super.paint(g, context.getComponent());
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only events that the utility counts as style changes select the style again; all other
		// property changes are ignored here.
		if (CezanneUtil.isStyleChange(evt, context)) {
			context.updateStyle();
		}
	}

	@Override
	public boolean contains(JComponent c, int x, int y) {
		// Hit testing follows the context rather than the plain bounds rectangle.
		return getContext().isPointInside(x, y);
	}

	@Override
	public String getCustomStyleBindingValue() {
		return null;
	}

	/**
	 * The colour of the given usage in the button's style.
	 */
	public Color getColor(ColorUsage usage) {
		return context.getColor(usage);
	}
}
