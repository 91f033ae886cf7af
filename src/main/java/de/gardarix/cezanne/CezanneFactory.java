package de.gardarix.cezanne;

import de.gardarix.util.integrated.CodeGroup;

/**
 * Creates the painters that a painter group runs.
 */
@CodeGroup("cezanne-core")
public class CezanneFactory {

	/**
	 * Creates a painter of the given type for the given owner (the group that runs it).
	 *
	 * @param owner the group the painter is created for
	 * @param type the painter class, with a public no-argument constructor
	 * @return the new painter
	 */
	public <P> P create(Object owner, Class<P> type) {
		try {
			return type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(type.getName(), e);
		}
	}
}
