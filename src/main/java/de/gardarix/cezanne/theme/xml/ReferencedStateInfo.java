package de.gardarix.cezanne.theme.xml;

import de.gardarix.cezanne.CezanneStateInfo;
import de.gardarix.util.integrated.CodeGroup;

/**
 * A state info that holds no values of its own: for its component state, the values of the
 * referenced component state apply.
 */
@CodeGroup("cezanne-core")
public class ReferencedStateInfo extends CezanneStateInfo {

	private static final long serialVersionUID = 1L;

	/** The component state whose values apply. */
	protected final int referencedState;

	public ReferencedStateInfo(int componentState, int referencedState) {
		this.componentState = componentState;
		this.referencedState = referencedState;
	}
}
