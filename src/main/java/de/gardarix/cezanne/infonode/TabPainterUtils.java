package de.gardarix.cezanne.infonode;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.PaintLayer;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicArrowButton;

import net.infonode.gui.button.ButtonFactory;
import net.infonode.properties.gui.util.ButtonProperties;
import net.infonode.properties.gui.util.ComponentProperties;
import net.infonode.properties.gui.util.ShapedPanelProperties;
import net.infonode.tabbedpanel.titledtab.TitledTab;
import net.infonode.util.Direction;

/**
 * Fills InfoNode properties with painters, borders and values taken from Cezanne contexts.
 */
@CodeGroup("cezanne-infonode")
public final class TabPainterUtils {

	/** toggled by the tabbed panel theme in debug mode */
	public static boolean flipped;

	private TabPainterUtils() {
	}

	/**
	 * @return whether the application gave the component a style tag of its own
	 */
	public static boolean isStyled(Component component) {
		return component instanceof JComponent && CezanneUtil.getClientPropertiesTag((JComponent) component) != null;
	}

	/**
	 * @return the state bits the component adds to the state of a painter: disabled and rollover
	 */
	public static int getComponentState(Component component) {
		int state = component.isEnabled() ? 0 : CezanneState.DISABLED;
		if (TabHoverListener.getInstance().isHovered(component)) {
			state |= CezanneState.ROLLOVER;
		}
		return state;
	}

	/**
	 * @return the tab the component is or belongs to, or null
	 */
	public static TitledTab getTitledTab(Component component) {
		if (component instanceof TitledTab) {
			return (TitledTab) component;
		}
		return (TitledTab) SwingUtilities.getAncestorOfClass(TitledTab.class, component);
	}

	/**
	 * @return the Cezanne direction of an InfoNode direction
	 */
	public static CezanneDirection toDirection(Direction direction) {
		if (direction == Direction.DOWN) {
			return CezanneDirection.SOUTH;
		}
		if (direction == Direction.LEFT) {
			return CezanneDirection.WEST;
		}
		if (direction == Direction.RIGHT) {
			return CezanneDirection.EAST;
		}
		return CezanneDirection.NORTH;
	}

	/**
	 * Lets the buttons of the properties be created as arrow buttons of the direction (plain buttons
	 * without one) that carry the given style name and tag.
	 */
	public static void applyButtonProperties(ButtonProperties properties, final CezanneDirection direction,
			final String styleName, final String tag) {
		properties.setFactory(new ButtonFactory() {
			private static final long serialVersionUID = 1L;

			public AbstractButton createButton(Object object) {
				JButton button = direction == null ? new JButton() : new BasicArrowButton(direction.toSwingConstant());
				CezanneUtil.setStyleName(button, styleName);
				CezanneUtil.setClientPropertiesTag(button, tag);
				return button;
			}
		});
	}

	/**
	 * Paints the component of the properties with the background and border layers of the context; once
	 * the context has its style, also takes its font and colours.
	 */
	public static void applyProperties(ComponentProperties component, ShapedPanelProperties shapedPanel,
			boolean styled, CezanneContext<?> context) {
		shapedPanel.setComponentPainter(new ComponentLayerPainter(context, PaintLayer.BACKGROUND));
		component.setBorder(new LayerPolygonBorder(context, PaintLayer.BORDER));
		if (styled) {
			component.setFont(context.getFont());
			component.setForegroundColor(context.getColor(ColorUsage.FOREGROUND));
			component.setBackgroundColor(context.getColor(ColorUsage.BACKGROUND));
		}
	}
}
