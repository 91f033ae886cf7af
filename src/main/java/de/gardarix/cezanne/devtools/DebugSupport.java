package de.gardarix.cezanne.devtools;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.ProductProperties;
import de.gardarix.util.integrated.CodeGroup;

/**
 * What the developer tools know of the running look and feel.
 */
@CodeGroup("cezanne-devtools")
public class DebugSupport {

	/** The product properties; the product ships none, so the set is empty. */
	protected static final ProductProperties productProperties = new ProductProperties(null);

	/**
	 * @return whether the current look and feel has its developer tools
	 */
	public static boolean isAvailable() {
		CezanneLookAndFeel laf = CezanneLookAndFeel.get(null);
		return laf != null && laf.getDeveloperTools() != null;
	}

	public static ProductProperties getProductProperties() {
		return productProperties;
	}
}
