package de.gardarix.cezanne.painter;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.color.CezanneColor;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.Insets;

/**
 * Configuration of a fill painter: how it fills, which insets it leaves out and its two colours.
 */
@CodeGroup("cezanne-core")
public class FillPainterConfig extends StyleBase {
	private static final long serialVersionUID = 1L;
	
	/** How the area is filled. */
	public enum FillMode {
		/** With the primary colour. */
		SOLID,
		/** With a gradient from the primary to the secondary colour along x. */
		HORIZONTAL_GRADIENT,
		/** With a gradient from the primary to the secondary colour along y. */
		VERTICAL_GRADIENT
	}
	
	/** Which insets are left out of the filled area. */
	public enum InsetsMode {
		/** None: the whole region is filled. */
		REGION,
		/** The insets of the context or component. */
		INSETS,
		/** The border insets and the margin of the component. */
		INSETS_WITHOUT_MARGIN
	}
	
	protected FillMode		fillMode	= FillMode.SOLID;
	protected InsetsMode	insetsMode;
	/** Left out of the area last, whatever the insets mode. May be null. */
	protected Insets		fillInsets;
	protected CezanneColor	primaryColor, secondaryColor;
	
	public FillMode getFillMode() {
		return fillMode;
	}
	
	public void setFillMode(final FillMode fillMode) {
		this.fillMode = fillMode;
	}
	
	public InsetsMode getInsetsMode() {
		return insetsMode;
	}
	
	public void setInsetsMode(final InsetsMode insetsMode) {
		this.insetsMode = insetsMode;
	}
	
	public Insets getFillInsets() {
		return fillInsets;
	}
	
	public void setFillInsets(final Insets fillInsets) {
		this.fillInsets = fillInsets;
	}
	
	/** @return the primary colour in the given context, or null if none is set */
	public Color getPrimaryColor(final CezanneContext<?> ctx) {
		return primaryColor == null ? null : primaryColor.getColor(ctx);
	}
	
	public void setPrimaryColor(final CezanneColor primaryColor) {
		this.primaryColor = primaryColor;
	}
	
	/** @return the secondary colour in the given context, or null if none is set */
	public Color getSecondaryColor(final CezanneContext<?> ctx) {
		return secondaryColor == null ? null : secondaryColor.getColor(ctx);
	}
	
	public void setSecondaryColor(final CezanneColor secondaryColor) {
		this.secondaryColor = secondaryColor;
	}
	
	@Override
	public FillPainterConfig clone() {
		final FillPainterConfig object = (FillPainterConfig) super.clone();
		// The insets are mutable, so the copy gets its own.
		object.fillInsets = fillInsets == null ? null : (Insets) fillInsets.clone();
		return object;
	}
}
