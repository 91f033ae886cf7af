/*
 * Styles the body panel of a JIDE CollapsiblePane by taking its binding value, direction, extra
 * state bits and whether it paints from the parent pane's UI. Each of these finds the parent
 * through getPaneUI. When that UI is missing or of another type, each one falls back: null values,
 * the unmodified superclass state, or no painting at all.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.pane.CollapsiblePane;

import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.versatile.properties.CezannePropertiesCollapsiblePaneBody;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Graphics;

import javax.swing.JComponent;

@CodeGroup("cezanne-jide-components")
public class CollapsiblePaneBodyUI extends CezannePanelUI implements
		CezannePropertiesCollapsiblePaneBody {

	/**
	 * Returns null when the parent UI is absent or is not a CezanneJideCollapsiblePaneAUI; every
	 * caller checks for this.
	 */
	protected CezanneJideCollapsiblePaneAUI getPaneUI() {
		CezanneUI ui = CezanneUtil.getParentUI(this);
		if (!(ui instanceof CezanneJideCollapsiblePaneAUI)) {
			return null;
		}
		return (CezanneJideCollapsiblePaneAUI) ui;
	}

	@Override
	public String getCustomStyleBindingValue() {
		CezanneJideCollapsiblePaneAUI paneUI = getPaneUI();
		if (paneUI == null) {
			return null;
		}
		return paneUI.getCustomStyleBindingValue();
	}

	@Override
	public int getRegionState() {
		// The bits come from the parent pane, not the body. Example: with a superclass state of 1
		// and a pane that owns focus and is emphasized, the result is 1 | 8 | 0x40 = 0x49.
		int superState = super.getRegionState();
		CezanneJideCollapsiblePaneAUI paneUI = getPaneUI();
		if (paneUI == null) {
			return superState;
		}
		CollapsiblePane pane = paneUI.getJComponent();
		if (pane == null) {
			return superState;
		}
		if (pane.isFocusOwner()) {
			superState |= 8;
		}
		if (!pane.isShowTitleBar()) {
			superState |= 0x20;
		}
		if (pane.isEmphasized()) {
			superState |= 0x40;
		}
		return superState;
	}

	@Override
	public CezanneDirection getRegionDirection() {
		CezanneJideCollapsiblePaneAUI paneUI = getPaneUI();
		if (paneUI == null) {
			return null;
		}
		return paneUI.getRegionDirection();
	}
	
	@Override
	public void paint(Graphics g, JComponent c) {
		// paint and update both return without drawing anything when the pane does not fill its
		// content area. update therefore also skips the background fill that ComponentUI.update
		// does for opaque components.
		if (isContentFilled()) {
			super.paint(g, c);
		}
	}
	
	@Override
	public void update(Graphics g, JComponent c) {
		if (isContentFilled()) {
			super.update(g, c);
		}
	}
	
	/**
	 * A body with no suitable parent pane reports false, so it paints nothing.
	 */
	protected boolean isContentFilled() {
		CezanneJideCollapsiblePaneAUI paneUI = getPaneUI();
		if (paneUI == null) {
			return false;
		}
		CollapsiblePane pane = paneUI.getJComponent();
		if (pane == null) {
			return false;
		}
		return pane.isContentAreaFilled();
	}

}
