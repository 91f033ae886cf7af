package de.gardarix.cezanne.cache;

import de.gardarix.util.integrated.CodeGroup;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A cache that holds its values by soft references, at most a number of them (the least recently
 * used go first), each until it has not been used for its life time.
 *
 * @param <T> the type of the cached values
 */
@CodeGroup("cezanne-core")
public abstract class AbstractCache<T> implements Cache<T> {
	
	/** Runs the purge tasks of all caches. */
	protected static final Timer timer = new Timer(AbstractCache.class.getSimpleName(), true);
	
	protected final Store store;
	protected final ReferenceQueue<T> queue = new ReferenceQueue<T>();
	protected final SizeEstimator<T> sizeEstimator;
	protected final long lifeTime;
	/** Drops the entries unused for the life time; null if the life time is not positive. */
	protected TimerTask purgeTask;
	
	/**
	 * @param maxElements the most values held at once
	 * @param lifeTime the milliseconds a value is held without use; not positive for ever
	 * @param sizeEstimator estimates the memory of a value
	 */
	public AbstractCache(final int maxElements, final long lifeTime, final SizeEstimator<T> sizeEstimator) {
		this.store = new Store(maxElements);
		this.lifeTime = lifeTime;
		this.sizeEstimator = sizeEstimator;
		if (lifeTime > 0) {
			purgeTask = new TimerTask() {
				@Override
				public void run() {
					purge();
				}
			};
			timer.schedule(purgeTask, lifeTime, lifeTime);
		}
	}
	
	@Override
	public synchronized T get(final CezanneCacheKey key) {
		removeCollected();
		final Entry entry = store.get(key);
		if (entry == null) {
			return null;
		}
		entry.used = System.currentTimeMillis();
		return entry.get();
	}
	
	@Override
	public synchronized void put(final CezanneCacheKey key, final T value) {
		removeCollected();
		if (value == null) {
			store.remove(key);
		} else {
			store.put(key, new Entry(value, key, sizeEstimator == null ? 0 : sizeEstimator.estimateSize(value)));
		}
	}
	
	/** Drops the entries whose values were collected or not used for the life time. */
	public synchronized void purge() {
		removeCollected();
		final long oldest = System.currentTimeMillis() - lifeTime;
		for (final Iterator<Entry> it = store.values().iterator(); it.hasNext();) {
			if (it.next().used < oldest) {
				it.remove();
			}
		}
	}
	
	protected void removeCollected() {
		Reference<? extends T> ref;
		while ((ref = queue.poll()) != null) {
			final Object key = ((Entry) ref).getKey();
			if (store.get(key) == ref) {
				store.remove(key);
			}
		}
	}
	
	/** A value with its key, estimated size and the time it was last used. */
	protected class Entry extends SizedSoftReference<T> {
		protected long used = System.currentTimeMillis();
		
		public Entry(final T value, final Object key, final long size) {
			super(value, key, size, queue);
		}
	}
	
	/** The entries in order of use, the least recently used first. */
	protected class Store extends LinkedHashMap<Object, Entry> {
		private static final long serialVersionUID = 1L;
		
		protected final int maxElements;
		
		public Store(final int maxElements) {
			super(16, 0.75f, true);
			this.maxElements = maxElements;
		}
		
		@Override
		protected boolean removeEldestEntry(final Map.Entry<Object, Entry> eldest) {
			return size() > maxElements;
		}
		
		/** @return the number of entries and their estimated bytes */
		public String getSummary() {
			long bytes = 0;
			for (final Entry entry : values()) {
				bytes += entry.getSize();
			}
			return size() + " / " + maxElements + " entries, " + bytes + " bytes";
		}
	}
}
