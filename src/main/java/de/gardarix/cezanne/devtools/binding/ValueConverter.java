package de.gardarix.cezanne.devtools.binding;

import de.gardarix.util.integrated.CodeGroup;

/**
 * Used to provide converter between two value types.
 * 
 * @param <SOURCE> the source type
 * @param <TARGET> the target type
 */
@CodeGroup ( "cezanne-devtools" )
public interface ValueConverter<SOURCE, TARGET> {
    /** Converts the source to a target. */
    public TARGET convert(SOURCE currentSrc, TARGET currentTrg);

    /** Converts the target to a source. */
    public SOURCE convertBack(SOURCE currentSrc, TARGET currentTrg);
}
