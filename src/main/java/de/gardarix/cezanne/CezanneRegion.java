package de.gardarix.cezanne;

import java.io.Serializable;

/**
 * A region that styles are selected by: a Swing component type (by its uiClassID), or a part of a
 * component that a {@link SubRegionDelegate} paints.
 */
public class CezanneRegion implements Serializable {

	private static final long serialVersionUID = 1L;

	protected final String name;
	protected final String uiClassID;
	protected final String uiClassName;
	protected final boolean virtual;

	/**
	 * A region of a component type.
	 *
	 * @param name the name of the region
	 * @param uiClassID the uiClassID of the components of the region
	 * @param uiClassName the class of the UI delegate for them, or null where another library's
	 *        delegate paints them
	 */
	public CezanneRegion(String name, String uiClassID, String uiClassName) {
		this(name, uiClassID, uiClassName, false);
	}

	/**
	 * A sub-region: a part of a component, with no component of its own.
	 */
	public CezanneRegion(String name) {
		this(name, null, null, true);
	}

	protected CezanneRegion(String name, String uiClassID, String uiClassName, boolean virtual) {
		this.name = name;
		this.uiClassID = uiClassID;
		this.uiClassName = uiClassName;
		this.virtual = virtual;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the name styles select this region by
	 */
	public String getRegionName() {
		return name;
	}

	public String getUIClassID() {
		return uiClassID;
	}

	/**
	 * @return the UIDefaults key of the region's delegate
	 */
	public String getUIKey() {
		return uiClassID;
	}

	public String getUIClassName() {
		return uiClassName;
	}

	/**
	 * @return whether no component type maps to this region
	 */
	public boolean isAbstract() {
		return uiClassID == null;
	}

	/**
	 * @return whether this is a part of a component
	 */
	public boolean isVirtual() {
		return virtual;
	}

	/**
	 * @return whether another library's delegate paints the components of this region
	 */
	public boolean isDelegating() {
		return !virtual && uiClassName == null;
	}

	@Override
	public String toString() {
		return name;
	}
}
