/*
 * A lazily filtered color that also carries the Swing UIResource marker; ColorContext picks it for
 * UIResource source colors so the result keeps that marker.
 */
package de.gardarix.cezanne.theme.filter.impl;

import de.gardarix.util.integrated.CodeGroup;

import javax.swing.plaf.UIResource;

@CodeGroup("cezanne-core")
public class UIResourceFilteredColor extends FilteredColor implements UIResource {

	private static final long serialVersionUID = 1L;

	public UIResourceFilteredColor(ColorContext context) {
		super(context);
	}

}
