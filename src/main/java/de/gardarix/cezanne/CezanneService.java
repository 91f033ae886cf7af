package de.gardarix.cezanne;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import de.gardarix.cezanne.util.CezanneUtil;

/**
 * The service of the installed look and feel: it knows the popups and tool tips that show, the
 * windows it manages, and hands out native libraries as files.
 */
public class CezanneService {

	private static final CezanneService INSTANCE = new CezanneService();

	/**
	 * Dispatches the events of the delegates to the program's handlers.
	 */
	public static class EventManager {

		/**
		 * Offers an event to the handlers.
		 *
		 * @return a negative value if a handler consumed the event, else 0 (no handlers are
		 *         registered)
		 */
		public int fireEvent(int category, int type, int detail, Object source, int code) {
			return 0;
		}
	}

	protected final Set<Object> registered = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
	protected final EventManager eventManager = new EventManager();
	protected boolean specialPainting;

	public static CezanneService getInstance() {
		return INSTANCE;
	}

	/**
	 * Registers a showing popup or tool tip delegate.
	 */
	public void register(Object ui) {
		registered.add(ui);
	}

	public void unregister(Object ui) {
		registered.remove(ui);
	}

	/**
	 * @return whether a registered popup or tool tip shows
	 */
	public boolean isActive() {
		return !registered.isEmpty();
	}

	/**
	 * @return whether a Cezanne look and feel is installed
	 */
	public boolean isEnabled() {
		return CezanneLookAndFeel.get(null) != null;
	}

	/**
	 * @return whether painting goes to another target than the screen (where the delegates paint
	 *         as for the screen)
	 */
	public boolean isSpecialPainting() {
		return specialPainting;
	}

	/**
	 * @return whether the look and feel paints the window
	 */
	public boolean isManagedWindow(Window window) {
		return CezanneUtil.isCezanneWindow(window);
	}

	/**
	 * @return whether the extensions install their alternative defaults
	 */
	public boolean useAlternativeDefaults() {
		return CezanneConfiguration.getInstance().isAlternativeDefaults();
	}

	public EventManager getEventManager() {
		return eventManager;
	}

	/**
	 * @return the file of a native library: the file itself for a file URL, else a temporary copy
	 * @throws IllegalStateException if it cannot be read
	 */
	public File toLibraryFile(URL url) {
		try {
			if ("file".equals(url.getProtocol())) {
				return new File(url.toURI());
			}
			String path = url.getPath();
			File file = File.createTempFile("cezanne", path.substring(path.lastIndexOf('/') + 1));
			file.deleteOnExit();
			try (InputStream in = url.openStream()) {
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			return file;
		} catch (IOException | URISyntaxException e) {
			throw new IllegalStateException(url.toString(), e);
		}
	}
}
