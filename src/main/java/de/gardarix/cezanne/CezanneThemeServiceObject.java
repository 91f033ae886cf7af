package de.gardarix.cezanne;

/**
 * An object of a theme that a service provider hands out by name (a color or image filter type):
 * the theme parser takes a fresh instance of it, sets its parent and its parameters.
 *
 * @param <S> the type of the object
 */
public interface CezanneThemeServiceObject<S> {

	/**
	 * @return a new object of the class of this one, made by its no-argument constructor
	 */
	@SuppressWarnings("unchecked")
	default S getInstance() {
		try {
			return (S) getClass().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(getClass().getName(), e);
		}
	}

	S copy();

	void setParent(S parent);

	void setParameters(LocalizedStringMap parameters);

	void addParameters(CezanneThemeObjectParameterList parameters);
}
