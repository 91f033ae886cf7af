package de.gardarix.cezanne;

import java.awt.Rectangle;

/**
 * A delegate that styles a header part of its component: it gives the name and tag the style of
 * that part is selected by, and the bounds of the part.
 *
 * @param <T> the component type
 */
public interface CezanneHeaderStyleable<T extends javax.swing.JComponent> extends CezanneUI<T> {

	String getHeaderName();

	String getHeaderTag();

	Rectangle getRegionBounds();
}
