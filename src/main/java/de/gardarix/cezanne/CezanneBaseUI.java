package de.gardarix.cezanne;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import de.gardarix.cezanne.util.CezanneUtil;

/**
 * The base of the Cezanne delegates of components that have no Swing delegate to extend: it makes
 * the context on install, selects the style and paints through the context. Subclasses hook into
 * install and uninstall, add their listeners and install their style values.
 *
 * @param <T> the component type
 */
public abstract class CezanneBaseUI<T extends JComponent> extends ComponentUI implements CezanneUI<T>, PropertyChangeListener {

	/** A flag other classes read; 0 unless a tool sets it. */
	public static int instanceCount;

	protected CezanneContext<T> context;

	@SuppressWarnings("unchecked")
	@Override
	public void installUI(JComponent c) {
		installContext((T) c);
		addListeners();
		context.updateStyle();
		onInstallHook();
	}

	@Override
	public void uninstallUI(JComponent c) {
		onUninstallHook();
		removeListeners();
		clearStyleOnUninstall();
		context.dispose();
		context = null;
	}

	/**
	 * Makes the context of this delegate for the component, unless it has one.
	 */
	public void installContext(T component) {
		if (context == null) {
			context = CezanneUtil.createContext(this, component);
		}
	}

	/** Called at the end of {@link #installUI(JComponent)}. */
	protected void onInstallHook() {
	}

	/** Called at the start of {@link #uninstallUI(JComponent)}. */
	protected void onUninstallHook() {
	}

	/** Adds this delegate as property change listener of its component. */
	protected void addListeners() {
		getJComponent().addPropertyChangeListener(this);
	}

	protected void removeListeners() {
		getJComponent().removePropertyChangeListener(this);
	}

	/** Lays the component out again without the values of the style. */
	protected void clearStyleOnUninstall() {
		context.revalidateLayout();
	}

	/**
	 * Selects the style anew where the change can select another one.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (context != null && CezanneUtil.isStyleChange(evt, context)) {
			context.updateStyle();
		}
	}

	@Override
	public CezanneContext<T> getContext() {
		return context;
	}

	@Override
	public T getJComponent() {
		return context == null ? null : context.getComponent();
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
	public void installStyle(CezanneContext<T> context, boolean styleChanged) {
	}

	@Override
	public void paint(CezanneContext<T> context, Graphics g) {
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
	public boolean contains(JComponent c, int x, int y) {
		return getContext().isPointInside(x, y);
	}
}
