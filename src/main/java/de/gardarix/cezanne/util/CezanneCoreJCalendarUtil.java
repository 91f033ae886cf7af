package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;

/**
 * Tells the parts of the JCalendar components apart without loading the library.
 */
@CodeGroup("cezanne-util")
public final class CezanneCoreJCalendarUtil {

	/** The day chooser, whose own button class paints the day names and week numbers. */
	private static final SafeType DAY_CHOOSER = new SafeType("com.toedter.calendar.JDayChooser");

	private CezanneCoreJCalendarUtil() {
	}

	/**
	 * @return whether the component is one of the day chooser's own parts (its decorated buttons of day
	 *         names and week numbers), not a day button
	 */
	public static boolean isCalendarComponent(Component component) {
		return DAY_CHOOSER.isEnclosingInstance(component);
	}
}
