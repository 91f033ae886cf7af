package de.gardarix.cezanne.jide.ui;

import com.jidesoft.swing.JideTabbedPane;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.PaintLayer;
import de.gardarix.cezanne.SubRegionDelegate;
import de.gardarix.cezanne.attached.AttachedBaseUI;
import de.gardarix.cezanne.jide.ui.properties.TabbedPaneProperties;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.plaf.TabbedPaneUI;

/**
 * The UI attached to a JIDE tabbed pane: it styles the pane in the tabbed pane region, and has
 * the tab area, the tabs and the content border painted in their regions when the pane's
 * delegate paints them through the theme painter.
 */
@CodeGroup("cezanne-jide-common")
public class CezanneJideTabbedPaneAUI extends AttachedBaseUI<JideTabbedPane> implements TabbedPaneProperties {

	/** Flags other classes read; 0 unless a tool sets them. */
	public static int counter, flowState, legacyLayoutCount, legacyToggle;

	protected final SubRegionDelegate<CezanneJideTabbedPaneAUI, JideTabbedPane> tabAreaUI;
	protected final CezanneJideTabbedPaneTabUI tabUI;
	protected final SubRegionDelegate<CezanneJideTabbedPaneAUI, JideTabbedPane> tabContentPaneUI;

	public CezanneJideTabbedPaneAUI(JideTabbedPane tabbedPane) {
		super(tabbedPane, CezanneSwingRegions.TABBED_PANE);
		tabAreaUI = new SubRegionDelegate<CezanneJideTabbedPaneAUI, JideTabbedPane>(this, CezanneSwingRegions.TABBED_PANE_TAB_AREA);
		tabUI = new CezanneJideTabbedPaneTabUI(this, CezanneSwingRegions.TABBED_PANE_TAB);
		tabContentPaneUI = new SubRegionDelegate<CezanneJideTabbedPaneAUI, JideTabbedPane>(this, CezanneSwingRegions.TABBED_PANE_CONTENT);
	}

	public SubRegionDelegate<CezanneJideTabbedPaneAUI, JideTabbedPane> getTabAreaUI() {
		return tabAreaUI;
	}

	public CezanneJideTabbedPaneTabUI getTabUI() {
		return tabUI;
	}

	public SubRegionDelegate<CezanneJideTabbedPaneAUI, JideTabbedPane> getTabContentPaneUI() {
		return tabContentPaneUI;
	}

	@Override
	public void installStyle(CezanneContext<JideTabbedPane> context, boolean styleChanged) {
		super.installStyle(context, styleChanged);
		updateDefaults();
	}

	/** Selects the styles of the tab area, the tabs and the content anew. */
	protected void updateDefaults() {
		tabAreaUI.updateStyle();
		tabUI.updateStyle();
		tabContentPaneUI.updateStyle();
	}

	@Override
	public void uninstallUI(javax.swing.JComponent c) {
		tabAreaUI.disposeContext();
		tabUI.disposeContext();
		tabContentPaneUI.disposeContext();
		super.uninstallUI(c);
	}

	/** Hands the insets of the tabs (from the tab style) to the pane's delegate. */
	public void updateTabInsets(Insets insets) {
		TabbedPaneUI ui = getJComponent().getUI();
		if (ui instanceof CezanneJideTabbedPaneUI) {
			((CezanneJideTabbedPaneUI) ui).setTabInsets(insets);
		}
	}

	/** @return the index of the tab under the mouse, or -1 */
	public int getRolloverTabIndex() {
		TabbedPaneUI ui = getJComponent().getUI();
		return ui instanceof CezanneJideTabbedPaneUI ? ((CezanneJideTabbedPaneUI) ui).getMouseOverIndex() : -1;
	}

	/** Paints the background of the pane's region. */
	public void paintBackground(Graphics g) {
		getContext().refresh().paintBackground(g, true, false);
	}

	/** Paints the foreground layer of the pane's region over what the delegate painted. */
	public void paintOverlay(Graphics g) {
		JideTabbedPane pane = getJComponent();
		getContext().paintLayer(PaintLayer.FOREGROUND, g, 0, 0, pane.getWidth(), pane.getHeight());
	}
}
