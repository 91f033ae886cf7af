package de.gardarix.cezanne.jide.ui;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicScrollPaneUI;

import de.gardarix.cezanne.attached.AttachedBaseUI;
import de.gardarix.cezanne.util.CezanneUtil;

/**
 * The delegate of a JIDE scroll pane: it lays the pane out as a Swing scroll pane does, and has
 * a UI attached that styles it in the scroll pane region and paints its background.
 */
@CodeGroup("cezanne-jide-common")
public class CezanneJideScrollPaneAUI extends BasicScrollPaneUI {

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		CezanneUtil.setAttachedUI(c, new AttachedBaseUI<JComponent>(c));
	}

	@Override
	public void uninstallUI(JComponent c) {
		CezanneUtil.resetAttachedUI(c);
		super.uninstallUI(c);
	}

	@Override
	public void update(Graphics g, JComponent c) {
		AttachedBaseUI<?> ui = CezanneUtil.getAttachedUI(c);
		if (ui != null) {
			ui.update(g, c);
		}
		paint(g, c);
	}
}
