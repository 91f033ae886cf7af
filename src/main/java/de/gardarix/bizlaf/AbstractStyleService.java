package de.gardarix.bizlaf;

import de.gardarix.cezanne.swing.panel.CezannePanelService;

/**
 * The base of the BizLaf services that complete the style of a panel, named by the theme in place of
 * the Cezanne panel service.
 */
public abstract class AbstractStyleService extends CezannePanelService {

	private static final long serialVersionUID = 1L;
}
