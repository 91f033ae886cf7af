package de.gardarix.cezanne;

import de.gardarix.cezanne.jvm.CezanneJVMInternals;
import de.gardarix.cezanne.service.CezanneServiceLocator;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.security.AccessController;

import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

/**
 * Loads the platform's native library of the look and feel, where the platform has one beside this
 * class (as a resource named by {@link System#mapLibraryName(String)} of {@link #LIBRARY_NAME}), and
 * answers the questions on the platform: with the library loaded, or on the pure-Java path without it.
 */
@CodeGroup("cezanne-core")
public class NativeLibraryLoader {

	public static final String LIBRARY_NAME = "cezanne";

	protected static final Logger logger = Logger.getLogger(NativeLibraryLoader.class);

	protected static NativeLibraryLoader instance;

	/** Whether the native library is loaded. */
	protected boolean loaded;

	public NativeLibraryLoader() {
		loaded = load(NativeLibraryLoader.class.getResource(System.mapLibraryName(LIBRARY_NAME)));
	}

	/**
	 * @return the loader that the service providers give (the one whose library is loaded),
	 *         else one on the pure-Java path.
	 */
	public static synchronized NativeLibraryLoader getInstance() {
		if (instance == null) {
			instance = CezanneServiceLocator.loadService(NativeLibraryLoader.class);
			if (instance == null) {
				instance = new NativeLibraryLoader();
			}
		}
		return instance;
	}

	/**
	 * Loads the library at the URL.
	 * 
	 * @return whether it is loaded; <code>false</code> if there is none or it fails to load.
	 */
	protected boolean load(URL libraryUrl) {
		if (libraryUrl == null) {
			return false;
		}
		try {
			CezanneService service = CezanneService.getInstance();
			File libraryFile = AccessController.doPrivileged(new ResolveLibraryAction(service, libraryUrl));
			AccessController.doPrivileged(new LoadLibraryAction(service, libraryFile));
			return true;
		} catch (Throwable e) {
			logger.warn(this, "Native library not loaded: " + libraryUrl, e);
			return false;
		}
	}

	public boolean isAvailable() {
		return loaded;
	}

	public boolean isWindows() {
		return System.getProperty("os.name", "").startsWith("Windows");
	}

	/**
	 * @return whether the desktop composes windows (Aero), which only the native library can tell.
	 */
	public boolean isWindowsAero() {
		return loaded && isWindows();
	}

	public boolean isPerPixelTranslucencySupported() {
		return CezanneJVMInternals.get().isTransparencySupported();
	}

	/**
	 * @return whether the library handles the buffers of the window.
	 */
	public boolean isSupported(Window window) {
		return loaded && window != null && window.isDisplayable();
	}

	/**
	 * @return the platform's names and icons of the files where the library is loaded, else <code>null</code>.
	 */
	public FileView getFileView() {
		if (!loaded) {
			return null;
		}
		final FileSystemView system = FileSystemView.getFileSystemView();
		return new FileView() {
			@Override
			public String getName(File file) {
				return system.getSystemDisplayName(file);
			}

			@Override
			public javax.swing.Icon getIcon(File file) {
				return system.getSystemIcon(file);
			}
		};
	}
}
