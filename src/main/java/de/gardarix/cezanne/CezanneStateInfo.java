package de.gardarix.cezanne;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.gardarix.cezanne.color.CezanneColor;
import de.gardarix.cezanne.painter.Painter2;

/**
 * The values of a style for the component states that hold the state bits of this info: the
 * painter of each layer, the colors, the font and named properties. A value not set here comes
 * from the info it was derived from.
 */
public class CezanneStateInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	protected final CezanneStateInfo parent;
	protected int componentState = CezanneState.ENABLED;
	protected final Map<PaintLayer, Painter2> layerPainters = new EnumMap<PaintLayer, Painter2>(PaintLayer.class);
	protected final List<CezanneColor> colors = new ArrayList<CezanneColor>();
	protected final Map<String, Object> properties = new HashMap<String, Object>();
	protected CezanneFont font;
	protected Boolean option;

	public CezanneStateInfo() {
		this(null);
	}

	protected CezanneStateInfo(CezanneStateInfo parent) {
		this.parent = parent;
		if (parent != null) {
			componentState = parent.componentState;
		}
	}

	/**
	 * @return a new info of the same state that takes the values it does not set from this one
	 */
	public CezanneStateInfo derive(StateInfoContext context) {
		return new CezanneStateInfo(this);
	}

	/**
	 * @return the state bits ({@link CezanneState}) a component state must hold for this info
	 */
	public int getComponentState() {
		return componentState;
	}

	public void setStateValue(int componentState) {
		this.componentState = componentState;
	}

	public void setLayerPainter(PaintLayer layer, Painter2 painter) {
		layerPainters.put(layer, painter);
	}

	/**
	 * @return the painter of the layer, or null if none is set
	 */
	public Painter2 getLayerPainter(PaintLayer layer) {
		Painter2 painter = layerPainters.get(layer);
		return painter == null && parent != null ? parent.getLayerPainter(layer) : painter;
	}

	/**
	 * Sets a color; it serves the usage it names.
	 */
	public void setColor(CezanneColor color) {
		colors.add(0, color);
	}

	/**
	 * @return the color for the usage, or null if none is set
	 */
	public CezanneColor getColor(ColorUsage usage) {
		for (CezanneColor color : colors) {
			if (color.getUsage() == usage) {
				return color;
			}
		}
		return parent != null ? parent.getColor(usage) : null;
	}

	public void setFont(CezanneFont font) {
		this.font = font;
	}

	/**
	 * @return the font, or null if none is set
	 */
	public CezanneFont getFont() {
		return font == null && parent != null ? parent.getFont() : font;
	}

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	/**
	 * @return the value of the named property, or null if it is not set
	 */
	public Object getProperty(String name) {
		Object value = properties.get(name);
		return value == null && parent != null ? parent.getProperty(name) : value;
	}

	public void setOption(Boolean option) {
		this.option = option;
	}
}
