// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.plaf.basic;

import javax.swing.plaf.basic.BasicTableHeaderUI;

/** Stand-in: the delegate of the header of a sortable table, painting as a Swing table header does. */
public class BasicSortableTableHeaderUI extends BasicTableHeaderUI {
}
