/*
 * Provides the painting of a JMenuBar through a CezanneContext, created in installUI before
 * BasicMenuBarUI runs its install hooks and disposed after they finish. Installing defaults sets a
 * ThreeAxisLayout when the application has not set its own and then applies the style. Style
 * changes reported by property events re-run the style update, and installStyle can reinstall
 * keyboard bindings. Swing paint calls only draw the background through the context.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.ThreeAxisLayout;
import de.gardarix.cezanne.swing.properties.CezannePropertiesMenuBar;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicMenuBarUI;

@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneMenuBarUI
	extends BasicMenuBarUI
	implements CezanneUI<JMenuBar>, CezannePropertiesMenuBar, PropertyChangeListener
{

	@ReflectionTarget
	public static ComponentUI createUI(JComponent jc) {
		return new CezanneMenuBarUI();
	}

	protected CezanneContext<JMenuBar> context;

	@Override
	public void installUI(JComponent jc) {
		// Created before super.installUI because the install hooks read the component through the
		// context.
		context = CezanneUtil.createContext(this, (JMenuBar) jc);
		super.installUI(jc);
	}

	@Override
	public void uninstallUI(JComponent jc) {
		// Super first, so uninstallListeners can still reach the component through the context
		// before it is disposed.
		super.uninstallUI(jc);
		context.dispose();
		context = null;
	}

	@Override
	protected void installDefaults() {
		// A layout the application set itself is kept; only a missing layout or one marked
		// UIResource is replaced.
		if (menuBar.getLayout() == null || menuBar.getLayout() instanceof UIResource)
			menuBar.setLayout(new ThreeAxisLayout(menuBar, 2));
		context.updateStyle();
	}

	@Override
	protected void uninstallDefaults() {
		getContext().revalidateLayout();
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		getJComponent().addPropertyChangeListener(this);
	}

	@Override
	protected void uninstallListeners() {
		getJComponent().removePropertyChangeListener(this);
		super.uninstallListeners();
	}

	public void installStyle(CezanneContext<JMenuBar> cc, boolean pp) {
		if (!pp) {
			// Bindings are removed before being installed again so none is registered twice.
			uninstallKeyboardActions();
			installKeyboardActions();
		}
	}

	@UnclarifiedRequirement
	public JMenuBar getJComponent() {
		return context.getComponent();
	}

	public CezanneContext<JMenuBar> getContext() {
		return context;
	}

	public int getRegionState() {
		return CezanneState.getComponentState(this);
	}

	public CezanneDirection getRegionDirection() {
		return null;
	}

	public void update(Graphics gr, JComponent jc) {
		getContext().refresh().paintBackground(gr, true, false);
	}

	public void paint(Graphics gr, JComponent jc) {
		getContext().refresh().paintBackground(gr, false, false);
	}

	public void paint(CezanneContext<JMenuBar> cc, Graphics gr) {
		
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Only events that CezanneUtil counts as style changes for this context trigger a style
		// update.
		if (CezanneUtil.isStyleChange(evt, context))
			context.updateStyle();
	}

	public boolean isRollover() {
		return false;
	}

	public boolean contains(JComponent jc, int x, int y) {
		return getContext().isPointInside(x, y);
	}

	public String getCustomStyleBindingValue() {
		return null;
	}
}
