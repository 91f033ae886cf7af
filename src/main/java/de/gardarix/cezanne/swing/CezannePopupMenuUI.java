/*
 * Supplies a Swing look-and-feel delegate for JPopupMenu whose style and painting go through a
 * CezanneContext, together with a CezannePopupMenuIconColumn handler. installUI creates the
 * context and handler before super.installUI, installs the handler afterwards and registers the UI
 * with CezanneService. uninstallUI undoes these steps after the Basic uninstall. Besides the
 * background, painting draws an icon column through the component's painter.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneService;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.popupmenu.CezannePopupMenuIconColumn;
import de.gardarix.cezanne.swing.popupmenu.CezannePopupMenuLayout;
import de.gardarix.cezanne.swing.properties.CezannePropertiesPopupMenu;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicPopupMenuUI;

@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezannePopupMenuUI extends BasicPopupMenuUI implements CezanneUI<JPopupMenu>,
		CezannePropertiesPopupMenu, PropertyChangeListener {

	protected CezanneContext<JPopupMenu> context;
	protected CezannePopupMenuIconColumn handler;
	
	/** factory method for factory UI */
	@ReflectionTarget
	public static ComponentUI createUI (JComponent jc) {
		return new CezannePopupMenuUI();
	}

	@Override
	public void installUI (JComponent c) {
		// Created before super.installUI, whose installDefaults call uses the context.
		this.context = CezanneUtil.createContext(this, (JPopupMenu) c);
		this.handler = new CezannePopupMenuIconColumn(this);
		super.installUI(c);
		// Installed only after the Basic install has set up the menu.
		this.handler.install();
		CezanneService.getInstance().register(this);
	}

	@Override
	public void uninstallUI (JComponent c) {
		super.uninstallUI(c);
		this.handler.uninstall();
		this.handler = null;
		// Unregistered before the context is disposed and cleared.
		CezanneService.getInstance().unregister(this);
		this.context.dispose();
		this.context = null;
	}

	@Override
	public void installDefaults () {
		JPopupMenu menu = getJComponent();
		// A null or UIResource layout is replaced with a vertical CezannePopupMenuLayout; a layout
		// the application set stays.
		if (menu.getLayout() == null || menu.getLayout() instanceof UIResource) {
			menu.setLayout(new CezannePopupMenuLayout(menu, BoxLayout.Y_AXIS));
		}
		context.updateStyle();
	}

	@Override
	protected void uninstallDefaults () {
		getContext().revalidateLayout();
		// Only a UIResource layout is cleared, so a layout the application set survives uninstall.
		if (getJComponent().getLayout() instanceof UIResource) {
			getJComponent().setLayout(null);
		}
	}

	@Override
	protected void installListeners () {
		super.installListeners();
		getJComponent().addPropertyChangeListener(this);

	}
	@Override
	protected void uninstallListeners () {
		getJComponent().removePropertyChangeListener(this);
		super.uninstallListeners();
	}
	
	@Override
	public void installStyle (CezanneContext<JPopupMenu> context, boolean minor) {
		// Only a non-minor change rebuilds keyboard bindings, uninstalling first to avoid
		// duplicates; minor changes do nothing here.
		if (!minor) {
			uninstallKeyboardActions();
			installKeyboardActions();
		}
	}
		
	@Override
	@UnclarifiedRequirement
	public JPopupMenu getJComponent () {
		return this.context.getComponent();
	}

	@Override
	public CezanneContext<JPopupMenu> getContext () {
		return this.context;
	}

	@Override
	public int getRegionState () {
		return CezanneState.getComponentState(this);
	}

	@Override
	public CezanneDirection getRegionDirection () {
		return null;
	}

	@Override
	public void update (Graphics g, JComponent c) {
		getContext().refresh().paintBackground(g, true, false);
	}

	@Override
	public void paint (Graphics g, JComponent c) {
		getContext().refresh().paintBackground(g, false, false);
	}

	@Override
	public void paint (CezanneContext<JPopupMenu> context, Graphics g) {
		// Draws the icon column with the painter for this menu.
		CezanneUtil.getPainter(getJComponent()).paintIconColumn(this, g);
	}

	@Override
	public void propertyChange (PropertyChangeEvent event) {
		if (CezanneUtil.isStyleChange(event, context)) {
			context.updateStyle();
		}
	}

	@Override
	public boolean isRollover () {
		return false;
	}

	@Override
	public boolean contains (JComponent c, int x, int y) {
		return getContext().isPointInside(x, y);
	}

	@Override
	public String getCustomStyleBindingValue () {
		return null;
	}
	
	/**
	 * Returns the handler, which is null while the UI is not installed.
	 */
	public CezannePopupMenuIconColumn getHandler () {
		return handler;
	}
}
