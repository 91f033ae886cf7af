package de.gardarix.cezanne.util;

import java.awt.Component;

/**
 * A request to {@link PopupDisplay} to show a text or a symbol over a window for a while.
 */
public class PopupRequest {

	/**
	 * What the popup shows.
	 */
	public enum Shape {
		POLYGON_PLUS, POLYGON_MINUS, POLYGON_FLASH, TEXT
	}

	protected final Component component;
	protected final Shape type;
	protected final String text;
	protected final int delay;
	protected final boolean stretch;
	protected final float alpha;

	/**
	 * A symbol stretched over the window, half transparent.
	 *
	 * @param component the component whose window the popup covers, or null for the active window
	 * @param delay the time it shows, in milliseconds
	 */
	public PopupRequest(Component component, Shape type, int delay) {
		this(component, type, null, delay, true, 0.5f);
	}

	/**
	 * A text.
	 *
	 * @see #PopupRequest(Component, Shape, int)
	 */
	public PopupRequest(Component component, String text, int delay) {
		this(component, Shape.TEXT, text, delay, false, 0.8f);
	}

	protected PopupRequest(Component component, Shape type, String text, int delay, boolean stretch, float alpha) {
		this.component = component;
		this.type = type;
		this.text = text;
		this.delay = delay;
		this.stretch = stretch;
		this.alpha = alpha;
	}

	public Component getComponent() {
		return component;
	}

	public Shape getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public int getDelay() {
		return delay;
	}

	public boolean isStretch() {
		return stretch;
	}

	public float getAlpha() {
		return alpha;
	}
}
