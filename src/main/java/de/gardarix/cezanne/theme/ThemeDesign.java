/*
 * JAXB model of a theme design document: a design root holding an ordered list of color and font
 * entries, each with a name attribute. With XmlAccessType.NONE only the annotated fields are
 * bound. ThemeDesignApplier reads these entries and writes the colors into Swing UIDefaults.
 */
package de.gardarix.cezanne.theme;

import de.gardarix.cezanne.color.CezanneColorUtil;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "design")
@XmlAccessorType(XmlAccessType.NONE)
@CodeGroup("cezanne-core")
public class ThemeDesign {

	@XmlAccessorType(XmlAccessType.NONE)
	public static abstract class DesignEntry {
		@XmlAttribute(name = "name")
		protected String name;
		/**
		 * Static, so it is shared by every entry rather than held per entry; ThemeDesignApplier
		 * reads it to cut applying short and raises it in parse.
		 */
		public static int flowState;

		public String getName() {
			return this.name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	@XmlAccessorType(XmlAccessType.NONE)
	public static class ColorDesign extends DesignEntry {
		@XmlAttribute(name = "value")
		protected String value;
		@XmlAttribute(name = "resource")
		protected Boolean resource;

		public ColorDesign() {
			;
		}

		public ColorDesign(String name, Color value) {
			setName(name);
			setColor(value);
		}

		public String getValue() {
			return this.value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		/**
		 * Parses the stored string on each call, so the string is the only stored form and
		 * setValue changes the color returned here.
		 */
		public Color getColor() {
			return CezanneColorUtil.parseColor(getValue());
		}

		public void setColor(Color value) {
			setValue(CezanneColorUtil.formatColor(value));
		}

		public Boolean getResource() {
			return this.resource;
		}
	}

	@XmlAccessorType(XmlAccessType.NONE)
	public static class FontDesign extends DesignEntry {
		;
	}

	/**
	 * The element name picks the subclass: color elements become ColorDesign and font elements
	 * become FontDesign, kept in document order.
	 */
	@XmlElements({
		@XmlElement(name = "color", type = ColorDesign.class),
		@XmlElement(name = "font", type = FontDesign.class)
	})
	protected List<DesignEntry> entries = new ArrayList<DesignEntry>();

	public List<DesignEntry> getEntries() {
		return this.entries;
	}
}
