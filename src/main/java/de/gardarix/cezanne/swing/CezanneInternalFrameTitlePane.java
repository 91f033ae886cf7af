/*
 * Supplies the title bar of a JInternalFrame for a styled look and feel, extending Swing's basic
 * title pane with its own buttons, frame-icon button, title label, filler and drag panes, and
 * delegating painting, hit testing and style values to a CezanneContext. The base constructor runs
 * the install hooks in order (installDefaults, installListeners, enableActions,
 * assembleSystemMenu, createButtons, addSubComponents), so most fields are filled during
 * super(frame). A property listener on the frame keeps title text, frame icon and style in step.
 * Component names, tooltips and menu labels are read by index from the lookupKeys table built at
 * class load, and releaseTitlePane undoes the installation.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.swing.properties.CezannePropertiesInternalFrameTitlePane;
import de.gardarix.cezanne.swing.rootpane.RootPaneButton;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

/**
 * The Class CezanneInternalFrameTitlePane.
 */
@CodeGroup("cezanne-core")
public class CezanneInternalFrameTitlePane extends BasicInternalFrameTitlePane implements CezanneUI<CezanneInternalFrameTitlePane>,
		CezannePropertiesInternalFrameTitlePane, Duplicable {

	/**
	 * The Constant serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Created in installDefaults before the base defaults run, so every later hook and paint call
	 * can reach it through getContext.
	 */
	protected CezanneContext<CezanneInternalFrameTitlePane> context;
	protected JPopupMenu systemMenu;
	protected FrameIconButton frameIconButton;
	protected TitleLabel titleLabel;
	protected TitleFillerPane fillerPane;
	protected TitleDragPane dragPane;

	/**
	 * Read from the style in installStyle and handed to the drag pane when assembleSystemMenu
	 * builds it.
	 */
	protected Dimension minimumSize;
	protected boolean borderEnabled;

	protected JMenuBar menuBar;

	/**
	 * Kept so uninstallListeners can remove the same instance it added to the frame.
	 */
	protected FramePropertyListener frameListener;
	protected CezanneDirection direction;
	/**
	 * Static, so one value is shared by every title pane; several methods copy it into a local
	 * mark on entry and branch on whether it is zero.
	 */
	public static int updateCount;

	/**
	 * Instantiates a new cezanne internal frame title pane.
	 *
	 * @param frame
	 *            the frame
	 */
	public CezanneInternalFrameTitlePane(final JInternalFrame frame) {
		// The base constructor has already run all install hooks here, so the listener only ever
		// sees a fully assembled pane.
		super(frame);
		addAncestorListener(new AncestorRolloverListener(this));
	}

	@Override
	public boolean deactivateRootPane() {
		return false;
	}

	/**
	 * Checks if is border enabled.
	 *
	 * @return true, if is border enabled
	 */
	@Override
	public boolean isBorderEnabled() {
		return borderEnabled;
	}

	@Override
	public JMenuBar getMenuBar() {
		return menuBar;
	}

	@Override
	public void setMenuBar(final JMenuBar bar) {
		// The old bar is removed before the new one is added so at most one menu bar is a child;
		// passing null just removes the current one.
		if (menuBar != null) {
			remove(menuBar);
		}
		menuBar = bar;
		if (menuBar != null) {
			add(bar);
		}
	}

	public boolean isClosable() {
		return frame.isClosable();
	}

	@Override
	public boolean isFrameSelected() {
		// Selection is taken from the enclosing JInternalFrame found in the component tree rather
		// than the frame field, so a pane not inside a frame reports false.
		final JInternalFrame frame = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, this);
		if (frame != null) {
			return frame.isSelected();
		} else {
			return false;
		}
	}

	public JInternalFrame getFrame() {
		return frame;
	}

	@Override
	public JLabel getTitleLabel() {
		return titleLabel;
	}

	@Override
	public JComponent getDragPane() {
		return dragPane;
	}

	@Override
	public JComponent getFillerPane() {
		return fillerPane;
	}

	@Override
	public AbstractButton getIconComponent() {
		return frameIconButton;
	}

	@Override
	public AbstractButton getCloseButton() {
		return closeButton;
	}

	@Override
	public AbstractButton getIconifyButton() {
		return iconButton;
	}

	@Override
	public AbstractButton getMaximizeButton() {
		return maxButton;
	}

	@Override
	public String getUIClassID() {
		return lookupKeys[8];
	}

	@Override
	public boolean isRollover() {
		return false;
	}

	@Override
	protected void addSubComponents() {

		// Names are set before the children are added; the names come from lookupKeys by index.
		frameIconButton.setName(lookupKeys[5]);
		titleLabel.setName(lookupKeys[7]);
		fillerPane.setName(lookupKeys[4]);
		dragPane.setName(lookupKeys[6]);

		add(frameIconButton);
		add(iconButton);
		add(maxButton);
		add(closeButton);
		add(titleLabel);
		add(fillerPane);
		add(dragPane);
	}

	@Override
	protected void createButtons() {
		iconButton = createTitleButton();
		iconButton.setAction(iconifyAction);
		maxButton = createTitleButton();
		maxButton.setAction(maximizeAction);
		closeButton = createTitleButton();
		closeButton.setAction(closeAction);
		setButtonIcons();
	}

	@Override
	protected void setButtonIcons() {
		// With mark zero, each state branch names the buttons and returns; for example an
		// iconified frame uses keys 3, 0 and 2 for iconify, maximize and close, while a normal
		// frame falls to the last block with keys 1, 0 and 2.
		final int mark = updateCount;
		super.setButtonIcons();
		updateToolTips();
		if (frame.isIcon()) {
			iconButton.setName(lookupKeys[3]);
			maxButton.setName(lookupKeys[0]);
			closeButton.setName(lookupKeys[2]);
			if (mark == 0) {
				return;
			}
		}
		if (frame.isMaximum()) {
			iconButton.setName(lookupKeys[1]);
			maxButton.setName(lookupKeys[3]);
			closeButton.setName(lookupKeys[2]);
			if (mark == 0) {
				return;
			}
		}
		iconButton.setName(lookupKeys[1]);
		maxButton.setName(lookupKeys[0]);
		closeButton.setName(lookupKeys[2]);
	}

	/**
	 * Only non-empty localized strings are applied, so a missing resource leaves the button's
	 * current tooltip in place.
	 */
	protected void updateToolTips() {
		final int mark = updateCount;
		final Locale locale = frame.getLocale();
		final String closeToolTip = UIManager.getString(lookupKeys[9], locale);
		final String iconifyToolTip = UIManager.getString(lookupKeys[10], locale);
		final String restoreToolTip = UIManager.getString(lookupKeys[11], locale);
		final String maximizeToolTip = UIManager.getString(lookupKeys[12], locale);
		buttons: {
			if (frame.isIcon()) {
				// it's iconified, set inverse tool tip
				if (restoreToolTip != null && restoreToolTip.length() != 0) {
					iconButton.setToolTipText(restoreToolTip);
				}
				// An empty maximize tip while iconified leaves the labelled block, skipping the
				// later state branches, but the close tooltip below is still set.
				if (maximizeToolTip == null || maximizeToolTip.length() == 0) {
					break buttons;
				}
				maxButton.setToolTipText(maximizeToolTip);
				if (mark == 0) {
					break buttons;
				}
			}
			if (frame.isMaximum()) {
				// it's maximized, set inverse tool tip
				if (iconifyToolTip != null && iconifyToolTip.length() != 0) {
					iconButton.setToolTipText(iconifyToolTip);
				}
				if (restoreToolTip == null || restoreToolTip.length() == 0) {
					break buttons;
				}
				maxButton.setToolTipText(restoreToolTip);
				if (mark == 0) {
					break buttons;
				}
			}
			// it's in normal state
			if (iconifyToolTip != null && iconifyToolTip.length() != 0) {
				iconButton.setToolTipText(iconifyToolTip);
			}
			if (maximizeToolTip != null && maximizeToolTip.length() != 0) {
				maxButton.setToolTipText(maximizeToolTip);
			}
		}
		// The close tooltip does not depend on frame state, so it is set outside the labelled
		// block.
		if (closeToolTip != null && closeToolTip.length() != 0) {
			closeButton.setToolTipText(closeToolTip);
		}
	}

	@Override
	protected void assembleSystemMenu() {
		final int mark = updateCount;
		// Called by the base setup before createButtons, so the label, panes and icon button exist
		// by the time addSubComponents adds them.
		titleLabel = new TitleLabel(this);
		titleLabel.setText(frame.getTitle());
		dragPane = new TitleDragPane(this);
		dragPane.setMinimumSize(minimumSize);
		fillerPane = new TitleFillerPane(this);
		systemMenu = new SystemMenuPopup();
		// Menu items are bound to the actions, so the enableActions call that follows also decides
		// which items are enabled.
		populateSystemMenu(systemMenu);
		enableActions();
		frameIconButton = createFrameIconButton();
		updateFrameIcon();
		// For a double click, the first press (count 1) opens the menu, the second press (count 2)
		// does not, and the click with count 2 hides the menu and presses the close button.
		frameIconButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(final MouseEvent evt) {
				if (evt.getClickCount() % 2 == 1) {
					showSystemMenu();
				}
			}

			@Override
			public void mouseClicked(final MouseEvent evt) {
				if (SwingUtilities.isLeftMouseButton(evt) && evt.getClickCount() == 2) {
					if (isClosable()) {
						final AbstractButton button = getCloseButton();
						if (button != null) {
							hideSystemMenu();
							button.doClick();
						}
					}
				}
			}
		});
		final JPopupMenu popupMenu = frame.getComponentPopupMenu();
		// A menu the application set is kept; only an absent menu or one marked UIResource, such
		// as SystemMenuPopup, is replaced.
		if (popupMenu == null || popupMenu instanceof UIResource) {
			frame.setComponentPopupMenu(systemMenu);
		}
		if (frame.getDesktopIcon() != null) {
			final JPopupMenu iconPopupMenu = frame.getDesktopIcon().getComponentPopupMenu();
			if (iconPopupMenu == null || iconPopupMenu instanceof UIResource) {
				frame.getDesktopIcon().setComponentPopupMenu(systemMenu);
			}
		}
		setInheritsPopupMenu(true);
		if (CezanneProperty.counter != 0) {
			updateCount = mark + 1;
		}
	}

	protected FrameIconButton createFrameIconButton() {
		return new FrameIconButton();
	}

	protected void updateFrameIcon() {
		final Icon i = frame.getFrameIcon();
		frameIconButton.setFrameIcon(i);
	}

	protected void populateSystemMenu(final JPopupMenu systemMenu) {
		final int mark = updateCount;
		final Locale locale = frame.getLocale();
		// Order in the menu is restore, move, size, iconify, maximize, a separator, then close;
		// each text and mnemonic is looked up for the frame's locale.
		JMenuItem mi = systemMenu.add(restoreAction);
		mi.setText(UIManager.getString(lookupKeys[17], locale));
		mi.setMnemonic(Util.getMnemonic(lookupKeys[18], locale));
		mi = systemMenu.add(moveAction);
		mi.setText(UIManager.getString(lookupKeys[15], locale));
		mi.setMnemonic(Util.getMnemonic(lookupKeys[14], locale));
		mi = systemMenu.add(sizeAction);
		mi.setText(UIManager.getString(lookupKeys[24], locale));
		mi.setMnemonic(Util.getMnemonic(lookupKeys[22], locale));
		mi = systemMenu.add(iconifyAction);
		mi.setText(UIManager.getString(lookupKeys[19], locale));
		mi.setMnemonic(Util.getMnemonic(lookupKeys[23], locale));
		mi = systemMenu.add(maximizeAction);
		mi.setText(UIManager.getString(lookupKeys[21], locale));
		mi.setMnemonic(Util.getMnemonic(lookupKeys[16], locale));
		systemMenu.addSeparator();
		mi = systemMenu.add(closeAction);
		mi.setText(UIManager.getString(lookupKeys[20], locale));
		mi.setMnemonic(Util.getMnemonic(lookupKeys[13], locale));
		if (mark != 0) {
			CezanneProperty.counter = CezanneProperty.counter + 1;
		}
	}

	@Override
	protected void enableActions() {
		super.enableActions();
		final JInternalFrame frame = getFrame();
		// Overrides what the base class set so these two actions follow the frame's maximizable
		// and iconifiable flags.
		maximizeAction.setEnabled(frame.isMaximizable());
		iconifyAction.setEnabled(frame.isIconifiable());
	}

	protected void hideSystemMenu() {
		// Hides whatever popup the frame carries, which is the system menu when assembleSystemMenu
		// installed it.
		final JPopupMenu systemMenu = frame.getComponentPopupMenu();
		if (systemMenu != null) {
			systemMenu.setVisible(false);
		}
	}

	@Override
	protected void showSystemMenu() {
		final int mark = updateCount;
		final Insets insets = frame.getInsets();
		int x = getX();
		int y = getY();
		// Example for a right-to-left pane that is not iconified, with mark zero: getX 0, width
		// 300, menu width 120 and right inset 4 give x = 176, and the left inset is not added.
		final boolean rtl = !getComponentOrientation().isLeftToRight();
		position: {
			if (!frame.isIcon()) {
				if (rtl) {
					x += getWidth() - systemMenu.getPreferredSize().width - insets.right;
					if (mark == 0) {
						break position;
					}
				}
				x += insets.left;
				if (mark == 0) {
					break position;
				}
			}
			// For an iconified frame the menu is aligned to the pane's preferred width instead of
			// its actual width when right-to-left.
			final Dimension dm = systemMenu.getPreferredSize();
			if (rtl) {
				x += getPreferredSize().width - dm.width;
			}
		}
		// The menu opens just below the title bar; a visible menu bar's height is subtracted from
		// y.
		y += getPreferredSize().height;
		final JMenuBar mb = getMenuBar();
		if (mb != null && mb.isVisible()) {
			y -= mb.getHeight();
		}
		systemMenu.show(this, x, y);
	}

	@Override
	protected LayoutManager createLayout() {
		return new de.gardarix.cezanne.swing.TitlePaneLayout(this);
	}

	protected JButton createTitleButton() {
		return new RootPaneButton();
	}

	@Override
	protected void installDefaults() {
		// Must precede super.installDefaults so the context exists for everything the base install
		// calls, and updateStyle then loads the style values.
		context = CezanneUtil.createContext(this, this);
		super.installDefaults();
		context.updateStyle();
	}

	@Override
	protected void uninstallDefaults() {
		getContext().revalidateLayout();
		final JInternalFrame.JDesktopIcon icon = frame.getDesktopIcon();
		// The desktop icon's menu is cleared only when it is this pane's system menu, leaving any
		// menu the application set.
		if (icon != null && icon.getComponentPopupMenu() == systemMenu) {
			icon.setComponentPopupMenu(null);
		}
		super.uninstallDefaults();
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		// add property change listener to update title pane title and frame icon
		frameListener = new FramePropertyListener();
		frame.addPropertyChangeListener(frameListener);
	}

	public void releaseTitlePane() {
		// Children and layout are dropped first, then listeners are removed before defaults, the
		// reverse of installation.
		removeAll();
		setLayout(null);
		uninstallListeners();
		uninstallDefaults();
	}

	@Override
	protected void uninstallListeners() {
		// Removal happens before the base uninstall, and the field is cleared so the listener is
		// no longer referenced.
		frame.removePropertyChangeListener(frameListener);
		frameListener = null;
		super.uninstallListeners();
	}

	@Override
	public void installStyle(final CezanneContext<CezanneInternalFrameTitlePane> wrapper, final boolean initial) {
		// The four base icon fields are cleared on each style install; size, border flag and
		// direction are then read from the style.
		maxIcon = null;
		minIcon = null;
		iconIcon = null;
		closeIcon = null;
		minimumSize = MINIMUM_SIZE.get(wrapper);
		borderEnabled = BORDER_ENABLED.get(wrapper).booleanValue();
		direction = DIRECTION.get(wrapper);
	}

	@UnclarifiedRequirement
	@Override
	public CezanneInternalFrameTitlePane getJComponent() {
		return context.getComponent();
	}

	@Override
	public CezanneContext<CezanneInternalFrameTitlePane> getContext() {
		return context;
	}

	@Override
	public int getRegionState() {
		int state = CezanneState.getComponentState(this);
		if (frame != null && frame.isSelected()) {
			// The selected state of the frame field is added as bit 0x10 on top of the generic
			// component state.
			state |= 0x10;
		}
		return state;
	}

	@Override
	public CezanneDirection getRegionDirection() {
		return null;
	}

	@Override
	public void paintComponent(final Graphics gr) {
		final CezanneContext<?> context = getContext();
		// Background painting is fully delegated to the refreshed context; the context-based paint
		// method below draws nothing extra.
		context.refresh().paintBackground(gr, true, false);
	}

	@Override
	public void paint(final CezanneContext<CezanneInternalFrameTitlePane> context, final Graphics g) {
	}

	@Override
	public boolean contains(final JComponent c, final int x, final int y) {
		// Hit testing is answered by the context's shape rather than the component bounds.
		return getContext().isPointInside(x, y);
	}

	@Override
	public String getCustomStyleBindingValue() {
		return null;
	}

	@Override
	public CezanneDirection getDirection() {
		return direction;
	}

	protected static class AncestorRolloverListener implements AncestorListener {

		protected CezanneInternalFrameTitlePane titlePane;

		public AncestorRolloverListener(final CezanneInternalFrameTitlePane titlePane) {
			this.titlePane = titlePane;
		}

		@Override
		public void ancestorAdded(final AncestorEvent evt) {
			// Reloads style whenever the pane joins a new hierarchy, since style may depend on
			// ancestors.
			this.titlePane.getContext().updateStyle();
		}

		@Override
		public void ancestorRemoved(final AncestorEvent evt) {
			// Clears rollover on all four buttons so none still shows a hover state if the pane is
			// shown again.
			this.titlePane.getIconComponent().getModel().setRollover(false);
			this.titlePane.getCloseButton().getModel().setRollover(false);
			this.titlePane.getIconifyButton().getModel().setRollover(false);
			this.titlePane.getMaximizeButton().getModel().setRollover(false);
		}

		@Override
		public void ancestorMoved(final AncestorEvent evt) {
		}

	}

	/**
	 * Marked UIResource so assembleSystemMenu treats it as replaceable on a later install.
	 */
	protected static class SystemMenuPopup extends JPopupMenu implements UIResource {

		/**
		 * The Constant serialVersionUID.
		 */
		private static final long serialVersionUID = 1L;

	}

	protected static class FrameIconButton extends JButton {

		/**
		 * The Constant serialVersionUID.
		 */
		private static final long serialVersionUID = 1L;

		public FrameIconButton() {
			// Not focusable, so clicking the frame icon does not move focus away from the frame
			// content.
			setFocusable(false);
		}

		@Override
		public void setIcon(Icon icon) {
		}

		public void setFrameIcon(Icon icon) {
			super.setIcon(icon);
		}

	}

	protected class FramePropertyListener implements PropertyChangeListener {

		private static final String[] propertyNames;
		static {
			final String[] encoded = { "", "" };
			final String[] names = new String[encoded.length];
			for (int index = 0; index < encoded.length; index++) {
				final char[] chars = encoded[index].toCharArray();
				int pos = 0;
				// each character is XOR-masked with a five-value cycle
				while (pos < chars.length) {
					final int mask;
					switch (pos % 5) {
					case 0:
						mask = 14;
						break;
					case 1:
						mask = 124;
						break;
					case 2:
						mask = 90;
						break;
					case 3:
						mask = 54;
						break;
					default:
						mask = 63;
						break;
					}
					chars[pos] = (char) (chars[pos] ^ mask);
					pos++;
				}
				names[index] = new String(chars).intern();
			}
			propertyNames = names;
		}

		@Override
		public void propertyChange(final PropertyChangeEvent pce) {
			update: {
				// If the title label does not exist yet, the whole block is left, so the icon
				// check below is skipped for that event.
				if (propertyNames[1].equals(pce.getPropertyName())) {
					if (titleLabel == null) {
						break update;
					}
					titleLabel.setText(getFrame().getTitle());
					// With updateCount zero, a title change does not go on to the frame-icon
					// check.
					if (CezanneInternalFrameTitlePane.updateCount == 0) {
						break update;
					}
				}
				if (propertyNames[0].equals(pce.getPropertyName())) {
					updateFrameIcon();
				}
			}
			// Runs for every event, independent of the title and icon handling above.
			if (CezanneUtil.isStyleChange(pce, context)) {
				context.updateStyle();
			}
		}
	}

	private static final String[] lookupKeys;
	static {
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "" };
		// Built once at class load; every name, tooltip, menu label and the UI class id are read
		// from this array by fixed index.
		final String[] keys = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			final char[] chars = encoded[index].toCharArray();
			int pos = 0;
			// each character is XOR-masked with a five-value cycle
			while (pos < chars.length) {
				final int mask;
				switch (pos % 5) {
				case 0:
					mask = 6;
					break;
				case 1:
					mask = 29;
					break;
				case 2:
					mask = 42;
					break;
				case 3:
					mask = 73;
					break;
				default:
					mask = 40;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
				pos++;
			}
			// Interned so each key is a single shared String instance.
			keys[index] = new String(chars).intern();
		}
		lookupKeys = keys;
	}
}
