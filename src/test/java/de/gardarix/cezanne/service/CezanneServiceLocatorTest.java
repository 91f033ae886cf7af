/*
 * Checks the service locator. Registered providers are iterated from the lowest priority value
 * upwards. loadService creates an implementation on first use and keeps it, and returns null for a
 * type with nothing registered. register rejects a provider that is already registered, and
 * unregister rejects one that is not. The colour kinds come back in a fixed order, and the colour
 * element handler creates the first kind, a regular colour.
 */
package de.gardarix.cezanne.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.gardarix.cezanne.color.CezanneColor;
import de.gardarix.cezanne.color.CezanneColorClientProperty;
import de.gardarix.cezanne.color.CezanneColorComponent;
import de.gardarix.cezanne.color.CezanneColorContext;
import de.gardarix.cezanne.color.CezanneColorRegular;
import de.gardarix.cezanne.theme.CezanneTheme;
import de.gardarix.cezanne.theme.ThemeLoader;
import de.gardarix.cezanne.theme.xml.CezanneBinaryXMLThemeLoader;
import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;
import de.gardarix.cezanne.theme.xml.handler.ColorElementHandler;
import de.gardarix.cezanne.util.log.Log4jLoggingFacility;
import de.gardarix.cezanne.util.log.LoggingFacility;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CezanneServiceLocatorTest {

	@Test
	void registeredProvidersAreHandedOutByPriority() {
		List<LoggingFacility> facilities = new ArrayList<LoggingFacility>();
		CezanneServiceLocator.iterateProviders(LoggingFacility.class).forEach(facilities::add);
		// Exactly three logging facilities must be registered, with the Log4j one first.
		assertEquals(3, facilities.size());
		assertTrue(facilities.get(0) instanceof Log4jLoggingFacility, "lowest priority value first");

		// an implementation class is created on first use by a default provider
		ThemeLoader loader = CezanneServiceLocator.loadService(ThemeLoader.class);
		assertTrue(loader instanceof CezanneBinaryXMLThemeLoader);
		// A second call must return the same instance, so the service is created once and then
		// kept.
		assertSame(loader, CezanneServiceLocator.loadService(ThemeLoader.class));
		assertNull(CezanneServiceLocator.loadService(Runnable.class), "nothing registered");
	}

	@Test
	void registerAndUnregisterRejectWrongProviders() {
		// The provider wraps an empty Runnable with priority 5 and the name "test". loadService
		// with that name picks it out.
		ServiceProvider<Runnable> provider = new CezanneDefaultServiceProvider<Runnable>(Runnable.class,
				(Runnable) () -> { }, 5, "test");
		CezanneServiceLocator.register(Runnable.class, provider);
		assertThrows(IllegalArgumentException.class, () -> CezanneServiceLocator.register(Runnable.class, provider));
		assertSame(provider.getInstance(), CezanneServiceLocator.loadService(Runnable.class, "test"));
		CezanneServiceLocator.unregister(Runnable.class, provider);
		assertThrows(IllegalArgumentException.class, () -> CezanneServiceLocator.unregister(Runnable.class, provider));
		// After unregistering, loading Runnable without a name gives null again.
		assertNull(CezanneServiceLocator.loadService(Runnable.class));
	}

	@Test
	void theColourKindsLoadAndTheColourElementCreatesTheFirst() throws Exception {
		List<Class<?>> kinds = new ArrayList<Class<?>>();
		CezanneServiceLocator.iterateProviders(CezanneColor.class).forEach(color -> kinds.add(color.getClass()));
		assertEquals(List.of(CezanneColorRegular.class, CezanneColorContext.class, CezanneColorComponent.class,
				CezanneColorClientProperty.class), kinds);
		CezanneThemeParserHandler handler = new CezanneThemeParserHandler();
		// The parser handler is initialised with null and a new theme before the colour element is
		// parsed.
		handler.initialize(null, new CezanneTheme());
		// The element "color", with null for the other two arguments and an empty list, must yield
		// a CezanneColorRegular, the first kind in the order above.
		assertTrue(new ColorElementHandler().parse(handler, "color", null, null, new ArrayList<>()) instanceof CezanneColorRegular);
	}
}
