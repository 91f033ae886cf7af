package de.gardarix.cezanne;

import de.gardarix.util.integrated.CodeGroup;

import java.io.Serializable;

/**
 * <p>Something that carries a score.</p>
 *
 */
@CodeGroup("cezanne-core")
public interface CezanneScorable extends Serializable {

    /**
     * <p>getScore.</p>
     *
     * @return a double.
     */
    double getScore();

}
