package de.gardarix.cezanne.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.gardarix.cezanne.util.log.Log4jLoggingFacility;
import de.gardarix.cezanne.util.log.LoggingFacility;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CezanneServiceLocatorTest {

    interface Greeting {
    }

    @Test
    void providersAreOrderedByPriorityAndGroupedById() {
        Greeting low = new Greeting() {
        };
        Greeting high = new Greeting() {
        };
        Greeting other = new Greeting() {
        };
        ServiceProvider<Greeting> second = new CezanneDefaultServiceProvider<Greeting>(Greeting.class, high, 500, "a");
        CezanneServiceLocator.register(Greeting.class, second);
        CezanneServiceLocator.register(Greeting.class, new CezanneDefaultServiceProvider<Greeting>(Greeting.class, other, 900, "b"));
        CezanneServiceLocator.register(Greeting.class, new CezanneDefaultServiceProvider<Greeting>(Greeting.class, low, 100, "a"));

        List<Greeting> all = new ArrayList<Greeting>();
        for (Greeting g : CezanneServiceLocator.iterateProviders(Greeting.class)) {
            all.add(g);
        }
        assertEquals(List.of(low, high, other), all);
        assertEquals(other, CezanneServiceLocator.loadService(Greeting.class, "b"));

        assertThrows(IllegalArgumentException.class, () -> CezanneServiceLocator.register(Greeting.class, second));
        CezanneServiceLocator.unregister(Greeting.class, "a");
        assertEquals(other, CezanneServiceLocator.loadService(Greeting.class));
        assertNull(CezanneServiceLocator.loadService(Greeting.class, "a"));
    }

    @Test
    void loggingFacilitiesAreFoundInPriorityOrder() {
        List<Class<?>> types = new ArrayList<Class<?>>();
        for (LoggingFacility facility : CezanneServiceLocator.iterateProviders(LoggingFacility.class)) {
            types.add(facility.getClass());
        }
        assertEquals(Log4jLoggingFacility.class, types.get(0));
        assertEquals(3, types.size());
    }

    @Test
    void aProviderWhoseClassCannotBeLoadedIsUnavailable() {
        ServiceProvider<Greeting> provider = new CezanneDefaultServiceProvider<Greeting>(Greeting.class, "no.such.Greeting", 1, "x");
        assertFalse(provider.isAvailable());
        assertNull(provider.getInstance());
    }
}
