/*
 * Styles the buttons of a docking frame title pane as header regions. paint and update first read
 * the button's type from its NoFocusButton. A change of type picks a new header style name and
 * refreshes the style, so the look follows whatever role the title pane gives the button. The
 * header region has a fixed NORTH direction and covers the whole button from its origin. Its name
 * is the resolved style name and its tag comes from the button's client properties. The component
 * must be a BasicDockableFrameTitlePane.NoFocusButton, because syncButtonType casts it on every
 * paint.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.plaf.basic.BasicDockableFrameTitlePane;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneHeaderStyleable;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.swing.CezanneArrowButtonUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

@ReflectionTarget
@CodeGroup("cezanne-jide-dock")
public class CezanneJideDockableFrameTitlePaneButtonUI extends
		CezanneArrowButtonUI implements CezanneHeaderStyleable<AbstractButton> {
	/**
	 * Starts at -1, so the first paint resolves a style name unless the button itself reports -1.
	 */
	protected int buttonType = -1;
	/**
	 * Returned by getHeaderName; it is null until a type is resolved, and for any type outside 0
	 * to 7.
	 */
	protected String styleName;

	public CezanneJideDockableFrameTitlePaneButtonUI() {
		// default constructor
	}

	@Override
	public CezanneDirection getRegionDirection() {
		return CezanneDirection.NORTH;
	}

	@Override
	public String getCustomStyleBindingValue() {
		return null;
	}

	@Override
	public void installStyle(CezanneContext<AbstractButton> context, boolean firstTime) {
		super.installStyle(context, firstTime);
		AbstractButton button = getJComponent();
		// Content-area filling and opacity are taken from the new context after the base install
		// and override the button's previous settings.
		button.setContentAreaFilled(contentAreaFilledAccessor.get(context));
		button.setOpaque(context.isOpaque());
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		// The type is checked on every paint because the title pane can change it after install;
		// when it is unchanged, setButtonType returns at once.
		syncButtonType();
		super.paint(g, c);
	}

	@Override
	public void update(Graphics g, JComponent c) {
		syncButtonType();
		super.update(g, c);
	}

	protected void syncButtonType() {
		BasicDockableFrameTitlePane.NoFocusButton button = (BasicDockableFrameTitlePane.NoFocusButton) getJComponent();
		setButtonType(button.getType());
	}

	protected void setButtonType(int buttonType) {
		// The early return keeps repeated paints from refreshing the style each time.
		if (this.buttonType == buttonType) {
			return;
		}
		this.buttonType = buttonType;
		// resolveStyleName switches on the field rather than its parameter, so the assignment must
		// come first.
		styleName = resolveStyleName(this.buttonType);
		refreshStyle();
	}

	/**
	 * Maps types 0 to 7 onto table slots in a non-sequential order; for example, type 2 gives slot
	 * 4 and type 7 gives slot 0, and any other type yields null.
	 */
	protected String resolveStyleName(int buttonType) {
		switch (this.buttonType) {
		case 0:
			return titleButtonStrings[1];
		case 1:
			return titleButtonStrings[7];
		case 2:
			return titleButtonStrings[4];
		case 3:
			return titleButtonStrings[6];
		case 4:
			return titleButtonStrings[5];
		case 5:
			return titleButtonStrings[3];
		case 6:
			return titleButtonStrings[2];
		case 7:
			return titleButtonStrings[0];
		}
		return null;
	}

	@Override
	public Rectangle getRegionBounds() {
		// The origin is (0,0), so the region covers the button in its own coordinates.
		return new Rectangle(getJComponent().getWidth(), getJComponent()
				.getHeight());
	}

	@Override
	public String getHeaderName() {
		return styleName;
	}

	@Override
	public String getHeaderTag() {
		return CezanneUtil.getClientPropertiesTag(getJComponent());
	}

	@Override
	public Color getColor(ColorUsage usage) {
		return context.getColor(usage, false);
	}

	/**
	 * Eight style names indexed by resolveStyleName; filled once by the static block below.
	 */
	private static final String[] titleButtonStrings;

	static {
		// Fills slots 0 through 7 in ascending order, one interned string per pass, and publishes
		// the array after slot 7.
		String[] decoded = new String[8];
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
							key = 103;
							break;
						case 1:
							key = 42;
							break;
						case 2:
							key = 71;
							break;
						case 3:
							key = 121;
							break;
						default:
							key = 30;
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
						target = decoded;
						index = 2;
						encoded = "";
						nextStep = 1;
						continue nextString;
					case 1:
						target[index] = value;
						target = decoded;
						index = 3;
						encoded = "";
						nextStep = 2;
						continue nextString;
					case 2:
						target[index] = value;
						target = decoded;
						index = 4;
						encoded = "";
						nextStep = 3;
						continue nextString;
					case 3:
						target[index] = value;
						target = decoded;
						index = 5;
						encoded = "";
						nextStep = 4;
						continue nextString;
					case 4:
						target[index] = value;
						target = decoded;
						index = 6;
						encoded = "";
						nextStep = 5;
						continue nextString;
					case 5:
						target[index] = value;
						target = decoded;
						index = 7;
						encoded = "";
						nextStep = 6;
						continue nextString;
					case 6:
						target[index] = value;
						titleButtonStrings = decoded;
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
