/*
 * Lays out one menu item: it places the check icon, the app icon with its text, the accelerator
 * text and the arrow icon inside the item's bounds. The layout keeps column widths in a
 * ComponentStateCounter that several items share, so the check, icon, text, accelerator and arrow
 * columns line up down a menu. layout() turns right-to-left items into left-to-right, runs
 * layoutItem() and then mirrors the result back. getPreferredSize() reads the counter levels and
 * the bounds that layoutItem() stored, so it only gives meaningful sizes after a layout pass.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.EmptyIcon;
import de.gardarix.cezanne.InsetIcon;
import de.gardarix.cezanne.jvm.CezanneJVMInternals;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.swing.popupmenu.CezannePopupMenuIconColumn;
import de.gardarix.cezanne.swing.properties.CezannePropertiesMenuElementAccelerator;
import de.gardarix.cezanne.swing.properties.CezannePropertiesMenuItem;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.plaf.PopupMenuUI;

@CodeGroup("cezanne-core")
public class MenuItemLayout {
	/**
	 * Results of the last layoutItem() call, in the item's coordinate space; a rectangle is
	 * zero-sized when its part is absent.
	 */
	public Rectangle iconBounds = new Rectangle();
	public Rectangle textBounds = new Rectangle();
	public Rectangle acceleratorBounds = new Rectangle();
	public Rectangle checkIconBounds = new Rectangle();
	public Rectangle arrowIconBounds = new Rectangle();
	/**
	 * The app icon padded to the width of the shared icon column, or null when there is no icon to
	 * draw.
	 */
	public InsetIcon layoutIcon;
	public String text;
	public String acceleratorText;
	public Icon checkIcon;
	public Icon arrowIcon;
	/**
	 * The insets used in the last layout; getContentHeight() reads this, so it stays null until
	 * layoutItem() has run.
	 */
	public Insets margin;
	public int textIconGap;

	/**
	 * Right-to-left items are laid out as if they were left-to-right: the insets and alignments
	 * are flipped first, and mirror() flips the resulting rectangles back afterwards.
	 */
	public void layout(CezanneRegionUI<?> ui, ComponentStateCounter counter, Rectangle bounds) {
		JMenuItem item = (JMenuItem) ui.getJComponent();
		ComponentOrientation orientation = item.getComponentOrientation();
		Insets margin = item.getInsets();
		int horizontalAlignment = Util.toAbsoluteAlignment(item.getHorizontalAlignment(), orientation);
		int horizontalTextPosition = Util.toAbsoluteAlignment(item.getHorizontalTextPosition(), orientation);
		if (!orientation.isLeftToRight()) {
			Util.mirrorInsets(margin);
			horizontalAlignment = Util.mirrorAlignment(horizontalAlignment);
			horizontalTextPosition = Util.mirrorAlignment(horizontalTextPosition);
		}
		layoutItem(ui, counter, bounds, margin, horizontalAlignment, horizontalTextPosition);
		if (!orientation.isLeftToRight()) {
			mirror(bounds);
		}
	}

	/**
	 * The margin field is the same Insets object that layout() mirrored before layoutItem(), so
	 * mirroring it here undoes that flip. The icon's left and right padding are swapped so the
	 * extra column space ends up on the other side.
	 */
	protected void mirror(Rectangle viewRect) {
		Util.mirrorInsets(margin);
		Util.mirrorBounds(iconBounds, viewRect);
		Util.mirrorBounds(textBounds, viewRect);
		Util.mirrorBounds(acceleratorBounds, viewRect);
		Util.mirrorBounds(checkIconBounds, viewRect);
		Util.mirrorBounds(arrowIconBounds, viewRect);
		if (layoutIcon != null) {
			int left = layoutIcon.left;
			layoutIcon.left = layoutIcon.right;
			layoutIcon.right = left;
		}
	}

	/**
	 * Columns are placed from the outside in: the check icon on the left, then the arrow on the
	 * right, then the accelerator to the left of the arrow, with the icon and text in the rest of
	 * aRect. Each width is passed to counter.raiseLevel for its slot, and the returned column
	 * width is used, so every item reserves the widest value seen so far.
	 */
	public void layoutItem(CezanneRegionUI<?> ui, ComponentStateCounter counter, Rectangle viewRect, Insets margin, int horizontalAlignment, int horizontalTextPosition) {
		boolean enabled = ComponentStateCounter.enabled;
		
		JMenuItem menuItem = (JMenuItem) ui.getJComponent();
		CezanneContext context = ui.getContext().refresh();
		Rectangle aRect = (Rectangle) viewRect.clone(); // available rect

		textIconGap = counter.raiseLevel(ComponentStateCounter.offsetSlot, menuItem.getIconTextGap());
		this.margin = margin;
		this.margin.left = counter.raiseLevel(ComponentStateCounter.baseSlot, this.margin.left);
		this.margin.right = counter.raiseLevel(ComponentStateCounter.reserveSlot, this.margin.right);

		Util.subtractInsets(aRect, margin);
		
		// Check and arrow icons are looked up for items that are not JMenu and for JMenu submenus;
		// for a top-level JMenu they are cleared.
		boolean isTopLevelMenu = true;
		if (menuItem instanceof JMenu) {
			JMenu menu = (JMenu) menuItem;
			isTopLevelMenu = !menu.isTopLevelMenu();
		}
		if (isTopLevelMenu) {
			checkIcon = CezannePropertiesMenuItem.checkIcon.get(context);
			this.arrowIcon = CezannePropertiesMenuItem.arrowIcon.get(context);
			// When the static ComponentStateCounter.enabled flag is set, the icon is dropped here
			// and in each later column, and only the level already stored in the counter is used.
			if (enabled) {
				CezanneProperty.counter++;
				checkIcon = null;
				this.arrowIcon = null;
			}
		} else {
			checkIcon = null;
			this.arrowIcon = null;
		}
		
		int iconWidth;
		if (checkIcon != null) {
			checkIconBounds.width = checkIcon.getIconWidth();
			checkIconBounds.height = checkIcon.getIconHeight();
			checkIconBounds.x = aRect.x;
			// Centers the icon vertically; for example, an aRect height of 20 and an icon height
			// of 16 give y = aRect.y + 2.
			checkIconBounds.y = aRect.y + (aRect.height - checkIconBounds.height) / 2;
			iconWidth = counter.raiseLevel(ComponentStateCounter.gapSlot, checkIconBounds.width);
			if (enabled) {
				checkIconBounds.setBounds(0, 0, 0, 0);
				iconWidth = counter.getLevel(ComponentStateCounter.gapSlot);
			}
		} else {
			checkIconBounds.setBounds(0, 0, 0, 0);
			iconWidth = counter.getLevel(ComponentStateCounter.gapSlot);
		}
		// A gap is added only when the column has a width, so an empty check column takes no
		// space.
		if (iconWidth > 0) {
			iconWidth += textIconGap;
		}
		aRect.x += iconWidth;
		aRect.width -= iconWidth;
		

		/* layout the arrow icon */
		int arrowWidth;
		if (this.arrowIcon != null) {
			arrowIconBounds.width = this.arrowIcon.getIconWidth();
			arrowIconBounds.height = this.arrowIcon.getIconHeight();
			// The arrow sits flush against the right edge of the space left after the check
			// column.
			arrowIconBounds.x = aRect.x + aRect.width - arrowIconBounds.width;
			arrowIconBounds.y = aRect.y + (aRect.height - arrowIconBounds.height) / 2;
			arrowWidth = counter.raiseLevel(ComponentStateCounter.pressSlot, arrowIconBounds.width);
			if (enabled) {
				arrowIconBounds.setBounds(0, 0, 0, 0);
				arrowWidth = counter.getLevel(ComponentStateCounter.pressSlot);
			}
		} else {
			arrowIconBounds.setBounds(0, 0, 0, 0);
			arrowWidth = counter.getLevel(ComponentStateCounter.pressSlot);
		}
		if (arrowWidth > 0) {
			arrowWidth += textIconGap;
		}
		boolean aligned = CezannePropertiesMenuItem.alignAcceleratorWithArrow.get(context).booleanValue();
		// When the accelerator is aligned with the arrow, the two share one column, and the wider
		// of the two is subtracted below instead of both.
		if (!aligned) {
			aRect.width -= arrowWidth;
		}
		
		
		/* layout the accelerator text */
		acceleratorText = getAcceleratorText(ui);
		CezanneMenuElementAcceleratorUI acceleratorUi = ui.getAcceleratorUI();
		int acceleratorWidth;
		if (acceleratorUi == null || acceleratorText == null || acceleratorText.isEmpty()) {
			acceleratorBounds.setBounds(0, 0, 0, 0);
			acceleratorWidth = counter.getLevel(ComponentStateCounter.hoverSlot);
		} else {
			CezanneContext acceleratorContext = acceleratorUi.getContext();
			Insets insets = acceleratorContext.getInsets(new Insets(0, 0, 0, 0));
			FontMetrics fm = acceleratorContext.getFontMetrics();
			acceleratorBounds.width = acceleratorBounds.width = insets.left + insets.right + acceleratorContext.getGraphicsUtils().getStringWidth(menuItem, fm, acceleratorText);
			acceleratorBounds.height = insets.top + insets.bottom + fm.getHeight();
			acceleratorWidth = counter.raiseLevel(ComponentStateCounter.hoverSlot, acceleratorBounds.width);
			// The accelerator is placed to the left of whatever arrow space was subtracted, using
			// the shared column width and not its own text width.
			acceleratorBounds.x = aRect.x + aRect.width - acceleratorWidth;
			acceleratorBounds.y = aRect.y + (aRect.height - acceleratorBounds.height) / 2;

			// The real text size is fitted inside the full column rectangle according to the
			// accelerator alignment property, so shorter accelerators can be aligned within the
			// column.
			Rectangle orgBounds = new Rectangle(acceleratorBounds);
			orgBounds.width = acceleratorWidth;
			int alignment = CezannePropertiesMenuElementAccelerator.alignment.get(acceleratorContext).intValue();
			Rectangle fitBounds = CezanneUtil.align(orgBounds, new Dimension(acceleratorBounds.width, acceleratorBounds.height), CezanneDirection.fromSwingConstant(alignment));
			acceleratorBounds.setBounds(fitBounds);
			
			if (enabled) {
				acceleratorBounds.setBounds(0, 0, 0, 0);
				acceleratorWidth = counter.getLevel(ComponentStateCounter.hoverSlot);
			}
		}
		if (acceleratorWidth > 0) {
			acceleratorWidth += textIconGap;
		}
		if (!aligned) {
			aRect.width -= acceleratorWidth;
		}

		if (aligned) {
			aRect.width -= Math.max(arrowWidth, acceleratorWidth);
		}
		
		Icon appIcon = getIcon(menuItem);
		// When the counter is active and there is no icon, a placeholder EmptyIcon is used so that
		// the item still goes through the icon column logic.
		if (appIcon == null && counter.isActive()) {
			appIcon = new EmptyIcon(0, 1);
		}
		if (appIcon != null) {
			int gap = getPopupGap(menuItem.getParent());
			int w = appIcon.getIconWidth();
			int activeWidth = counter.raiseLevel(ComponentStateCounter.activeSlot, w + 2 * gap);
			// The padding on the other side is activeWidth - gap - w, so the padded icon fills the
			// column. For example, gap 2, w 16 and a column of 24 give 2 + 16 + 6 = 24.
			layoutIcon = new InsetIcon(appIcon, 0, gap, 0, activeWidth - gap - w);
			if (enabled) {
				layoutIcon = null;
				iconBounds.setBounds(0, 0, 0, 0);
			}
		} else {
			layoutIcon = null;
			iconBounds.setBounds(0, 0, 0, 0);
		}

		int verticalAlignment = menuItem.getVerticalAlignment();
		int verticalTextPosition = menuItem.getVerticalTextPosition();

		// These are cleared so that layoutText fills them fresh; this also drops any values set in
		// the branches above.
		iconBounds.setBounds(0, 0, 0, 0);
		textBounds.setBounds(0, 0, 0, 0);
		FontMetrics fm = context.getFontMetrics();
		String s = menuItem.getText();
		text = context.getGraphicsUtils().layoutText(context, fm, s, layoutIcon, horizontalAlignment, verticalAlignment, horizontalTextPosition, verticalTextPosition, aRect, iconBounds, textBounds, textIconGap);
		
		// Records the real icon and text widths after text layout. The text width gets the string
		// ascent added, which lets the shared text column grow for every item.
		counter.raiseLevel(ComponentStateCounter.activeSlot, iconBounds.width);
		counter.raiseLevel(ComponentStateCounter.lockSlot, textBounds.width + CezanneJVMInternals.get().getStringAscent(menuItem, fm, s));
	}

	/**
	 * Builds text such as "Ctrl+S": the modifier names, a separator taken from the accelerator UI
	 * (or "+" when there is none), and then the key.
	 */
	protected String getAcceleratorText(CezanneRegionUI<?> menuElementUi) {
		KeyStroke accelerator = ((JMenuItem) menuElementUi.getJComponent()).getAccelerator();

		if (accelerator == null) {
			return null;
		}

		StringBuffer acceleratorText = new StringBuffer();
		int modifiers = accelerator.getModifiers();

		if (modifiers > 0) {
			acceleratorText.append(KeyEvent.getKeyModifiersText(modifiers));

			String plus = "+";
			CezanneMenuElementAcceleratorUI acceleratorUi = menuElementUi.getAcceleratorUI();
			if (acceleratorUi != null) {
				plus = acceleratorUi.getAccelerator();
			}
			acceleratorText.append(plus);
		}

		int keyCode = accelerator.getKeyCode();

		// A key code of 0 means the keystroke describes a typed character, so the character itself
		// is shown.
		if (keyCode != 0) {
			acceleratorText.append(KeyEvent.getKeyText(keyCode));
			if (ComponentStateCounter.enabled) {
				acceleratorText.append(accelerator.getKeyChar());
			}
		} else {
			acceleratorText.append(accelerator.getKeyChar());
		}

		return acceleratorText.toString();
	}

	/**
	 * Chooses the disabled icon, then the pressed icon (only when the item is pressed and armed),
	 * and falls back to the default icon. When the static flag is set, a disabled item without a
	 * disabled icon falls through to the pressed check.
	 */
	protected Icon getIcon(AbstractButton b) {
		boolean buggyIcons = ComponentStateCounter.enabled;
		ButtonModel model = b.getModel();
		Icon icon;

		if (!model.isEnabled()) {
			icon = b.getDisabledIcon();
			if (icon != null) {
				return icon;
			}
			icon = b.getIcon();
			if (!buggyIcons) {
				return icon;
			}
		}

		if (model.isPressed() && model.isArmed()) {
			icon = b.getPressedIcon();
			if (icon != null) {
				return icon;
			}
			icon = b.getIcon();
			if (!buggyIcons) {
				return icon;
			}

		}
		icon = b.getIcon();
		return icon;
	}
	
	public Dimension getPreferredSize(ComponentStateCounter counter, CezanneRegionUI<?> ui) {
		return new Dimension(getContentWidth(counter, ui), getContentHeight());
	}

	/**
	 * Takes the tallest laid-out part and adds the vertical margins; this needs margin to have
	 * been set by a prior layoutItem().
	 */
	protected int getContentHeight() {
		int contentHeight = Math.max(0, checkIconBounds.height);
		contentHeight = Math.max(contentHeight, iconBounds.height);
		contentHeight = Math.max(contentHeight, textBounds.height);
		contentHeight = Math.max(contentHeight, acceleratorBounds.height);
		contentHeight = Math.max(contentHeight, arrowIconBounds.height);
		contentHeight += margin.top + margin.bottom;
		return contentHeight;
	}
	
	/**
	 * Adds up the column levels with one gap after each non-zero column and one gap taken off at
	 * the start, so n non-zero columns get n-1 gaps. For example, with offset 4, base 3, reserve
	 * 3, gap 16, active 20, lock 50, hover 30, press 0 and alignment on: -4+3+3+20+24+54+34 = 134.
	 */
	protected int getContentWidth(ComponentStateCounter counter, CezanneRegionUI<?> ui) {
		int offset = counter.getLevel(ComponentStateCounter.offsetSlot);
		int width = -offset;
		width +=  counter.getLevel(ComponentStateCounter.baseSlot);
		width +=  counter.getLevel(ComponentStateCounter.reserveSlot);
		width += addGap(counter.getLevel(ComponentStateCounter.gapSlot), offset);
		width += addGap(counter.getLevel(ComponentStateCounter.activeSlot), offset);
		width += addGap(counter.getLevel(ComponentStateCounter.lockSlot), offset);

		CezanneContext context = ui.getContext();
		boolean aligned = CezannePropertiesMenuItem.alignAcceleratorWithArrow.get(context);
		if (aligned) {
			int max = Math.max( counter.getLevel(ComponentStateCounter.hoverSlot), counter.getLevel(ComponentStateCounter.pressSlot));
			width += addGap(max, offset);
		} else {
			width += addGap(counter.getLevel(ComponentStateCounter.hoverSlot), offset);
			width += addGap( counter.getLevel(ComponentStateCounter.pressSlot), offset);
		}
		return width;
	}
	
	protected int addGap(int width, int gap) {
		return width == 0 ? 0 : width + gap; // add gap only if width is not zero
	}

	/**
	 * Reads the icon-column gap from the popup's handler, but only for a JPopupMenu that uses
	 * CezannePopupMenuUI; any other parent gives 0.
	 */
	protected int getPopupGap(Container popupMenu) {
		int popupGap;
		if (popupMenu instanceof JPopupMenu) {
			JPopupMenu popup = (JPopupMenu) popupMenu;
			PopupMenuUI ui = popup.getUI();
			if (ui instanceof CezannePopupMenuUI) {
				CezannePopupMenuUI cezanneUI = (CezannePopupMenuUI) ui;
				CezannePopupMenuIconColumn handler = cezanneUI.getHandler();
				popupGap = handler.getColumnValue();
			} else {
				popupGap = 0;
			}
		} else {
			popupGap = 0;
		}
		return popupGap;
	}
}
