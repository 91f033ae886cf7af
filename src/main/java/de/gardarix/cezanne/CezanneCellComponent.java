package de.gardarix.cezanne;

import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

/**
 * Marker interface classes which render cell components are able to implement optionally.<br>
 * Cells components are renderer components which provide a customized drawing of list, tree or table cells.
 */
@PrivateAPI
@CodeGroup("cezanne-core")
public interface CezanneCellComponent {

}
