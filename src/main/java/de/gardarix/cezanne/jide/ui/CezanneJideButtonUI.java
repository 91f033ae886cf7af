/*
 * Swing UI delegate for JideButton that hands style lookup and background painting to a
 * CezanneContext, created in installUI and disposed in uninstallUI. installDefaults picks a style
 * name from where the button sits (tool bar, title bar, panel, Outlook tab, breadcrumb) and a
 * direction from its orientation, then asks the context to restyle, which calls back installStyle
 * to push margin, alignment, icon and look-and-feel properties onto the button. propertyChange
 * reruns the matching parts of that work when the button changes. Child components are renamed on
 * install and whenever they are added, with their old names kept in a client property so uninstall
 * can put them back.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.navigation.BreadcrumbBar;
import com.jidesoft.plaf.basic.BasicJideButtonUI;
import com.jidesoft.swing.JideButton;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneHeaderStyleable;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.jide.ui.properties.JideButtonProperties;
import de.gardarix.cezanne.util.CezanneCoreJideUtil;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.NullSentinels;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;

/**
 * Each instance is created by createUI and registers itself as the button's
 * PropertyChangeListener, so it holds state for one button between installUI and uninstallUI.
 */
@ReflectionTarget
@CodeGroup("cezanne-jide-common")
public class CezanneJideButtonUI extends BasicJideButtonUI implements
		CezanneHeaderStyleable<JideButton>, JideButtonProperties, PropertyChangeListener
{
	/***************************************************************************
	 * Static Definitions
	 ***************************************************************************/
	
	/*
	 * Decoded string constants
	 */
	private static final String[] strings;
	
	static {
		// Each entry is passed through decode once at class load, and the code uses them only by
		// index; because the results are interned, propertyChange can compare a style name with ==
		// against strings[1].
		final String[] encoded = {
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", ""
		};
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			strings[index] = decode(encoded[index]);
		}
	}
	
	/**
	 * XORs each character with one of five masks chosen by its position modulo 5, so index 7 uses
	 * 7 % 5 = 2 and is XORed with 20; the result is interned so equal constants share one
	 * instance.
	 */
	private static String decode(final String value) {
		final char[] chars = value.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int mask;
			switch (index % 5) {
				case 0: mask = 113; break;
				case 1: mask = 57; break;
				case 2: mask = 20; break;
				case 3: mask = 19; break;
				default: mask = 36; break;
			}
			chars[index] = (char)(chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
	
	@ReflectionTarget
	public static ComponentUI createUI(final JComponent b) {
		return new CezanneJideButtonUI();
	}
	
	/***************************************************************************
	 * Lifecycle
	 ***************************************************************************/
	
	@SuppressWarnings("ConstantConditions")
    @Override
	public void installUI(final JComponent c) {
	    // Read once so the whole loop sees one value; when legacyLayout is set, only the first
	    // child is adjusted.
	    boolean legacy = CezanneJideTabbedPaneUI.legacyLayout;
		// The context has to exist before super.installUI, because getJComponent and
		// installDefaults both read this.context.
		this.installContext((JideButton)c);
		super.installUI(c);
		
		// Adjust the names of the child components already present
		
		final JideButton button = this.getJComponent();
		// Children added after this point are handled by ChildAddedListener, registered in
		// installListeners.
		if (CezanneCoreJideUtil.hasLabelChildren(button)) {
			final Component[] components = button.getComponents();
			for (final Component child : components) {
				CezanneJideButtonUI.adjustChild(child);
				if (legacy) break;
			}
		}
	}
	
	@SuppressWarnings("ConstantConditions")
    @Override
	public void uninstallUI(final JComponent c) {
        // Names are restored while the context is still set, since getJComponent reads it; the
        // context is disposed only after super.uninstallUI has finished.
        final boolean legacy = CezanneJideTabbedPaneUI.legacyLayout;
        final JideButton button = this.getJComponent();
		if (CezanneCoreJideUtil.hasLabelChildren(button)) {
			final Component[] components = button.getComponents();
			for (final Component child : components) {
				CezanneJideButtonUI.restoreName(child);
				if (legacy) break;
			}
		}

		super.uninstallUI(c);

		this.context.dispose();
		this.context = null;
	}
	
	/**
	 * Installs and creates the context for the JideButton.
	 */
	@PrivateAPI
	protected void installContext(final JideButton b) {
		this.context = CezanneUtil.createContext(this, b);
	}

	@Override
	protected void installDefaults(final AbstractButton b) {
		// Style name and direction are settled before the base defaults and before updateStyle,
		// because the context reads them through getHeaderName and getRegionDirection.
		this.updateStyleName();
		this.updateDirection();
		super.installDefaults(b);
		this.context.updateStyle();
	}
	
	@SuppressWarnings("UnusedParameters")
    @Override
	protected void uninstallDefaults(final AbstractButton b) {
		this.getContext().revalidateLayout();
		super.uninstallDefaults(b);
	}
	
	@Override
	protected void installListeners(final AbstractButton b) {
		super.installListeners(b);
		
		final JideButton button = this.getJComponent();
		button.addPropertyChangeListener(this);
		// One shared, stateless listener serves every button, so removeContainerListener in
		// uninstallListeners finds the same instance.
		button.addContainerListener(ChildAddedListener.instance);
	}
	
	@Override
	protected void uninstallListeners(final AbstractButton b) {
		final JideButton button = this.getJComponent();
		button.removeContainerListener(ChildAddedListener.instance);
		button.removePropertyChangeListener(this);
		super.uninstallListeners(b);
	}
	
	/**
	 * Applies the current style to all internal
	 * properties of the JideButton.
	 * This applies the LookAndFeel properties and
	 * the additional style properties.
	 */
	@SuppressWarnings({"ConstantConditions", "UnnecessaryBoxing"})
    @Override
	public void installStyle(final CezanneContext<JideButton> context, final boolean iMoveTheMouse) {
		final JideButton button = context.getComponent();
		
		// Apply the margin
		this.applyMargin();
		
		// A value of -1 from any alignment or text-position property leaves the button's current
		// setting untouched; a null icon likewise keeps the existing icon.
		int horizontalAlignment = HORIZONTAL_ALIGNMENT.get(context);
		if (horizontalAlignment != -1) button.setHorizontalAlignment(horizontalAlignment);
		
		int verticalAlignment = VERTICAL_ALIGNMENT.get(context);
		if (verticalAlignment != -1) button.setVerticalAlignment(verticalAlignment);
		
		int horizontalTextPosition = HORIZONTAL_TEXT_POSITION.get(context);
		if (horizontalTextPosition != -1) button.setHorizontalTextPosition(horizontalTextPosition);
		
		int verticalTextPosition = VERTICAL_TEXT_POSITION.get(context);
		if (verticalTextPosition != -1) button.setVerticalTextPosition(verticalTextPosition);
		
		Icon buttonIcon = ICON.get(context);
		if (buttonIcon != null) button.setIcon(buttonIcon);
		
		// LookAndFeel.installProperty only changes a property the application has not set
		// explicitly, so these style values do not override developer settings.
		LookAndFeel.installProperty(button, strings[19], FIRST_LAF_PROPERTY.get(context));
		LookAndFeel.installProperty(button, strings[20], SECOND_LAF_PROPERTY.get(context));
		LookAndFeel.installProperty(button, strings[21], THIRD_LAF_PROPERTY.get(context));
		
		// Keyboard actions are rebuilt only when iMoveTheMouse is false; otherwise the existing
		// bindings stay in place.
		if (!iMoveTheMouse) {
			// Reinstall the keyboard actions
			uninstallKeyboardActions(button);
			installKeyboardActions(button);
		}
	}
	
	protected void applyMargin() {
		final Insets margin = MARGIN.getNoDefault(this.getContext());
		// When the lookup returns null, the button keeps its current margin.
		if (margin != null) this.getJComponent().setMargin(margin);
	}
	
	/***************************************************************************
	 * Properties
	 ***************************************************************************/
	
	protected Color foreground;
	
	/**
	 * Created in installContext and set to null in uninstallUI; nearly every method dereferences
	 * it, so they only work between those two calls.
	 */
	protected CezanneContext<JideButton> context;
	/**
	 * null for horizontal buttons and VERTICAL otherwise, or EAST, SOUTH or null for breadcrumb
	 * buttons via updateBreadcrumbDirection.
	 */
	protected CezanneDirection direction;
	
	/**
	 * Set by updateStyleName; null when the button matched none of the placements, so
	 * getHeaderName falls back to the component name.
	 */
	protected String styleName;
	
	/***************************************************************************
	 * CezanneStyle
	 ***************************************************************************/
	
	@Override
	public JideButton getJComponent() {
		return this.context.getComponent();
	}
	
	@Override
	public CezanneContext<JideButton> getContext() {
		return this.context;
	}
	
	@Override
	public Rectangle getRegionBounds() {
		return new Rectangle(this.getJComponent().getWidth(), this.getJComponent().getHeight());
	}
	
	@Override
	public String getHeaderTag() {
		return CezanneUtil.getClientPropertiesTag(this.getJComponent());
	}
	
	@Override
	public String getHeaderName() {
		if (this.styleName != null) return this.styleName;
		return this.getJComponent().getName();
	}
	
	@Override
	public int getRegionState() {
		// Starts from the generic component state and ORs in model bits: pressed and armed adds 4
		// (plus 2 when legacyLayout is set), pressed but not armed adds 2, rollover adds 2,
		// selected adds 0x10, default button adds 0x20; for example a selected, unpressed button
		// under the mouse gets 2 | 0x10 = 0x12.
		int result = CezanneState.getComponentState(this);
		JideButton button = this.getJComponent();
		
		ButtonModel model = button.getModel();
		if (model.isPressed()) {
			if (model.isArmed()) {
				result |= 4;
				
				if (CezanneJideTabbedPaneUI.legacyLayout) {
					result |= 2;
				}
			}
			else {
				result |= 2;
			}
		}
		
		
		if (model.isRollover()) {
			result |= 2;
		}
		
		if (model.isSelected()) {
			result |= 0x10;
		}
		
		if (button.isDefaultButton()) {
			result |= 0x20;
		}
		
		return result;
	}
	
	@SuppressWarnings("WeakerAccess")
    @Override
	public CezanneDirection getRegionDirection() {
		return this.direction;
	}
	
	@SuppressWarnings("WeakerAccess")
	public Color getColor(final ColorUsage usage) {
		return this.context.getColor(usage, false);
	}
	
	/***************************************************************************
	 * Painting
	 ***************************************************************************/
	
	@Override
	public void update(Graphics g, JComponent c) {
		final JideButton button = this.getJComponent();
		// The context paints the background, filling it only for opaque or content-area-filled
		// buttons.
		this.getContext().refresh().paintBackground(
				g,
				button.isOpaque() || button.isContentAreaFilled(),
				false);
	}
	
	@SuppressWarnings("UnnecessaryBoxing")
	@Override
	public void paint(Graphics g, JComponent c) {
		// Same background path as update, but with filling switched off.
		this.getContext().refresh().paintBackground(g, false, false);
	}
	
	@Override
	public void paint(CezanneContext<JideButton> context, Graphics g) {
		// Caches the colour that getForegroundOfState later returns and sets the component font
		// before the base class paints.
		this.foreground = context.getColor(ColorUsage.FOREGROUND);
		g.setFont(context.getComponent().getFont());
		super.paint(g, context.getComponent());
	}
	
	/***************************************************************************
	 * CezanneJideButtonUI 
	 ***************************************************************************/
	
	@SuppressWarnings("WeakerAccess")
	protected Color getForegroundOfState(final AbstractButton b) {
		// Ignores the button argument and returns what paint(context, g) last cached, which is
		// null before the first such paint.
		return this.foreground;
	}
	
	/**
	 * Left empty so any call from the base painting code draws nothing; backgrounds come from the
	 * context in update and paint.
	 */
	@SuppressWarnings("WeakerAccess, UnusedParameters")
	protected void paintBackground(Graphics g, AbstractButton b) {
		// Nothing to do here.
	}
	
	@SuppressWarnings("ConstantConditions")
    @Override
	public void propertyChange(final PropertyChangeEvent evt) {
        // Breaking out of the labelled block skips the remaining name checks but still runs the
        // style-change and revalidation steps below, while the direction branch returns and skips
        // them; with legacyLayout set, the style-name and margin branches fall through to later
        // checks.
        final boolean legacy = CezanneJideTabbedPaneUI.legacyLayout;
		final String property = evt.getPropertyName();
		
		handled: {
			if (CezanneStrings.matches(property, strings[16])) {
				this.updateStyleName();
	            if (!legacy) break handled;
			}
			
			// The context restyles only when updateDirection reports that the direction actually
			// changed.
			if (strings[14].equals(property)) {
				if (this.updateDirection()) {
	                this.context.updateStyle();
				}
	
	            return;
			}
			
			if (strings[18].equals(property)) {
				break handled;
			}
			
			if (strings[15].equals(property)) {
				// The margin is reapplied only when the header name is strings[0], which
				// updateStyleName assigns to non-compact title bar buttons.
				if (!strings[0].equals(this.getHeaderName())) break handled;
				this.applyMargin();
	            if (!legacy) break handled;
			}
			
			// Identity holds because styleName is assigned directly from strings[1] for breadcrumb
			// arrow buttons.
			if (this.getHeaderName() == strings[1]) {
				if (strings[17].equals(property)) {
					this.updateBreadcrumbDirection();
				}
			}
		}

        // Any event the context treats as a style change triggers a full restyle, whichever branch
        // ran above.
        if (CezanneUtil.isStyleChange(evt, this.context)) {
			this.context.updateStyle();
		}

        if (strings[13].equals(property)) {
			this.getJComponent().revalidate();
			this.getJComponent().repaint();
		}
	}

	@Override
	public boolean isRollover() {
		final ButtonModel model = this.getJComponent().getModel();
		// Pressed but not armed means the mouse went down on the button and was dragged off, which
		// still counts as rollover here.
		return (model.isPressed() && !model.isArmed()) || model.isRollover();
	}
	
	@SuppressWarnings("WeakerAccess, UnusedParameters")
    @Override
	public boolean contains(final JComponent c, final int x, final int y) {
		// Hit testing is delegated to the context instead of the base class check.
		return this.getContext().isPointInside(x, y);
	}
	
	/***************************************************************************
	 * Styles
	 ***************************************************************************/
	
	@Override
	public String getCustomStyleBindingValue() {
		return strings[12];
	}
	
	/**
	 * Acts only inside a BreadcrumbBar: the icon is compared by identity with the bar's next icon
	 * (EAST) and drop-down icon (SOUTH), any other icon gives null, and the context restyles only
	 * when the result differs.
	 */
	protected void updateBreadcrumbDirection() {
		final JideButton button = this.getJComponent();
		
		final Container p = button.getParent();
		if (p instanceof BreadcrumbBar) {
			final BreadcrumbBar bb = (BreadcrumbBar)p;
			final Icon i = button.getIcon();
			
			CezanneDirection dir = null;
			if (i == bb.getNextIcon()) {
				dir = CezanneDirection.EAST;
			}
			else if (i == bb.getDropDownIcon()) {
				dir = CezanneDirection.SOUTH;
			}

			if (dir != this.direction) {
				this.direction = dir;
				this.getContext().updateStyle();
			}
		}
	}
	
	protected void updateStyleName() {
		final JideButton button = this.getJComponent();
		String style = null;
		
		// Checks run in a fixed order and the first match wins, so a button passing both the tool
		// bar and title bar tests gets the tool bar style.
		if (CezanneCoreJideUtil.isToolBarButton((Component)button)) {
			style = strings[2];
		}
		
		else if (CezanneCoreJideUtil.isTitleBarButton((Component)button)) {
			style = CezanneCoreJideUtil.isCompactTitleBarButton((Component)button) ? strings[7] : strings[0];
		}
		
		else if (CezanneCoreJideUtil.isPanelButton((Component)button)) {
			style = strings[5];
			
			final Container p = button.getParent();
			// The parent gets a focus listener only when it is attachable and has no attached UI
			// yet, so repeated calls do not install it twice.
			if (CezanneCoreJideUtil.isAttachableParent(p)) {
				final JComponent c = (JComponent)p;
				if (CezanneUtil.getAttachedUI(c) == null) {
					CezanneFocusListener.install(c);
				}
			}
		}
		
		else if (CezanneCoreJideUtil.isOutlookTabButton((Component)button)) {
			style = strings[4];
			
			// The grandparent receives OutlookTabbedPaneUI unless it already has an attached UI.
			final JComponent c = (JComponent)button.getParent().getParent();
			if (CezanneUtil.getAttachedUI(c) == null) {
				OutlookTabbedPaneUI.install(c);
			}
		}
		
		else if (CezanneCoreJideUtil.isBreadcrumbButton(button)) {
			style = strings[6];
			// Both breadcrumb styles set the same client property and compute their arrow
			// direction right away.
			button.putClientProperty(strings[3], Boolean.TRUE);
			this.updateBreadcrumbDirection();
		}
		
		else if (CezanneCoreJideUtil.isBreadcrumbArrowButton(button)) {
			style = strings[1];
			button.putClientProperty(strings[3], Boolean.TRUE);
			this.updateBreadcrumbDirection();
		}
		
		this.styleName = style;
	}
	
	/**
	 * Updates the direction and returns if the direction was changed.
	 */
	protected boolean updateDirection() {
		// Orientation 0 (SwingConstants.HORIZONTAL) maps to null and any other value maps to
		// VERTICAL; switching from 0 to 1 turns null into VERTICAL and returns true. A breadcrumb
		// direction set earlier is overwritten.
		int orientation = this.getJComponent().getOrientation();
		final CezanneDirection dir = this.direction;
		
		this.direction = (orientation == 0) ? null : CezanneDirection.VERTICAL;
		
		return dir != this.direction;
	}
	
	/***************************************************************************
	 * Child Management
	 ***************************************************************************/
	
	protected static class ChildAddedListener extends ContainerAdapter {
		@Override
		public void componentAdded(ContainerEvent e) {
			// Gives children created after installUI the same renaming as those handled in
			// installUI.
			CezanneJideButtonUI.adjustChild(e.getChild());
		}
		
		protected static final ChildAddedListener instance = new ChildAddedListener();
	}
	
	/**
	 * Null children are ignored; a child named strings[9] becomes strings[8] and, unless
	 * legacyLayout is set, is left at that, while a JLabel with an arrow icon becomes strings[10].
	 */
	protected static void adjustChild(final Component child) {
		if (child == null) return;
		
		boolean legacy = CezanneJideTabbedPaneUI.legacyLayout;

		if (strings[9].equals(child.getName())) {
            replaceName(child, strings[8]);
            if (!legacy) return;
		}

        if (child instanceof JLabel) {
			final JLabel label = (JLabel)child;
			if (CezanneCoreJideUtil.isArrowIcon(label.getIcon())) {
				CezanneJideButtonUI.replaceName(child, strings[10]);
			}
		}
	}
	
	@SuppressWarnings("ConstantConditions")
    protected static void replaceName(final Component child, final String newName) {
		// Only a JComponent can hold the client property that records the old name, so other
		// components are skipped.
		if (!(child instanceof JComponent)) return;

		final JComponent component = (JComponent)child;
		final String oldName = component.getName();
		component.setName(newName);
		// The original name is stored only once, so renaming twice still restores the first name;
		// wrapNull lets a null name be stored, since a null client property reads as absent.
		if (component.getClientProperty(strings[11]) == null) {
			component.putClientProperty(strings[11], NullSentinels.wrapNull(oldName));
		}
	}
	
	@SuppressWarnings("ConstantConditions")
    protected static void restoreName(final Component child) {
		if (!(child instanceof JComponent)) return;

		final JComponent component = (JComponent)child;
		final Object data = component.getClientProperty(strings[11]);
		// Without a recorded name there is nothing to undo.
		if (data == null) return;

		// The record is cleared before the name is set back, so a second call does nothing;
		// unwrapNull turns the sentinel back into a null name.
		component.putClientProperty(strings[11], null);
		component.setName((String) NullSentinels.unwrapNull(data));
	}
}
