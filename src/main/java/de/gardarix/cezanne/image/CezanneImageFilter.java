package de.gardarix.cezanne.image;

import de.gardarix.cezanne.CezanneThemeServiceObject;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

/**
 * Interface for resolving objects that can finally resolved to CezanneImages!
 */
@PrivateAPI
@CodeGroup("cezanne-core")
public interface CezanneImageFilter extends CezanneThemeServiceObject<CezanneImageFilter>, CezanneImageProducer {
	
	/** @return the id a theme names the filter by */
	String getID();
	
	int getPriority();
	
	boolean isCacheable();
	
	/** The service hands out a prototype; each theme element gets a copy of it. */
	@Override
	default CezanneImageFilter getInstance() {
		return copy();
	}
}
