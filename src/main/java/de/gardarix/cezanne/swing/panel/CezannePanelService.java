/*
 * Service object for panel UIs with a static trackingEnabled flag and two empty hooks, uninstall
 * and afterInstallStyle, each taking the panel UI.
 */
package de.gardarix.cezanne.swing.panel;

import de.gardarix.cezanne.CezanneSerializable;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

@PrivateAPI
@CodeGroup("cezanne-core") public class CezannePanelService implements CezanneSerializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Static flag shared by every instance of the class.
	 */
	public static boolean trackingEnabled;
	
	@PrivateAPI
	public void uninstall(CezannePanelUI ui) {
	}
	
	@PrivateAPI 
	public void afterInstallStyle(CezannePanelUI ui) {
	}

}
