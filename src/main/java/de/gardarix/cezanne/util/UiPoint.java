/*
 * A java.awt.Point marked as a UIResource, so Swing look-and-feel code can tell values it
 * installed from values set by the application.
 */
package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Point;

import javax.swing.plaf.UIResource;

/**
 * Point marked as a {@link UIResource}.
 */
@CodeGroup("cezanne-core")
public class UiPoint extends Point implements UIResource {
	private static final long serialVersionUID = 1L;

	public UiPoint() {
		super();
	}

	public UiPoint(int x, int y) {
		super(x, y);
	}
}
