package de.gardarix.cezanne;

import java.util.Properties;

/**
 * The properties of a product, with the properties of the product it builds on as defaults.
 */
public class ProductProperties extends Properties {

	private static final long serialVersionUID = 1L;

	protected final ProductProperties parent;

	public ProductProperties(ProductProperties parent) {
		super(parent);
		this.parent = parent;
	}

	/**
	 * @return the properties of the product this one builds on, or null
	 */
	public ProductProperties getParent() {
		return parent;
	}
}
