/*
 * Wraps another region accessor and answers every query by calling the wrapped accessor with the
 * same look and feel, component and delegate, returning its result unchanged. A subclass overrides
 * only the values it alters, for example the state or the direction, and the other lookups stay
 * with the wrapped accessor.
 */
package de.gardarix.cezanne;

import java.awt.Component;
import java.awt.Rectangle;

/**
 * A region accessor that hands each call on to another one; subclasses override the values they
 * change.
 */
public class CezanneDelegatingRegionAccessor implements CezanneRegionAccessor {

	/**
	 * The delegate is set once in the constructor and is never checked for null, so a null
	 * accessor fails on the first query.
	 */
	protected final CezanneRegionAccessor delegate;

	public CezanneDelegatingRegionAccessor(CezanneRegionAccessor delegate) {
		this.delegate = delegate;
	}

	@Override
	public CezanneRegion getRegion(CezanneLookAndFeel laf, Component component, CezanneUI<?> ui) {
		return delegate.getRegion(laf, component, ui);
	}

	@Override
	public String getName(CezanneLookAndFeel laf, Component component, CezanneUI<?> ui) {
		return delegate.getName(laf, component, ui);
	}

	@Override
	public String getTag(CezanneLookAndFeel laf, Component component, CezanneUI<?> ui) {
		return delegate.getTag(laf, component, ui);
	}

	@Override
	public CezanneOrientation getOrientation(CezanneLookAndFeel laf, Component component, CezanneUI<?> ui) {
		return delegate.getOrientation(laf, component, ui);
	}

	@Override
	public CezanneDirection getDirection(CezanneLookAndFeel laf, Component component, CezanneUI<?> ui) {
		return delegate.getDirection(laf, component, ui);
	}

	@Override
	public String getCustomStyleBindingValue(CezanneLookAndFeel laf, Component component, CezanneUI<?> ui) {
		return delegate.getCustomStyleBindingValue(laf, component, ui);
	}

	@Override
	public int getState(CezanneLookAndFeel laf, Component component, CezanneUI<?> ui) {
		return delegate.getState(laf, component, ui);
	}

	@Override
	public Rectangle getBounds(CezanneLookAndFeel laf, Component component, CezanneUI<?> ui) {
		// The rectangle is passed on exactly as the delegate returns it, so any change a caller
		// makes to it is seen by the delegate if it keeps that instance.
		return delegate.getBounds(laf, component, ui);
	}
}
