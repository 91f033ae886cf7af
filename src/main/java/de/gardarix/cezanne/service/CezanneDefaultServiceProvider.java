package de.gardarix.cezanne.service;

import de.gardarix.cezanne.util.CezanneClassLoader;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

@PrivateAPI
@CodeGroup("cezanne-util")
public class CezanneDefaultServiceProvider<S> implements ServiceProvider<S> {

	protected Class<S> serviceType;

	/** The provided instance of the service. */
	protected S instance;

	/**
	 * FQN of the provider for the service.
	 * Will be set to null after the first instantiation attempt.
	 */
	protected String className;

	/** The priority of the default-implementation. */
	protected int priority;

	/** ID to use. */
	protected String serviceId;

	public static boolean loggingSuppressed;

	/**
	 * Constructor for the default implementation.
	 * 
	 * @param serviceType The service for which the default-implementation is provided.
	 * @param className The Class to instantiate and use as a default implementation
	 * @param priority The priority for the default implementation.
	 * @param serviceId One of the IDs estabished by {@link CezanneServiceLocator}
	 */
	@PrivateAPI
	public CezanneDefaultServiceProvider(Class<S> serviceType, String className, int priority,
			String serviceId) {
		this.serviceType = serviceType;
		this.className = className;
		this.priority = priority;
		this.serviceId = serviceId;
	}

	/**
	 * Constructor for the default implementation.
	 * 
	 * @param serviceType The service for which the default-implementation is provided.
	 * @param instance The instance to use as default
	 * @param priority The priority for the default implementation.
	 * @param serviceId One of the IDs estabished by {@link CezanneServiceLocator}
	 */
	@PrivateAPI
	public CezanneDefaultServiceProvider(Class<S> serviceType, S instance, int priority,
			String serviceId) {
		boolean suppressed = loggingSuppressed;
		this.serviceType = serviceType;
		try {
			this.instance = this.serviceType.cast(instance);
		} catch (Throwable t) {
			Logger.getLogger(getClass()).warn(this,
					strings[3] + instance + strings[0], t);
		}
		this.priority = priority;
		this.serviceId = serviceId;
		if (Logger.flowFlag) {
			loggingSuppressed = !suppressed;
		}
	}

	/**
	 * Constructor for a ServiceProvider instance.
	 * Using this constructor relies on the ServiceProvider to also implement the Service itself.
	 * 
	 * @param serviceType The service for which the default-implementation is provided.
	 * @param priority The priority for the default implementation.
	 * @param serviceId One of the IDs estabished by {@link CezanneServiceLocator}
	 */
	@PrivateAPI
	public CezanneDefaultServiceProvider(Class<S> serviceType, int priority, String serviceId) {
		this.serviceType = serviceType;
		try {
			this.instance = this.serviceType.cast(this);
		} catch (Throwable t) {
			Logger.getLogger(getClass()).warn(this, strings[4], t);
		}
		this.priority = priority;
		this.serviceId = serviceId;
	}

	@Override
	public String getID() {
		return serviceId;
	}

	@Override
	public int getPriority() {
		return priority;
	}

	@Override
	public boolean isAvailable() {
		return getInstance() != null;
	}

	@Override
	public S getInstance() {
		if (instance == null && className != null) {
			try {
				instance = createInstance();
			} catch (SecurityException e) {
				Logger.getLogger(getClass()).info(this,
						strings[1] + className + strings[2]);
			} catch (Throwable t) {
				Logger.getLogger(getClass()).warn(this,
						strings[1] + className + strings[0],
						t);
			}
			className = null;
		}
		return instance;
	}

	/**
	 * Creates and returns a new instance for the default-provider.
	 * This method is called by {@link #getInstance()} to create the instance lazily.
	 * 
	 * @return a new instance of <code>S</code> as the default
	 * @throws Throwable In case the creation of instance failed in any way.
	 */
	protected S createInstance()
			throws Throwable {
		Class<S> cl = (Class<S>) CezanneClassLoader.get().loadClass(className);
		return serviceType.cast(cl.newInstance());
	}

	private static final String[] strings;

	static {
		String[] decoded = new String[5];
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
							key = 24;
							break;
						case 1:
							key = 109;
							break;
						case 2:
							key = 114;
							break;
						case 3:
							key = 80;
							break;
						default:
							key = 49;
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
						target = decoded;
						slot = 3;
						encoded = "";
						next = 2;
						continue decode;
					case 2:
						target[slot] = plain;
						target = decoded;
						slot = 4;
						encoded = "";
						next = 3;
						continue decode;
					case 3:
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
