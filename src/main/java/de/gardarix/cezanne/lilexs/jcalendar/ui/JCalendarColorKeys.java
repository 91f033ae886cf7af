package de.gardarix.cezanne.lilexs.jcalendar.ui;

import de.gardarix.cezanne.property.CezanneColorProperty;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;

/**
 * The style properties of the JCalendar day chooser; the defaults are the chooser's own colours.
 */
@ReflectionTarget
@CodeGroup("cezanne-lilexs-jcalendar")
public interface JCalendarColorKeys {

	/** The background of the day names and week numbers. */
	CezanneColorProperty DECORATION_COLOR = new CezanneColorProperty("decorationColor", new Color(210, 228, 238));

	/** The foreground of the Sundays. */
	CezanneColorProperty SUNDAY_FOREGROUND = new CezanneColorProperty("sundayForeground", new Color(164, 0, 0));

	/** The foreground of the other week days. */
	CezanneColorProperty WEEKDAY_FOREGROUND = new CezanneColorProperty("weekdayForeground", new Color(0, 90, 164));
}
