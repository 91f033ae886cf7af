package de.gardarix.cezanne.swing.tabbedpane;

import de.gardarix.cezanne.swing.CezanneTabbedPaneUI;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.plaf.UIResource;

/**
 * The TabbedPaneContentPanel holds the content components, which are the
 * custom and the default tab components.
 */
@CodeGroup("cezanne-core")
public class TabbedPaneContentPanel extends JPanel implements UIResource {
	private static final long serialVersionUID = 1L;

	protected CezanneTabbedPaneUI tabUI;
	protected JTabbedPane tabbedPane;
	protected boolean tabComponentsEnabled;

	/**
	 * Create a new TabbedPaneContentPanel that is associated with the specified
	 * CezanneTabbedPaneUI instance.
	 * 
	 * @param tabUI
	 *            the CezanneTabbedPaneUI instance to associate this panel with.
	 */
	public TabbedPaneContentPanel(CezanneTabbedPaneUI tabUI) {
		super(null);
		this.tabUI = tabUI;
		this.tabbedPane = this.tabUI.getJComponent();
		this.tabComponentsEnabled = true;
		setOpaque(false);
	}

	@Override
	public void remove(Component comp) {
		// also detach the component from its tab, if it is a tab component
		int index = tabbedPane.indexOfTabComponent(comp);
		super.remove(comp);
		if (tabComponentsEnabled && index != -1)
			tabbedPane.setTabComponentAt(index, null);
	}

	/**
	 * Stop detaching tab components and remove all components.
	 */
	public void clearAll() {
		tabComponentsEnabled = false;
		removeAll();
	}

	/**
	 * Remove all components that are neither UI resources nor current tab
	 * components.
	 */
	public void removeNonTabComponents() {
		boolean b = DebugFlags.controlFlag;
		Component[] c1 = getComponents();
		for (Component c : c1) {
			if (!(c instanceof UIResource) && tabbedPane.indexOfTabComponent(c) == -1) {
				super.remove(c);
			}
			if (b)
				break;
		}
	}

	@Override
	public boolean isOptimizedDrawingEnabled() {
		return tabUI.isOptimizedDrawingEnabled();
	}

	@Override
	public void doLayout() {
		if (tabUI.isContentLayoutEnabled()) {
			tabUI.layoutContent();
			if (!DebugFlags.controlFlag)
				return;
		}
		tabbedPane.repaint(getBounds());
	}
}
