/*
 * A serializable service type for tabbed panes that holds no state and defines no behavior of its
 * own.
 */
package de.gardarix.cezanne.swing.tabbedpane;

import de.gardarix.cezanne.CezanneSerializable;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

@PrivateAPI
@CodeGroup("cezanne-core")
public class CezanneTabbedPaneService implements CezanneSerializable {

	private static final long serialVersionUID = 1L;

	public CezanneTabbedPaneService() {
	}
}
