package de.gardarix.cezanne.image;

import de.gardarix.cezanne.CezanneThemeServiceObject;
import de.gardarix.cezanne.service.ServiceProvider;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

/**
 * Interface for resolving objects that can finally resolved to CezanneImages!
 */
@PrivateAPI
@CodeGroup("cezanne-core")
public interface CezanneImageFilter extends CezanneThemeServiceObject<CezanneImageFilter>, CezanneImageProducer, ServiceProvider<CezanneImageFilter> {
	
	/** Each filter is the provider of its own copies. */
	@Override
	default CezanneImageFilter getInstance() {
		return copy();
	}
}
