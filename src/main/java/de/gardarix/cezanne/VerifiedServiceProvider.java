package de.gardarix.cezanne;

import de.gardarix.cezanne.service.CezanneDefaultServiceProvider;
import de.gardarix.util.integrated.CodeGroup;

/**
 * A {@link CezanneDefaultServiceProvider} that only returns the
 * created {@link NativeLibraryLoader} instance if it's available.
 */
@CodeGroup("cezanne-core")
public class VerifiedServiceProvider extends CezanneDefaultServiceProvider<NativeLibraryLoader> {

	/**
	 * Creates the {@link CezanneDefaultServiceProvider} for the specified {@link NativeLibraryLoader}.
	 * 
	 * @param className the fully qualified name of the loader class.
	 * @param priority the priority in combination with other loader providers.
	 * @param id the service name ID.
	 */
	public VerifiedServiceProvider(String className, int priority, String id) {
		super(NativeLibraryLoader.class, className, priority, id);
	}

	@Override
	protected NativeLibraryLoader createInstance() throws Throwable {
		NativeLibraryLoader loaderInstance = super.createInstance();
		return loaderInstance.isAvailable() ? loaderInstance : null;
	}

}
