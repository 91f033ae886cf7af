// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.docking;

import javax.swing.JPanel;

/** Stand-in: the container an auto-hidden frame slides out in. */
public class SlidingOverFrameContainer extends JPanel {
	private static final long serialVersionUID = 1L;
}
