/*
 * Menu layout for popups. Each time the layout is invalidated on a JPopupMenu target, it first
 * calls resetLayout on that popup's Cezanne UI and then runs DefaultMenuLayout's own invalidation.
 */
package de.gardarix.cezanne.swing.popupmenu;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Container;

import javax.swing.JPopupMenu;
import javax.swing.plaf.basic.DefaultMenuLayout;

@PrivateAPI
@CodeGroup("cezanne-core")
public class CezannePopupMenuLayout extends DefaultMenuLayout {

	private static final long serialVersionUID = 1L;

	public CezannePopupMenuLayout(Container target, int axis) {
		super(target, axis);
	}
	
	@Override
	public void invalidateLayout(Container target) {
		// Read before the work below; the counter step at the end depends on this value read on
		// entry.
		int tracing = CezannePopupMenuIconColumn.tracingFlag;
		// Targets that are not a JPopupMenu skip the UI reset and only get the inherited
		// invalidation.
		if (target instanceof JPopupMenu) {
			JPopupMenu popup = (JPopupMenu) target;
			CezanneUtil.getUI(popup).resetLayout(popup);
		}
		// Still required so the inherited box layout drops its own cached size requirements.
		super.invalidateLayout(target);
		if (tracing != 0) CezanneProperty.counter++;
	}

}
