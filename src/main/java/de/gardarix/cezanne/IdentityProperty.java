package de.gardarix.cezanne;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.util.integrated.CodeGroup;

/**
 * Identisches Property, für Daten, die nicht durch die {@link PropertyBinding Property-Bindung} verändert werden müssen.
 */
@CodeGroup("cezanne-core")
public class IdentityProperty<S> extends PropertyBinding<S, S> {
	/**
	 * Constructor, hinterlegt den Wert.
	 * @param property Property.
	 */
	public IdentityProperty(CezanneProperty<S> property) {
		super(property);
	}

	@Override
	protected S convert(S source) {
		return source;
	}
}
