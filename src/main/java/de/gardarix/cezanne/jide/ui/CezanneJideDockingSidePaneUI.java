/*
 * Side pane UI that hands the painting of item backgrounds to a SidePaneItemPainter attached to
 * the pane, and falls back to the library's default painting when none is attached. createUI
 * installs the painter on the component before it creates the delegate.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.plaf.basic.BasicSidePaneUI;
import com.jidesoft.swing.SidePaneItem;

import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

@ReflectionTarget
@CodeGroup({ "cezanne-jide-common", "cezanne-jide-dock" })
public class CezanneJideDockingSidePaneUI extends BasicSidePaneUI {
	public CezanneJideDockingSidePaneUI() {
		// default constructor
	}

	@ReflectionTarget
	public static ComponentUI createUI(JComponent component) {
		// Attached here, before the delegate exists, so that paintItemBackground can find it later
		// through CezanneUtil.getAttachedUI.
		SidePaneItemPainter.install(component);
		return new CezanneJideDockingSidePaneUI();
	}

	@Override
	protected void paintItemBackground(SidePaneItem item, Graphics g,
			Rectangle bounds, int orientation) {
		SidePaneItemPainter itemPainter = (SidePaneItemPainter) CezanneUtil.getAttachedUI(_sidePane);
		// When nothing is attached, the lookup gives null and the base class paints the
		// background.
		if (itemPainter != null) {
			itemPainter.paintItemBackground(g, _sidePane, item, bounds, orientation);
		} else {
			super.paintItemBackground(item, g, bounds, orientation);
		}
	}
}
