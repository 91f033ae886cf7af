package de.gardarix.cezanne;

import de.gardarix.util.integrated.CodeGroup;

import java.io.Serializable;

/**
 * Tagging interface.
 * 
 */
@CodeGroup("cezanne-core")
public interface CezanneSerializable
extends Serializable
{

}
