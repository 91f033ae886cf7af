/*
 * Resolves UI default values for a look and feel and lets callers replace them. A lookup tries the
 * resolved cache, then user values, then overrides, and only then walks the property tree from
 * rootNode. Any ObjectHolder found is wrapped in a HeldValue, so reads and writes go through the
 * holder each time and are not copied. Null values are stored as NullSentinels markers, so a key
 * set to null still shadows the later sources. Every put or clear empties the whole cache, because
 * compound keys are resolved from their instance key's value.
 */
package de.gardarix.cezanne.uidefaults;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.cezanne.util.NullSentinels;
import de.gardarix.util.integrated.CodeGroup;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Resolves UI default values from user values, overrides and the look and feel's property tree.
 */
@CodeGroup("cezanne-core")
public class UiDefaultsStore {

	protected static final Logger log = Logger.getLogger(UiDefaultsStore.class);
	protected CezanneLookAndFeel lookAndFeel;
	protected CezanneContext<?> context;
	protected PropertyMap2 rootNode;
	protected Map<Object, Object> overrides;
	protected Map<Object, Object> userValues;
	protected Map<Object, Object> resolvedCache;

	/*
	 * ========== Constructor Section ==========
	 */
	public UiDefaultsStore(CezanneLookAndFeel lookAndFeel) {
		this.lookAndFeel = lookAndFeel;
		this.context = CezanneUtil.createContextForLookAndFeel(this.lookAndFeel);
		this.rootNode = new PropertyMap2();
		this.userValues = new HashMap<Object, Object>();
		this.resolvedCache = new HashMap<Object, Object>();
	}

	/*
	 * ========== Business Logic Section ==========
	 */
	public void setOverrides(Map<String, Object> defaults) {
		// The whole map is replaced on each call, so earlier overrides are dropped; a null
		// argument leaves an empty map, not null.
		this.overrides = new HashMap<Object, Object>();
		if (defaults != null) {
			for (Map.Entry<String, Object> entry : defaults.entrySet()) {
				Object value = NullSentinels.wrapNull(entry.getValue());
				if (value instanceof ObjectHolder) {
					// The key is null here, so the HeldValue reads the holder's own value until
					// withKey narrows it.
					value = new HeldValue(this.context, (ObjectHolder) value, null);
				}
				this.overrides.put(entry.getKey(), value);
			}
		}
	}

	public PropertyMap2 getRootNode() {
		return this.rootNode;
	}

	public Object get(Object key) {
		// The cached HeldValue is resolved on every call, so a change inside the holder shows up
		// without clearing the cache.
		Object value = NullSentinels.unwrapNull(this.lookup(key));
		if (value instanceof HeldValue) {
			value = ((HeldValue) value).getValue();
		}
		return value;
	}

	/**
	 * Looks up a key in the cache, then in user values, overrides and finally the property tree.
	 */
	protected Object lookup(Object key) {
		// A hit returns the stored sentinel for null values; a non-String key found nowhere caches
		// plain null, which misses here again next time.
		Object res = this.resolvedCache.get(key);
		if (res != null) {
			return res;
		}
		res = this.getUserValue(key);
		if (res == null) {
			res = this.getOverride(key);
		}
		if (res == null) {
			res = this.resolveKey(key);
		}
		// Example: the first get of a tree key stores the wrapped result of resolveKey, and the
		// next get returns it from this map.
		this.resolvedCache.put(key, res);
		return res;
	}

	protected Object getUserValue(Object key) {
		return this.userValues.get(key);
	}

	protected Object getOverride(Object key) {
		return this.overrides != null ? this.overrides.get(key) : null;
	}

	protected Object resolveKey(Object key) {
		// Only String keys can be split and looked up in the property tree.
		if (!(key instanceof String)) {
			return null;
		}
		// Element 1 is null when the key has no second part.
		String[] splitKey = LookupContext.splitKey((String) key);
		// first part is the reference to an instance
		String instanceKey = splitKey[0];
		Object base = this.getUserValue(instanceKey);
		if (base == null) {
			base = this.getOverride(instanceKey);
		}
		if (base == null) {
			LookupContext context = new LookupContext(this.lookAndFeel, instanceKey);
			base = this.resolveNode(context);
			context.release();
		}
		// if we have any second part we must also have an object which could hold a property...
		if ((splitKey[1] != null)) {
			// The second part is applied as a property key on the instance's holder; if the base
			// is not a HeldValue, the compound key resolves to null.
			base = base instanceof HeldValue ? ((HeldValue) base).withKey(splitKey[1]) : null;
		}
		return NullSentinels.wrapNull(base);
	}

	/**
	 * Walks the property tree along the lookup context and returns the node found.
	 */
	protected Object resolveNode(LookupContext context) {
		// The loop ends on the first node that is neither a resolver nor a map, including null
		// when a segment is absent.
		Object node = rootNode;
		try {
			while (true) {
				if (node instanceof NodeResolver) {
					node = ((NodeResolver) node).resolve(context);
					continue;
				}
				if (node instanceof PropertyMap2) {
					node = ((PropertyMap2) node).get(context.currentSegment());
					// The segment must be read before advancing, so the next map level sees the
					// following segment.
					context.advance();
					continue;
				}
				break;
			}
			if (node instanceof CezanneProperty) {
				node = ((CezanneProperty) node).get(context.getContext());
			}
			// getPropertyKey supplies what is left of the key after the consumed segments, so the
			// HeldValue reads that property from the holder.
			if (node instanceof ObjectHolder) {
				String key = context.getPropertyKey();
				node = new HeldValue(context.getContext(), (ObjectHolder) node, key);
			}
			return node;
		} catch (RuntimeException e) {
			// A failure anywhere in the walk is logged and treated as an absent key, so get
			// returns null instead of throwing.
			log.warn(this, messagePrefix + context.getFullKey(), e);
			return null;
		}
	}

	public Object put(Object key, Object value) {
		Object oldValue = this.lookup(key);
		Object returnValue = null;
		// When the key resolves to a holder, the write goes into the holder and userValues is left
		// unchanged.
		if (oldValue instanceof HeldValue) {
			HeldValue holder = (HeldValue) oldValue;
			returnValue = holder.getValue();
			holder.setValue(value);
		} else {
			if (value instanceof ObjectHolder) {
				value = new HeldValue(this.context, (ObjectHolder) value, null);
			}
			this.userValues.put(key, NullSentinels.wrapNull(value));
			// The caller gets the previous value without its null sentinel, matching what get
			// would have returned.
			returnValue = NullSentinels.unwrapNull(oldValue);
		}
		// The whole cache is emptied because a new value for an instance key changes every
		// compound key built on it.
		this.clearResolvedCache();
		return returnValue;
	}

	public Set<Object> getKeys() {
		Set<Object> result = new HashSet<Object>();
		// user defined values
		result.addAll(this.userValues.keySet());
		// overrides
		if (this.overrides != null) {
			result.addAll(this.overrides.keySet());
		}
		// determine which keys are contributed by the look and feel's property tree
		LookupContext ctx = new LookupContext(this.lookAndFeel, null);
		try {
			this.collectKeys(result, ctx, this.rootNode);
		} finally {
			ctx.release();
		}
		return result;
	}

	protected void collectKeys(Set<Object> result, LookupContext context, Object node) {
		// check if node is resolvable
		if (node instanceof NodeResolver) {
			// One resolution step is applied here, while resolveNode keeps resolving until the
			// node is no longer a resolver.
			node = ((NodeResolver) node).resolve(context);
		}
		// check if node is a property map
		if (node instanceof PropertyMap2) {
			PropertyMap2 map = (PropertyMap2) node;
			for (String key : map.keys()) {
				Object subNode = map.get(key);
				LookupContext newContext = context.child(key);
				// Advancing moves the child context past its own segment, so getFullKey at a leaf
				// gives the complete path.
				newContext.advance();
				this.collectKeys(result, newContext, subNode);
				newContext.release();
			}
			return;
		}
		// add full key to result
		if (context.getFullKey() != null) {
			// Leaves whose context has no full key add nothing.
			result.add(context.getFullKey());
		}
	}

	public void clear() {
		// Only user values are removed; overrides and the property tree still supply values
		// afterwards.
		this.userValues.clear();
		this.clearResolvedCache();
	}

	/**
	 * @see #resolvedCache
	 */
	public void clearResolvedCache() {
		this.resolvedCache.clear();
	}

	/*
	 * ========== Helper Class Section ==========
	 */
	/**
	 * Value held by an {@link ObjectHolder} under a key within a context.
	 */
	protected static class HeldValue {

		protected CezanneContext<?> context;
		protected ObjectHolder holder;
		protected String key;
		/** Whether the holder itself is returned instead of its held value. */
		protected boolean direct;

		/**
		 * Key that makes a HeldValue return its holder instead of a held value; the constructor
		 * compares against it with equals.
		 */
		private static final String directKey;
		static {
			char[] data = "".toCharArray();
			for (int i = 0, cnt = data.length; i < cnt; i++) {
				int keyByte;
				switch (i % 5) {
					case 0:
						keyByte = 3;
						break;
					case 1:
						keyByte = 32;
						break;
					case 2:
						keyByte = 99;
						break;
					case 3:
						keyByte = 120;
						break;
					default:
						keyByte = 102;
						break;
				}
				data[i] = (char) (data[i] ^ keyByte);
			}
			directKey = new String(data).intern();
		}

		public HeldValue(CezanneContext<?> context, ObjectHolder holder, String key) {
			super();
			this.context = context;
			this.holder = holder;
			this.key = key;
			this.direct = UiDefaultsStore.HeldValue.directKey.equals(key);
		}

		public Object getValue() {
			if (this.direct) {
				return this.holder;
			} else {
				// A null key asks the holder for its value as a whole.
				return this.holder.getHeldValue(this.context, this.key);
			}
		}

		public void setValue(Object value) {
			this.holder.setHeldValue(this.context, this.key, value);
		}

		public HeldValue withKey(String key) {
			// The copy shares context and holder, so writes through either one reach the same
			// object.
			return new HeldValue(this.context, this.holder, key);
		}
	}

	/**
	 * Text logged before the full key when resolveNode catches an exception.
	 */
	private static final String messagePrefix;
	static {
		char[] data = "".toCharArray();
		for (int i = 0, cnt = data.length; i < cnt; i++) {
			int keyByte;
			switch (i % 5) {
				case 0:
					keyByte = 100;
					break;
				case 1:
					keyByte = 1;
					break;
				case 2:
					keyByte = 35;
					break;
				case 3:
					keyByte = 95;
					break;
				default:
					keyByte = 47;
					break;
			}
			data[i] = (char) (data[i] ^ keyByte);
		}
		messagePrefix = new String(data).intern();
	}
}
