package de.gardarix.cezanne.service;

import de.gardarix.util.integrated.CodeGroup;

/***
 * A ServiceProvider instance finally provides an instance of the service type.
 * The {@link CezanneServiceLocator} sorts the known providers by {@link #getPriority()}
 * and groups them by their {@link #getID() ID}.
 * 
 * @param <S> The type of the requested service
 */
@CodeGroup("cezanne-util")
public interface ServiceProvider<S> {

	/** @return The instance of the service. */
	S getInstance();

	/**
	 * @return The priority {@link CezanneServiceLocator ServiceLocator} uses to 
	 * sort the list of potential instances found; lower values come first.
	 */
	int getPriority();

	/** @return the ID. */
	String getID();

	/** @return {@code true} if {@link #getInstance()} is not null. */
	boolean isAvailable();
}
