/*
 * Styles panels from a Cezanne context and lets the style name a panel service that completes the
 * styling. BasicPanelUI has no listener hooks, so installPanelUI runs after the Basic install and
 * uninstallPanelUI runs before the Basic uninstall; these add and remove the property listener and
 * update or release the style themselves. A caller can create the context early through
 * installContext, and installUI creates one only when none exists. A style change may swap the
 * service, and the old one is then uninstalled.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.panel.CezannePanelService;
import de.gardarix.cezanne.swing.properties.CezannePropertiesPanel;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * The UI delegate of panels, and the base of the delegates of other panel-like components.
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezannePanelUI extends BasicPanelUI implements CezanneUI<JPanel>, CezannePropertiesPanel, PropertyChangeListener {

	/** Switches of the delegates' alternative code paths; all off. */
	public static boolean D, DEBUG, debugMode, debugPainting, FLOW_SWITCH, ALTERNATE_FLOW, CONTROL_FLAG;

	protected CezanneContext<JPanel> context;

	/** The service that completed the styling, told when the UI is uninstalled. */
	protected CezannePanelService service;

	@ReflectionTarget
	public static ComponentUI createUI(JComponent c) {
		return new CezannePanelUI();
	}

	@Override
	public void installUI(JComponent c) {
		// A context made earlier through installContext is kept, not replaced.
		if (context == null) {
			installContext((JPanel) c);
		}
		super.installUI(c);
		installPanelUI();
	}

	/**
	 * Creates the context of the panel; a caller may create it before the UI is installed.
	 */
	@PrivateAPI
	public void installContext(JPanel panel) {
		context = CezanneUtil.createContext(this, panel);
	}

	protected void installPanelUI() {
		// getJComponent reads the component from the context, so this can run only once the
		// context is set.
		installListeners();
		context.updateStyle();
	}

	@Override
	public void uninstallUI(JComponent c) {
		// Runs while the context still exists: uninstallListeners and revalidateLayout both reach
		// it, and it is disposed just below.
		uninstallPanelUI();
		super.uninstallUI(c);
		context.dispose();
		context = null;
	}

	protected void uninstallPanelUI() {
		uninstallListeners();
		if (service != null) {
			service.uninstall(this);
			service = null;
		}
		getContext().revalidateLayout();
	}

	protected void installListeners() {
		getJComponent().addPropertyChangeListener(this);
	}

	protected void uninstallListeners() {
		getJComponent().removePropertyChangeListener(this);
	}

	/**
	 * Selects the style of the panel again.
	 */
	public void updateStyle() {
		context.updateStyle();
	}

	@Override
	public void installStyle(CezanneContext<JPanel> context, boolean styleChanged) {
		CezannePanelService newService = PANEL_SERVICE.get(context);
		// The old service is uninstalled only when the style names a different one; if the same
		// service comes back, it is kept and only told afterInstallStyle again. A null new service
		// leaves the panel without one.
		if (service != null && service != newService) {
			service.uninstall(this);
		}
		service = newService;
		if (service != null) {
			service.afterInstallStyle(this);
		}
	}

	@Override
	@UnclarifiedRequirement
	public JPanel getJComponent() {
		return context.getComponent();
	}

	@Override
	public CezanneContext<JPanel> getContext() {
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
	public void update(Graphics g, JComponent c) {
		getContext().refresh().paintBackground(g, true, false);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		getContext().refresh().paintBackground(g, false, false);
	}

	/**
	 * Empty: a panel has no content of its own beyond the background, and Swing paints its
	 * children separately.
	 */
	@Override
	public void paint(CezanneContext<JPanel> context, Graphics g) {
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (CezanneUtil.isStyleChange(evt, context)) {
			context.updateStyle();
		}
	}

	@Override
	public boolean isRollover() {
		return false;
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
