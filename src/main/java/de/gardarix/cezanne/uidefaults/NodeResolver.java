package de.gardarix.cezanne.uidefaults;

import de.gardarix.util.integrated.CodeGroup;

/**
 * A node of the property tree that stands for another node, chosen by the lookup context.
 */
@CodeGroup("cezanne-core")
public interface NodeResolver {

	public Object resolve(LookupContext context);
}
