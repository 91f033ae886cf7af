/*
 * Keeps, for each service class, its providers grouped by category ID, with each list sorted by
 * ascending priority. The first lookup of a service class loads its providers through
 * ProviderLoader and files each one both in the generic category, keyed by strings[0], and in the
 * category of its own ID. register and unregister then edit both of those lists. loadService takes
 * the head of a list, while iterateProviders walks a list lazily and asks each provider for its
 * instance. The shared map is a plain HashMap with no locking in this class.
 */
package de.gardarix.cezanne.service;

import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@PrivateAPI
@CodeGroup("cezanne-util")
public class CezanneServiceLocator {

	/** Mapping to store a list of providers for any known service. */
	protected static Map<Class<?>, Map<String, List<? extends ServiceProvider<?>>>> providers = new HashMap<Class<?>, Map<String, List<? extends ServiceProvider<?>>>>();

	public static <S> Iterable<S> iterateProviders(Class<S> service) {
		return iterateProviders(service, strings[0]);
	}

	/**
	 * The lookup is deferred until iterator() is called, so each iteration sees providers
	 * registered after the Iterable was created.
	 */
	public static <S> Iterable<S> iterateProviders(final Class<S> service, final String id) {
		return new Iterable<S>() {

			@Override
			public Iterator<S> iterator() {
				List<ServiceProvider<S>> sorted = providersFor(service, id);
				return new ServiceIterator<S>(sorted);
			}
		};
	}

	public static <S> S loadService(Class<S> service) {
		return loadService(service, strings[0]);
	}

	/**
	 * Returns the instance of the lowest-priority provider, which may be null if that provider
	 * cannot create one; no later provider is tried. A null result also comes from an empty list,
	 * and the lookup itself leaves an empty list stored for that id.
	 */
	public static <S> S loadService(Class<S> service, String id) {
		List<ServiceProvider<S>> sorted = providersFor(service, id);
		if (sorted.isEmpty()) {
			return null;
		}
		return sorted.get(0).getInstance();
	}

	@PrivateAPI
	public static <S> void register(Class<S> service, ServiceProvider<S> provider) {
		boolean suppressed = CezanneDefaultServiceProvider.loggingSuppressed;
		// add to list of 'generic' providers
		List<ServiceProvider<S>> sorted = providersFor(service, strings[0]);
		// Duplicates are detected with List.contains, that is, with the providers' equals.
		if (sorted.contains(provider)) {
			throw new IllegalArgumentException(strings[1]);
		}
		sorted.add(provider);
		// The list is re-sorted after every add; Collections.sort is stable, so a newcomer with an
		// equal priority goes after existing ones, e.g. [10, 20] plus a new 10 gives [10 old, 10
		// new, 20].
		sortProviders(sorted);

		// add to list of service specific providers
		sorted = providersFor(service, provider.getID());
		// Guarded because, when the provider's ID equals the generic key, this is the same list,
		// which already holds the provider.
		if (!sorted.contains(provider)) {
			sorted.add(provider);
		}
		sortProviders(sorted);
		if (suppressed) {
			Logger.flowFlag = !Logger.flowFlag;
		}
	}

	@PrivateAPI
	public static <S> void unregister(Class<S> service, ServiceProvider<S> provider) {
		List<? extends ServiceProvider<?>> list = providersFor(service, strings[0]);
		// Only removal from the generic list is checked; the ID list is cleaned afterwards without
		// a check.
		if (!list.remove(provider)) {
			throw new IllegalArgumentException(strings[2]);
		}

		list = providersFor(service, provider.getID());
		list.remove(provider);
	}

	/**
	 * Removes all providers associated to a given id for the given service type.
	 * 
	 * @param service The service to use
	 * @param id The Id/category to use
	 */
	@PrivateAPI
	public static <S> void unregister(Class<S> service, String id) {
		boolean suppressed = CezanneDefaultServiceProvider.loggingSuppressed;
		// Iterates over a copy, because each unregister call removes the provider from this very
		// list.
		for (ServiceProvider<S> sp : new ArrayList<ServiceProvider<S>>(providersFor(service, id)))
		{
			unregister(service, sp);
			if (suppressed) {
				return;
			}
		}
	}

	protected static <S> List<ServiceProvider<S>> providersFor(Class<S> service, String id) {
		Map<String, List<? extends ServiceProvider<?>>> categories = providers.get(service);
		if (categories == null) {
			categories = new HashMap<String, List<? extends ServiceProvider<?>>>();
			providers.put(service, categories);
			// Runs once per service class: categories is stored before loading, so even a load
			// that finds nothing is not repeated.
			ProviderLoader<S> finder = new ProviderLoader<S>(service);
			List<ServiceProvider<S>> sorted = finder.load();

			sortProviders(sorted);
			categories.put(strings[0], sorted);
			for (ServiceProvider<S> ql : sorted) {
				String key = ql.getID();
				List<? extends ServiceProvider<?>> sortedC = categories.get(key);
				if (sortedC == sorted) {
					continue; // the ID is the generic category's: listed there already
				}
				if (sortedC == null) {
					sortedC = new ArrayList<ServiceProvider<S>>();
					categories.put(key, sortedC);
				}
				( (List<ServiceProvider<S>>) sortedC ).add(ql);
			}
		}
		// An unknown id gets a new empty list stored in the map, so callers can add to it and
		// later lookups return that same list.
		List<ServiceProvider<S>> sorted = (List<ServiceProvider<S>>) categories.get(id);
		if (sorted == null) {
			sorted = new ArrayList<ServiceProvider<S>>();
			categories.put(id, sorted);
		}
		return sorted;
	}

	protected static <S> void sortProviders(List<ServiceProvider<S>> providers) {
		Collections.sort(providers, PriorityComparator.INSTANCE);
	}

	protected static class ServiceIterator<S> implements Iterator<S> {

		protected Iterator<ServiceProvider<S>> delegate;

		/**
		 * A null list yields an iterator with no elements.
		 */
		public ServiceIterator(List<ServiceProvider<S>> sorted) {
			if (sorted != null) {
				delegate = sorted.iterator();
			}
		}

		@Override
		public boolean hasNext() {
			return delegate != null && delegate.hasNext();
		}

		@Override
		public S next() {
			// Yields the provider's instance, which may be null.
			return delegate.next().getInstance();
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}
	}

	protected static class PriorityComparator implements Comparator<ServiceProvider<?>> {

		public static final PriorityComparator INSTANCE = new PriorityComparator();

		@Override
		public int compare(ServiceProvider<?> o1, ServiceProvider<?> o2) {
			// Compares explicitly instead of returning p1 - p2, which would overflow, e.g. for
			// Integer.MIN_VALUE against 1.
			int p1 = o1.getPriority();
			int p2 = o2.getPriority();
			if (p1 < p2) {
				return -1;
			}
			if (p1 > p2) {
				return 1;
			}
			return 0;
		}

	}

	/**
	 * Filled once by the static initializer below; entry 0 is the generic category key and entries
	 * 1 and 2 are the exception messages used by register and unregister.
	 */
	private static final String[] strings;

	static {
		String[] decoded = new String[3];
		String[] target = decoded;
		int slot = 0;
		String encoded = "";
		int next = -1;
		decode: while (true) {
			int current = next;
			char[] buffer = encoded.toCharArray();
			int length = buffer.length;
			int pos = 0;
			int limit = length;
			int state;
			if (length == 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						switch (pos % 5) {
						case 0:
							key = 103;
							break;
						case 1:
							key = 71;
							break;
						case 2:
							key = 8;
							break;
						case 3:
							key = 86;
							break;
						default:
							key = 9;
							break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if (limit != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					state = 1;
					continue;
				}
				if (limit <= pos) {
					String plain = new String(buffer).intern();
					switch (current) {
					case 0:
						target[slot] = plain;
						target = decoded;
						slot = 2;
						encoded = "";
						next = 1;
						continue decode;
					case 1:
						target[slot] = plain;
						break decode;
					default:
						target[slot] = plain;
						target = decoded;
						slot = 1;
						encoded = "";
						next = 0;
						continue decode;
					}
				}
				state = 0;
			}
		}
		strings = decoded;
	}
}
