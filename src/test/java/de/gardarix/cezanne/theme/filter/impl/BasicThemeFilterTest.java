/*
 * Tests for the theme filter classes. A BasicThemeFilter wraps a colour in a filter context, and
 * the filtered colour is stored in a UIDefaults table. That colour is recomputed from the filter
 * chain only after nextRevision is called. The other tests check RGBFilterSimpleHSB with a black
 * source, and that FilterCondition.Chain ignores its disabled items.
 */
package de.gardarix.cezanne.theme.filter.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.gardarix.cezanne.ColorUsage;

import java.awt.Color;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;

import org.junit.jupiter.api.Test;

class BasicThemeFilterTest {

	@Test
	void recolourReachesTheDefaultsColourOnTheNextRevision() {
		BasicThemeFilter themeFilter = new BasicThemeFilter();
		RGBFilterChain<RGBFilter> chain = new RGBFilterChain<RGBFilter>();
		themeFilter.setFilter(chain);
		UIDefaults defaults = new UIDefaults();
		// The chain starts empty, so the filtered colour first equals the source and keeps its
		// UIResource type.
		defaults.put("Panel.background",
				themeFilter.createContext(new ColorUIResource(200, 100, 0), ColorUsage.BACKGROUND, null).getFiltered());
		Color colour = defaults.getColor("Panel.background");
		assertTrue(colour instanceof UIResource);
		assertEquals(new Color(200, 100, 0).getRGB(), colour.getRGB());

		RGBFilterMixChannels mix = new RGBFilterMixChannels();
		mix.setValue(0, 255);
		mix.setValue(1, 128);
		chain.getItems().add(mix);
		// Adding a filter to the chain does not by itself change the colour already handed out.
		assertEquals(new Color(200, 100, 0).getRGB(), colour.getRGB(), "filtered again only on a new revision");
		themeFilter.nextRevision();
		// Only after nextRevision does the same defaults entry report the mixed value.
		assertEquals(new Color(149, 100, 0).getRGB(), defaults.getColor("Panel.background").getRGB());

		// After the only filter is disabled and the revision is bumped, the colour goes back to
		// its source value.
		mix.setEnabled(false);
		themeFilter.nextRevision();
		assertEquals(new Color(200, 100, 0).getRGB(), colour.getRGB(), "a disabled filter leaves the colour");
	}

	@Test
	void simpleHsbKeepsWhatABlackSourceCannotScale() {
		RGBFilterSimpleHSB filter = new RGBFilterSimpleHSB();
		filter.setSourceColor(Color.BLACK);
		filter.setTargetColor(Color.RED);
		// With a black source, the grey input comes back unchanged.
		assertEquals(0xff808080, filter.filter(0xff808080));
	}

	@Test
	void chainSkipsItsDisabledItems() {
		FilterCondition.Chain chain = new FilterCondition.Chain();
		FilterCondition excluding = new FilterCondition.All();
		excluding.setInclude(false);
		excluding.setEnabled(false);
		chain.getItems().add(excluding);
		chain.getItems().add(new FilterCondition.All());
		// The excluding condition is disabled, so only the All condition counts and the chain
		// matches.
		assertTrue(chain.matches2(null));
	}
}
