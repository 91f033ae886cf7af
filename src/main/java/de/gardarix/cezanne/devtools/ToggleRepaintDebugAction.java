package de.gardarix.cezanne.devtools;

import de.gardarix.cezanne.util.PopupDisplay;
import de.gardarix.cezanne.util.PopupRequest;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.RepaintManager;

/**
 * Logs every repaint request, or stops doing so: installs a repaint manager that reports each
 * dirty region before it passes it on, and puts the previous manager back on the next call.
 */
@CodeGroup("cezanne-devtools")
public class ToggleRepaintDebugAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	protected static final Logger log = Logger.getLogger(ToggleRepaintDebugAction.class);

	protected RepaintManager previous;

	@Override
	public void actionPerformed(ActionEvent event) {
		if (previous != null) {
			RepaintManager.setCurrentManager(previous);
			previous = null;
		} else {
			previous = RepaintManager.currentManager((JComponent) null);
			RepaintManager.setCurrentManager(new LoggingRepaintManager());
		}
		PopupDisplay.show(new PopupRequest(null, "Repaint debug " + (previous != null ? "on" : "off"), 2000));
	}

	protected static class LoggingRepaintManager extends RepaintManager {

		@Override
		public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
			log.info(this, "repaint " + c.getClass().getName() + " " + x + "," + y + " " + w + "x" + h);
			super.addDirtyRegion(c, x, y, w, h);
		}
	}
}
