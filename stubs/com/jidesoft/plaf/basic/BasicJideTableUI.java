// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.plaf.basic;

import javax.swing.plaf.basic.BasicTableUI;

/** Stand-in: the delegate of a JIDE table, painting as a Swing table does. */
public class BasicJideTableUI extends BasicTableUI {
}
