/*
 * Reads the heap figures from Runtime and puts them into one text, which is written to the log and
 * also handed to PopupDisplay in a PopupRequest.
 */
package de.gardarix.cezanne.devtools;

import de.gardarix.cezanne.util.PopupDisplay;
import de.gardarix.cezanne.util.PopupRequest;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shows and logs the memory the program uses, holds and may take at most.
 */
@CodeGroup("cezanne-devtools")
public class MemoryInfoAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	protected static final Logger log = Logger.getLogger(MemoryInfoAction.class);

	@Override
	public void actionPerformed(ActionEvent event) {
		Runtime runtime = Runtime.getRuntime();
		// One megabyte is 1,048,576 bytes, held as a long so the byte counts are divided in long
		// arithmetic.
		long mb = 1024 * 1024;
		// Used memory is total minus free; integer division truncates, so 150,000,000 bytes shows
		// as 143 MB.
		String info = "Memory used " + (runtime.totalMemory() - runtime.freeMemory()) / mb + " MB, total "
				+ runtime.totalMemory() / mb + " MB, max " + runtime.maxMemory() / mb + " MB";
		log.info(this, info);
		PopupDisplay.show(new PopupRequest(null, info, 3000));
	}
}
