package de.gardarix.cezanne;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.net.URL;

import org.junit.jupiter.api.Test;

import de.gardarix.cezanne.service.CezanneServiceLocator;

class NativeLibraryLoaderTest {

	@Test
	void withoutTheLibraryThePureJavaPathAnswers() throws Exception {
		// The provider gives no loader whose library is missing; getInstance falls back to the pure-Java one.
		assertNull(CezanneServiceLocator.loadService(NativeLibraryLoader.class));
		NativeLibraryLoader loader = NativeLibraryLoader.getInstance();
		assertNotNull(loader);
		assertFalse(loader.isAvailable());
		assertFalse(loader.isWindowsAero());
		assertNull(loader.getFileView());
		// A library that fails to load leaves the loader unloaded.
		assertFalse(loader.load(new URL("file:/nonexistent/libcezanne.so")));
	}
}
