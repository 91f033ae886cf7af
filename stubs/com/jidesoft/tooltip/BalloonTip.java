// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.tooltip;

import javax.swing.JComponent;

/** Stand-in: a tip shown in a balloon-shaped popup. */
public class BalloonTip extends JComponent {
	private static final long serialVersionUID = 1L;
}
