// Stand-in for the commercial JIDE class of this name (no registry serves it): only what this project calls.
package com.jidesoft.plaf.basic;

/** Stand-in: the delegate of a JIDE hierarchical table. */
public class BasicHierarchicalTableUI extends BasicJideTableUI {
}
