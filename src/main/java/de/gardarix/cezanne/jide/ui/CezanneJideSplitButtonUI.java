/*
 * Paints a JIDE split button and draws its arrow strip through an attached split-button UI, hiding
 * the inherited down arrow. While paintMenuItem runs, the painting flag makes isDownArrowVisible
 * report false, and horizontal right-to-left buttons are shifted by rtlOffset. paintBackground
 * removes that shift around its own drawing and puts it back afterwards, so the translation is
 * still in force when control returns to the superclass. setSplitButtonMargin sets the strip
 * width.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.plaf.basic.BasicJideSplitButtonUI;
import com.jidesoft.swing.JideSplitButton;
import com.jidesoft.swing.JideSwingUtilities;

import de.gardarix.cezanne.jide.ui.properties.SplitButtonProperties;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.plaf.ComponentUI;

/**
 * Custom split button UI manages splitButtonMargin.
 */
@ReflectionTarget
@CodeGroup("cezanne-jide-common")
public class CezanneJideSplitButtonUI extends BasicJideSplitButtonUI implements SplitButtonProperties {

    /** True while the menu item is painted. */
    protected boolean painting;

    /** Horizontal offset applied while painting horizontally oriented menu items in right-to-left order. */
    protected int rtlOffset;

    /** standard creator */
    @ReflectionTarget
    public static ComponentUI createUI(JComponent jComponent) {
        // Registers the attached split-button UI on the component first; paintBackground looks it
        // up later and falls back to plain superclass painting when none is found.
        SplitButtonUI.install(jComponent);
        return new CezanneJideSplitButtonUI();
    }

	@Override
    protected void paintMenuItem(Graphics g, JComponent c, Icon checkIcon, Icon arrowIcon, Color background, Color foreground, int defaultTextIconGap) {
		// The finally block clears painting even if the superclass throws, so isDownArrowVisible
		// does not stay stuck at false.
		try {
			painting = true;
			// Reset on every call so an offset from an earlier right-to-left paint cannot carry
			// over into a left-to-right one.
			rtlOffset = 0;
			if (JideSwingUtilities.getOrientationOf(c) == JideSwingUtilities.HORIZONTAL && !(Util.isLeftToRight(c))) {
                // only horizontally oriented items in right-to-left order are offset
				rtlOffset = 4;
			}
			if (rtlOffset != 0) {
				// Moves the origin right by rtlOffset, so everything the superclass draws lands
				// four pixels further right.
				g.translate(rtlOffset, 0);
			}
			super.paintMenuItem(g, c, checkIcon, arrowIcon, background, foreground, defaultTextIconGap);
			if (rtlOffset != 0) {
				g.translate(-rtlOffset, 0);
				rtlOffset = 0;
			}
		} finally {
			painting = false;
		}
	}
	
    @Override
	protected boolean isDownArrowVisible(Container container) {
		// Outside a paint, such as during sizing, the superclass answer is used unchanged.
		return painting ? false : super.isDownArrowVisible(container);
	}
	
    @Override
	protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
		// undo offset before delegating to attached ui
		if (rtlOffset != 0) {
			g.translate(-rtlOffset, 0);
		}

		// The cast assumes the menu item is a JideSplitButton.
		SplitButtonUI splitButtonUI = (SplitButtonUI)CezanneUtil.getAttachedUI((JideSplitButton)menuItem);
		if (null != splitButtonUI) {
			Rectangle cbRect = new Rectangle(menuItem.getSize());
			Util.subtractInsets(cbRect, menuItem.getInsets());
			Util.addInsets(cbRect, menuItem.getMargin());
			if (Util.isLeftToRight(menuItem)) {
				// The strip is placed at the right end in left-to-right order: x 0, width 100 and
				// margin 20 give x 80 and width 20. In right-to-left order x is kept, so the strip
				// sits at the left end.
				cbRect.x += (cbRect.width - _splitButtonMargin);
			}
			cbRect.width = _splitButtonMargin;
			splitButtonUI.paint(g, cbRect);
			
			// In legacy layout the inherited background is painted as well, after the attached UI.
			if (CezanneJideTabbedPaneUI.legacyLayout) {
				super.paintBackground(g, menuItem, bgColor);
			}
			
		} else {
			super.paintBackground(g, menuItem, bgColor);
		}

		// re-apply offset after delegating to attached ui
		if (rtlOffset != 0) {
			g.translate(rtlOffset, 0);
		}
	}

    public void setSplitButtonMargin(Dimension splitButtonMarginSpec) {
        // Only the width is used and the height is ignored; a null argument throws
        // NullPointerException.
        _splitButtonMargin = splitButtonMarginSpec.width;
    }
}
