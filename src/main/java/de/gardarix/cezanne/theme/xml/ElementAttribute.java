package de.gardarix.cezanne.theme.xml;

import de.gardarix.cezanne.util.Value;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Insets;

/**
 * One attribute of a theme element: its (interned) name and its value. The readers reuse these
 * objects from element to element, so a handler that keeps one takes a {@link #clone()}.
 */
@CodeGroup("cezanne-core")
public class ElementAttribute implements Cloneable {

	protected String name;

	protected String value;

	public ElementAttribute() {
	}

	public ElementAttribute(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Sets name and value.
	 * 
	 * @return this attribute
	 */
	public ElementAttribute set(String name, String value) {
		this.name = name;
		this.value = value;
		return this;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public Value asValue() {
		return new Value(value);
	}

	/**
	 * @return the value as an integer
	 * @throws CezanneThemeParsingException if the value is no integer
	 */
	public int getInt() throws CezanneThemeParsingException {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw new CezanneThemeParsingException(name + "=" + value, e);
		}
	}

	/**
	 * @return the value as a boolean
	 * @throws CezanneThemeParsingException if the value is neither "true" nor "false"
	 */
	public Boolean getBoolean() throws CezanneThemeParsingException {
		if ("true".equalsIgnoreCase(value.trim()) || "false".equalsIgnoreCase(value.trim())) {
			return Boolean.valueOf(value.trim());
		}
		throw new CezanneThemeParsingException(name + "=" + value);
	}

	/**
	 * @return the value, four comma separated integers top, left, bottom, right, as insets
	 * @throws CezanneThemeParsingException if the value is not of that form
	 */
	public Insets getInsets() throws CezanneThemeParsingException {
		String[] parts = value.split(",");
		if (parts.length != 4) {
			throw new CezanneThemeParsingException(name + "=" + value);
		}
		int[] sides = new int[4];
		try {
			for (int i = 0; i < 4; i++) {
				sides[i] = Integer.parseInt(parts[i].trim());
			}
		} catch (NumberFormatException e) {
			throw new CezanneThemeParsingException(name + "=" + value, e);
		}
		return new Insets(sides[0], sides[1], sides[2], sides[3]);
	}

	@Override
	public ElementAttribute clone() {
		try {
			return (ElementAttribute) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}
}
