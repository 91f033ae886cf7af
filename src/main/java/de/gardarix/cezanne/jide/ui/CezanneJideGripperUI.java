/*
 * Cezanne UI delegate for a Gripper that holds its own CezanneContext. installUI creates the
 * context, applies the style, then registers the delegate as a property listener along with a
 * shared rollover mouse listener. uninstallUI removes both listeners, refreshes the style,
 * disposes the context and clears the field; after that, any method that reads the context fails
 * until installUI runs again. Painting goes through context.refresh().paintBackground. Sizes come
 * from the context insets, and the maximum size stretches across the parent along one axis.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.plaf.GripperUI;
import com.jidesoft.swing.Gripper;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneMouseListeners;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.Toggle;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.versatile.properties.CezannePropertiesGripper;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;

@ReflectionTarget
@CodeGroup("cezanne-jide-common")
public class CezanneJideGripperUI extends GripperUI implements CezanneUI<Gripper>,
		Toggle, CezannePropertiesGripper, PropertyChangeListener {
	/**
	 * Created in installUI, then disposed and set to null in uninstallUI; getJComponent and every
	 * painting and sizing method read it.
	 */
	protected CezanneContext<Gripper> context;
	/**
	 * Reported by isRollover and changed only through setEnabled, which repaints when the value
	 * flips.
	 */
	protected boolean rollover;

	public CezanneJideGripperUI() {
		// default constructor
	}

	@ReflectionTarget
	public static ComponentUI createUI(JComponent component) {
		return new CezanneJideGripperUI();
	}

	@Override
	public void installUI(JComponent c) {
		// The context must exist first, because refreshStyle and installListeners reach the
		// component through getJComponent, which reads it.
		installContext((Gripper) c);
		refreshStyle();
		installListeners();
	}

	@PrivateAPI
	protected void installContext(Gripper gripper) {
		context = CezanneUtil.createContext(this, gripper);
	}

	protected void refreshStyle() {
		context.updateStyle();
	}

	protected void installListeners() {
		Gripper gripper = getJComponent();
		gripper.addPropertyChangeListener(this);
		// The shared listener instance lets uninstallListeners remove exactly the object added
		// here.
		gripper.addMouseListener(CezanneMouseListeners.ROLLOVER_LISTENER);

	}

	protected void uninstallListeners() {
		Gripper gripper = getJComponent();
		gripper.removePropertyChangeListener(this);
		gripper.removeMouseListener(CezanneMouseListeners.ROLLOVER_LISTENER);
	}

	@Override
	public void uninstallUI(JComponent c) {
		uninstallListeners();
		// Runs while the context still exists; dispose and the null assignment follow, so the
		// context is always refreshed before it is disposed.
		refreshStyle();
		context.dispose();
		context = null;
	}

	@Override
	public void installStyle(CezanneContext<Gripper> context, boolean firstTime) {
		// Only opacity is synced; the method reads the context through getContext instead of using
		// its parameters.
		updateOpaque();
	}

	public void updateOpaque() {
		getJComponent().setOpaque(getContext().isOpaque());
	}

	@Override
	public Gripper getJComponent() {
		return context.getComponent();
	}

	@Override
	public CezanneContext<Gripper> getContext() {
		return context;
	}

	@Override
	public int getRegionState() {
		// Bit 0x10 is added when the gripper is selected; for a component state s, the result is s
		// | 0x10.
		int stateFlags = CezanneState.getComponentState(this);
		if (getJComponent().isSelected()) {
			stateFlags |= 0x10;
		}
		return stateFlags;
	}

	@Override
	public CezanneDirection getRegionDirection() {
		return CezanneDirection.fromOrientation(getJComponent().getOrientation());
	}

	@Override
	public void update(Graphics g, JComponent c) {
		// update and paint differ only in the first flag passed to paintBackground: true here,
		// false in paint.
		getContext().refresh().paintBackground(g, true, false);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		getContext().refresh().paintBackground(g, false, false);
	}

	@Override
	public void paint(CezanneContext<Gripper> context, Graphics g) {
		// Draws the base GripperUI painting for the context's component.
		super.paint(g, context.getComponent());
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Both checks can match the same event, in which case the style is updated twice.
		if (CezanneUtil.isStyleChange(evt, context)) {
			context.updateStyle();
		}
		if (CezanneStrings.isEqual(evt.getPropertyName(), gripperStrings[1])) {
			context.updateStyle();
		}
	}

	@Override
	public boolean isRollover() {
		return rollover;
	}

	@Override
	public void setEnabled(boolean rollover) {
		// Nothing is repainted when the value is unchanged.
		if (rollover == this.rollover) {
			return;
		}
		this.rollover = rollover;
		getJComponent().repaint();
	}

	@Override
	public boolean contains(JComponent c, int x, int y) {
		// Hit testing follows the context's region shape, not the component's rectangle.
		return getContext().isPointInside(x, y);
	}

	@Override
	public String getCustomStyleBindingValue() {
		return gripperStrings[0];
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		// The size is just the sum of the insets; for example, left 3, right 3, top 2 and bottom 2
		// give 6 by 4.
		Insets insets = getContext().getInsets(null);
		return new Dimension(insets.left + insets.right, insets.top
				+ insets.bottom);
	}

	@Override
	public Dimension getMinimumSize(JComponent c) {
		return getPreferredSize(c);
	}

	@Override
	public Dimension getMaximumSize(JComponent c) {
		Gripper gripper = getJComponent();
		// Without a parent the preferred size is returned. A horizontal gripper keeps its
		// preferred width and takes the parent's height; for example, 6 by 4 in a 200 by 30 parent
		// gives 6 by 30, and otherwise 200 by 4.
		Dimension size = getPreferredSize(gripper);
		Component parent = gripper.getParent();
		if (parent == null) {
			return size;
		}
		if (gripper.getOrientation() == SwingConstants.HORIZONTAL) {
			return new Dimension(size.width, parent.getHeight());
		} else {
			return new Dimension(parent.getWidth(), size.height);
		}
	}

	/**
	 * Two names: slot 1 is the property name checked in propertyChange, and slot 0 is returned as
	 * the custom style binding value.
	 */
	private static final String[] gripperStrings;

	static {
		// Fills slot 0, then slot 1, and publishes the array after slot 1.
		String[] decoded = new String[2];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int nextStep = -1;
		nextString: while (true) {
			int step = nextStep;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			int phase;
			if (length == 1) {
				phase = 0;
			} else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					char[] work = buffer;
					int workIndex = position;
					while (true) {
						char ch = work[workIndex];
						int key;
						switch (position % 5) {
						case 0:
							key = 41;
							break;
						case 1:
							key = 74;
							break;
						case 2:
							key = 19;
							break;
						case 3:
							key = 62;
							break;
						default:
							key = 70;
							break;
						}
						work[workIndex] = (char) (ch ^ key);
						position++;
						if ((limit = limit) != 0) {
							break;
						}
						work = buffer;
						workIndex = limit;
					}
					phase = 1;
					continue;
				}
				if ((limit = limit) <= position) {
					String value = new String(buffer).intern();
					int limitCopy = limit;
					switch (step) {
					case 0:
						target[index] = value;
						gripperStrings = decoded;
						break nextString;
					default:
						target[index] = value;
						target = decoded;
						index = 1;
						encoded = "";
						nextStep = 0;
						continue nextString;
					}
				}
				phase = 0;
			}
		}
	}
}
