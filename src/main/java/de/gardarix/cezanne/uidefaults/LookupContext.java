package de.gardarix.cezanne.uidefaults;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;

/**
 * The walk of a UI default key along the property tree: the key's segments, the one reached, and
 * the context the values are resolved in.
 */
@CodeGroup("cezanne-core")
public class LookupContext {

	protected static final char SEGMENT_SEPARATOR = '.';
	protected static final char PROPERTY_SEPARATOR = '#';

	protected final CezanneLookAndFeel lookAndFeel;
	protected final String fullKey;
	protected final String[] segments;
	protected int index;
	protected CezanneContext<?> context;

	public LookupContext(CezanneLookAndFeel lookAndFeel, String fullKey) {
		this.lookAndFeel = lookAndFeel;
		this.fullKey = fullKey;
		this.segments = fullKey == null ? new String[0] : fullKey.split("\\" + SEGMENT_SEPARATOR, -1);
	}

	/**
	 * Splits a key into the instance key and the property of the instance (null where none).
	 */
	public static String[] splitKey(String key) {
		int pos = key.indexOf(PROPERTY_SEPARATOR);
		if (pos < 0) {
			return new String[] { key, null };
		}
		return new String[] { key.substring(0, pos), key.substring(pos + 1) };
	}

	/**
	 * @return the segment reached, null once all are passed
	 */
	public String currentSegment() {
		return index < segments.length ? segments[index] : null;
	}

	public void advance() {
		index++;
	}

	/**
	 * @return the rest of the key after the segments passed, the key of a held value's property
	 */
	public String getPropertyKey() {
		if (index >= segments.length) {
			return null;
		}
		StringBuilder rest = new StringBuilder(segments[index]);
		for (int i = index + 1; i < segments.length; i++) {
			rest.append(SEGMENT_SEPARATOR).append(segments[i]);
		}
		return rest.toString();
	}

	public String getFullKey() {
		return fullKey;
	}

	/**
	 * @return the context of the look and feel the values are resolved in, created on first use
	 */
	public CezanneContext<?> getContext() {
		if (context == null) {
			context = CezanneUtil.createContextForLookAndFeel(lookAndFeel);
		}
		return context;
	}

	/**
	 * @return a context one segment deeper, for the walk over the whole tree
	 */
	public LookupContext child(String segment) {
		LookupContext child = new LookupContext(lookAndFeel, fullKey == null ? segment : fullKey + SEGMENT_SEPARATOR + segment);
		child.index = index;
		child.context = context;
		return child;
	}

	public void release() {
		context = null;
	}
}
