/*
 * Styles a docking-library DockableFrame and switches its style binding between SLIDING_FRAME and
 * DOCKED_FRAME, depending on whether the frame's parent is a SlidingOverFrameContainer. installUI
 * settles that side-pane state before the base install runs. propertyChange handles two property
 * names itself. One reinstalls the border when the frame no longer holds this delegate's border;
 * the other re-reads the side-pane state and restyles when it changed. Each installStyle builds a
 * fresh CezanneBorder, and installBorder puts it on the frame unless the frame already has a
 * border of its own that is not a UIResource.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.SlidingOverFrameContainer;

import de.gardarix.cezanne.CezanneBorder;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.attached.AttachedBaseUI;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.versatile.PanelStyleBinding;
import de.gardarix.cezanne.versatile.properties.CezannePropertiesDockingFastView;
import de.gardarix.cezanne.versatile.properties.CezannePropertiesDockingView;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * UI delegate class for Cezanne {@link DockableFrame} components.
 * </p>
 *
 */
@ReflectionTarget
@CodeGroup("cezanne-jide-dock")
public class CezanneJideDockableFrameAUI extends AttachedBaseUI<DockableFrame> implements
		CezannePropertiesDockingView, CezannePropertiesDockingFastView {
	/**
	 * Attachment seen at the last updateSidePaneState call; it starts false, which matches the
	 * DOCKED_FRAME binding given to the constructor.
	 */
	protected boolean slidingContainerAttached;
	/**
	 * Border built by the latest installStyle; propertyChange compares the frame's border to it by
	 * identity to detect a replacement.
	 */
	protected Border cezanneBorder;

	public CezanneJideDockableFrameAUI(DockableFrame frame) {
		super(frame, PanelStyleBinding.DOCKED_FRAME);
	}

	@ReflectionTarget
	public static ComponentUI createUI(JComponent dockableFrame) {
		return CezanneUtil.createUI((DockableFrame) dockableFrame,
				new CezanneJideDockableFrameAUI((DockableFrame) dockableFrame), dockableFrameStrings[0]);
	}

	@Override
	public void installUI(JComponent dockableFrame) {
		// Side-pane state is settled first, so a frame that is already inside a sliding container
		// gets its SLIDING_FRAME context before the base installUI runs.
		updateSidePaneState();
		super.installUI(dockableFrame);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		String propertyName = event.getPropertyName();
		if (CezanneStrings.isEqual(propertyName, dockableFrameStrings[1])) {
			// The border is reinstalled only when it is no longer this delegate's own; passing
			// true makes installBorder set it whatever the current border's type.
			if (getJComponent().getBorder() != cezanneBorder) {
				installBorder(getContext(), true);
			}
			return;
		} else if (CezanneStrings.isEqual(propertyName, dockableFrameStrings[2])) {
			// The style is updated only when the attachment or the side direction actually
			// changed.
			if (updateSidePaneState()) {
				getContext().updateStyle();
			}
			return;
		}
		super.propertyChange(event);
	}

	/**
	 * Re-reads the parent container and the auto-hide side, and returns true if either changed so
	 * the caller knows to restyle. When the attachment flips, the outgoing style is cleared and a
	 * new context with the matching binding replaces the old one.
	 */
	protected boolean updateSidePaneState() {
		int autoHideCount = DockPanelUI.AutoHideListener.stateCounter;
		boolean styleChanged = false;
		DockableFrame dockableFrame = getJComponent();
		boolean attached = dockableFrame.getParent() instanceof SlidingOverFrameContainer;
		// For example, a frame moved from the docked layout into an auto-hide popup flips attached
		// from false to true here, and the frame switches to the sliding binding.
		if ((attached != slidingContainerAttached)) {
			slidingContainerAttached = attached;
			styleChanged = true;
			// Runs while the outgoing context is still in the field, before it is reassigned
			// below.
			clearStyleOnUninstall();
			if (slidingContainerAttached) {
				context = CezanneUtil.createContext(this, dockableFrame,
						PanelStyleBinding.SLIDING_FRAME);
				if (autoHideCount != 0) {
					++DockPanelUI.stateLevel;
					context = CezanneUtil.createContext(this, dockableFrame,
							PanelStyleBinding.DOCKED_FRAME);
				}
			} else {
				context = CezanneUtil.createContext(this, dockableFrame,
						PanelStyleBinding.DOCKED_FRAME);
			}
		}
		// Stays null unless the frame is in a sliding container, so a docked frame reports no
		// region direction.
		CezanneDirection direction = null;
		if (slidingContainerAttached) {
			DockingManager dockingManager = dockableFrame.getDockingManager();
			// Probes the four sides in the order 1, 2, 8, 4 and stops at the first whose auto-hide
			// container lists this frame as a side pane item.
			for (int proposed : new int[]{1, 2, 8, 4}) {
				if (dockingManager.getAutoHideContainer(
						proposed).getSidePaneItem(dockableFrame) != null) {
					direction = toCezanneDirection(proposed);
					break;
				}
			}
		}
		// Any direction change, including to or from null, counts as a style change even when the
		// attachment stayed the same.
		if (getRegionDirection() != direction) {
			setDirection(direction);
			styleChanged = true;
		}
		return styleChanged;
	}

	@Override
	public void installStyle(CezanneContext<DockableFrame> context,
			boolean firstTime) {
		// Built before the base installStyle, so the field already holds the border for the new
		// context while the base install proceeds.
		cezanneBorder = new CezanneBorder(context);
		super.installStyle(context, firstTime);
	}

	@Override
	protected void installBorder(CezanneContext<DockableFrame> context,
			boolean firstTime) {
		DockableFrame dockableFrame = context.getComponent();
		// On the first install the border is always set. Later it is set only when the current
		// border is null or a UIResource, so a border the application set itself survives
		// restyles.
		boolean installUI = firstTime;
		if (!installUI) {
			Border currentBorder = dockableFrame.getBorder();
			installUI = currentBorder == null
					|| (currentBorder instanceof UIResource);
		}
		if (installUI) {
			dockableFrame.setBorder(cezanneBorder);
		}
	}

	// maps a docking side (1 north, 2 south, 4 east, 8 west) to a direction
	private static CezanneDirection toCezanneDirection(int directionBound) {
		switch (directionBound) {
		case 1:
			return CezanneDirection.NORTH;
		case 2:
			return CezanneDirection.SOUTH;
		case 8:
			return CezanneDirection.WEST;
		case 4:
			return CezanneDirection.EAST;
		default:
			return null;
		}
	}

	/**
	 * Names that createUI and propertyChange read by index; filled once by the static block below.
	 */
	private static final String[] dockableFrameStrings;

	static {
		// Each pass converts one source text, interns it and stores it, moving through slots 0, 1
		// and 2 before the array is published.
		String[] decoded = new String[3];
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
							key = 77;
							break;
						case 1:
							key = 51;
							break;
						case 2:
							key = 69;
							break;
						case 3:
							key = 105;
							break;
						default:
							key = 58;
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
						dockableFrameStrings = decoded;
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
