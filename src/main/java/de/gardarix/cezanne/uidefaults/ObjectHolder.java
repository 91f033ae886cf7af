package de.gardarix.cezanne.uidefaults;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.util.integrated.CodeGroup;

/**
 * A theme object that holds a UI default value, read and written under a property key (null for
 * the held object's main value) within a context.
 */
@CodeGroup("cezanne-core")
public interface ObjectHolder {

	public Object getHeldValue(CezanneContext<?> context, String key);

	public void setHeldValue(CezanneContext<?> context, String key, Object value);
}
