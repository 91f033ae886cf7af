package de.gardarix.cezanne;

import java.io.Serializable;

/**
 * The id of a theme object: a path of names below a parent id, separated by '.'.
 */
public class CezanneId implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The separator between the names of a path. */
	public static final char SEPARATOR = '.';

	protected final String id;

	protected CezanneId(String id) {
		this.id = id;
	}

	/**
	 * @return the id of the child with the given name below the parent (a top id for a null parent)
	 */
	public static CezanneId get(CezanneId parent, String name) {
		return new CezanneId(buildId(parent, name));
	}

	/**
	 * @return the path of the child with the given name below the parent
	 */
	protected static String buildId(CezanneId parent, String name) {
		return parent == null ? name : parent.id + SEPARATOR + name;
	}

	/**
	 * Escapes a path so that it holds no '/' (the separator of encoded paths): '%' and '/' become
	 * "%25" and "%2F".
	 */
	protected static String escape(String path) {
		return path.replace("%", "%25").replace("/", "%2F");
	}

	public String asString() {
		return id;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof CezanneId && id.equals(((CezanneId) obj).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return id;
	}
}
