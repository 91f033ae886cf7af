package de.gardarix.cezanne.swing.list;

import de.gardarix.cezanne.swing.CezanneListUI;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import javax.swing.CellRendererPane;
import javax.swing.plaf.UIResource;

/**
 * The renderer pane of a list with a Cezanne UI, through which the cells are painted.
 */
@PrivateAPI
@CodeGroup("cezanne-core")
public class CezanneListRendererPane extends CellRendererPane implements UIResource {
	private static final long serialVersionUID = 1L;

	protected transient CezanneListUI listUI;

	public CezanneListRendererPane(CezanneListUI listUI) {
		super();
		this.listUI = listUI;
	}

}
