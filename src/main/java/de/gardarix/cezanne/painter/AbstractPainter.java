/*
 * Base for painters driven by a style object of type T. paint runs paintContent only when the
 * config is null, has no condition, or has a condition that matches the context. hitTest answers
 * null, meaning no opinion, unless a config exists and is enabled; in that case it defers to
 * hitTestOwn. Subclasses supply paintContent and may narrow hitTestOwn. clone gives the copy its
 * own config clone and reruns initName, so subclass hooks that rebuild per-instance state also run
 * on copies.
 */
package de.gardarix.cezanne.painter;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.util.BindingException;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Graphics;
import java.awt.Rectangle;

@CodeGroup("cezanne-core")
public abstract class AbstractPainter<T extends StyleBase> implements Painter2 {
	private static final long serialVersionUID = 1L;
	
	protected T config;
	
	protected String name;
	
	/** Creates a painter with a null configuration. */
	public AbstractPainter() {
		this(null);
	}
	
	public AbstractPainter(T config) {
		this.config = config;
		// Called from the constructor, so an override runs before the subclass's own field
		// initializers and constructor body.
		initName();
	}
	
	protected void initName() {
		name = this.getClass().getSimpleName();
	}
	
	/**
	 * Gets the configuration for this painter.
	 * 
	 * @return the configuration
	 */
	public T getConfig() {
		return config;
	}
	
	@Override
	public Boolean hitTest(final CezanneContext<?> ctx, final Rectangle r, final int x, final int y) {
		if (config != null && config.isEnabled()) {
			return hitTestOwn(ctx, r, x, y);
		} else {
			return null;
		}
	}
	
	protected boolean hitTestOwn(final CezanneContext<?> ctx, final Rectangle r, final int x, final int y) {
		return true;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public AbstractPainter<T> clone() {
		try {
			AbstractPainter<T> object = (AbstractPainter<T>) super.clone();
			// The copy gets its own config, so editing it leaves the original painter alone; how
			// deep that copy goes depends on the config's clone.
			object.config = config == null ? null : (T) config.clone();
			object.initName();
			return object;
		} catch (final CloneNotSupportedException e) {
			// CloneNotSupportedException is checked, so it is wrapped here and callers need not
			// declare it.
			throw new BindingException(this, e);
		}
	}
	
	@Override
	public Painter2 transform(final Painter2 next) {
		if (next == null) {
			return this;
		} else {
			return next.self();
		}
	}
	
	@Override
	public Painter2 self() {
		return this;
	}
	
	@Override
	@PrivateAPI
	public void paint(final CezanneContext<?> ctx, final Graphics g, final int x, final int y, final int w, final int h) {
		// A null config or a null condition paints unconditionally. Only a present condition that
		// fails to match suppresses painting.
		if (config == null || config.getCondition() == null || config.getCondition().matches(ctx)) {
			paintContent(ctx, g, x, y, w, h);
		}
	}
	
	protected abstract void paintContent(CezanneContext<?> ctx, Graphics g, int x, int y, int w, int h);
	
	
	public static int cloneCount;
}
