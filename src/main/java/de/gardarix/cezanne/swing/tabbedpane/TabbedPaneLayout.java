/*
 * Lays out a Swing tabbed pane whose tabs sit in one row (TOP/BOTTOM) or one column (LEFT/RIGHT).
 * computeTabBounds sizes and places every tab rectangle in the UI's shared tab-rect array, stores
 * the largest tab size, resets the run data to a single run and sets the tab panel's preferred
 * size to the total tab extent. layoutContainer reads that array and those maximum sizes after
 * calculateLayoutInfo. It then splits the pane into a tab area and a content area, decides whether
 * the tabs overflow, and places the two scroll control boxes, the tab panel and the content
 * components. layoutTabComponents then sets bounds on each tab's custom component.
 * DebugFlags.active is read once at the start of each method and changes which branches run.
 */
package de.gardarix.cezanne.swing.tabbedpane;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.swing.CezanneTabbedPaneUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.Util;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * TabbedPane Layout Handler
 */
@CodeGroup("cezanne-core")
public class TabbedPaneLayout extends TabbedPaneLayoutBase {

  // -------------------------------------------------------------------------------------------------------------------

  /**
   * Logger
   */
  protected final static Logger log = Logger.getLogger(TabbedPaneLayout.class);

  // -------------------------------------------------------------------------------------------------------------------

  /**
   * Constructor
   *
   * @param ui Zugriff auf die UI
   */
  public TabbedPaneLayout(CezanneTabbedPaneUI ui) {
    // The UI passed here is the inherited ui field, which every method below reads and writes.
    super(ui);
  }

  // -------------------------------------------------------------------------------------------------------------------

  @Override
  protected int calculateWidth(final Insets insets) {
    // Width is the tab area size plus both control boxes' extents plus the horizontal insets; for
    // example, a size of 200, extents of 16 and 16 and insets of 2 and 2 give 236.
    return ui.getTabAreaSize() + ui.getScrollBackwardButton().getExtent(true, true) + ui.getScrollForwardButton().getExtent(true, true) + insets.left + insets.right;
  }

  @Override
  protected int calculateHeight(final Insets insets) {
    // Same sum as calculateWidth, but with false as the second extent argument and the vertical
    // insets instead of the horizontal ones.
    return ui.getTabAreaSize() + ui.getScrollBackwardButton().getExtent(true, false) + ui.getScrollForwardButton().getExtent(true, false) + insets.top + insets.bottom;
  }

  @Override
  protected int getTabAreaHeight(final int tabPlacement, final Insets insets) {
    // Uses the tab area depth rather than its size, so the result does not depend on tabPlacement.
    return ui.getTabAreaDepth() + insets.top + insets.bottom;
  }

  @Override
  protected int getTabAreaWidth(final int tabPlacement, final Insets insets) {
    // Uses the tab area size plus the horizontal insets; tabPlacement is ignored here as well.
    return ui.getTabAreaSize() + insets.left + insets.right;
  }

  // -------------------------------------------------------------------------------------------------------------------

  @Override
  public void layoutContainer(final Container container) {
    // DebugFlags.active is copied once, so this whole pass uses one value even though
    // computeTabBounds can flip the flag.
    final boolean debug = DebugFlags.active;
    // -----------------------------------------------------------------------------------------------------------------
    boolean searchForFocusGainer = false;
    // -----------------------------------------------------------------------------------------------------------------
    ui.setRolloverTab(-1);
    // -----------------------------------------------------------------------------------------------------------------
    final int tabPlacement = tabbedPane.getTabPlacement();
    // -----------------------------------------------------------------------------------------------------------------
    final boolean horizontal = (tabPlacement == JTabbedPane.TOP) || (tabPlacement == JTabbedPane.BOTTOM);
    // -----------------------------------------------------------------------------------------------------------------
    final int tabCount = tabbedPane.getTabCount();
    // -----------------------------------------------------------------------------------------------------------------
    final Insets insets = tabbedPane.getInsets();
    // -----------------------------------------------------------------------------------------------------------------
    final int selectedIndex = tabbedPane.getSelectedIndex();
    // -----------------------------------------------------------------------------------------------------------------
    final Component focusComponent = ui.getVisibleComponent();
    // -----------------------------------------------------------------------------------------------------------------
    calculateLayoutInfo();
    // -----------------------------------------------------------------------------------------------------------------
    boolean showSelectedComponent = selectedIndex != -1;
    // With no selection, a component that is still shown is hidden; under debug the counter is
    // increased and the selected-component branch is forced to run anyway.
    if (!showSelectedComponent && focusComponent != null) {
      ui.setVisibleComponent(null);
      if (debug) {
        CezanneProperty.counter++;
        showSelectedComponent = true;
      }
    }
    if (showSelectedComponent) {
      // If focus was inside a different, previously visible component, focus has to move once
      // layout is done, so searchForFocusGainer is set before the new component is made visible.
      Component selectedComponent = ui.getJComponent().getComponentAt(selectedIndex);
      if (selectedComponent != null) {
        if ((selectedComponent != focusComponent) && (focusComponent != null) && (Util.findFocusOwner(focusComponent) != null)) {
          searchForFocusGainer = true;
        }
        ui.setVisibleComponent(selectedComponent);
      }
    }
    // -----------------------------------------------------------------------------------------------------------------
    final int componentCount = ui.getJComponent().getComponentCount();
    // -----------------------------------------------------------------------------------------------------------------
    int tabRunWidth = 0;
    int tabRunHeight = 0;
    // The run extent spans from the left edge of the leftmost tab to the far edge of the rightmost
    // tab; for example, a first tab at x=0 and a last tab at x=140 with width 60 give a run width
    // of 200.
    if (tabCount != 0 || debug) {
      // ---------------------------------------------------------------------------------------------------------------
      Rectangle leftTab;
      Rectangle rightTab_highestTab;
      // In right-to-left horizontal layout computeTabBounds mirrors the tabs, so the last tab is
      // leftmost and the first tab is rightmost.
      if (horizontal && !Util.isLeftToRight(tabbedPane)) {
        leftTab = ui.getTabRects()[tabCount - 1];
        rightTab_highestTab = ui.getTabRects()[0];
        if (debug) {
          leftTab = ui.getTabRects()[0];
          rightTab_highestTab = ui.getTabRects()[tabCount - 1];
        }
      } else {
        leftTab = ui.getTabRects()[0];
        rightTab_highestTab = ui.getTabRects()[tabCount - 1];
      }
      // ---------------------------------------------------------------------------------------------------------------
      tabRunWidth = (rightTab_highestTab.x + rightTab_highestTab.width) - leftTab.x;
      tabRunHeight = (rightTab_highestTab.y + rightTab_highestTab.height) - leftTab.y;
      // ---------------------------------------------------------------------------------------------------------------
    }
    // -----------------------------------------------------------------------------------------------------------------
    final Dimension tabbedPaneSize = tabbedPane.getSize();
    // -----------------------------------------------------------------------------------------------------------------
    final Rectangle tabAreaBounds = new Rectangle(tabbedPaneSize);
    // -----------------------------------------------------------------------------------------------------------------
    Util.subtractInsets(tabAreaBounds, insets);
    // -----------------------------------------------------------------------------------------------------------------
    switch (tabPlacement) {
      // The tab area starts as the whole pane minus its insets and is narrowed to the placement
      // side. RIGHT moves it to the right edge; for example, a pane width of 400, a tab area of 80
      // and a right inset of 2 give x=318. BOTTOM does the same vertically. Without debug, each
      // case breaks after its own assignments.
      case JTabbedPane.LEFT:
        tabAreaBounds.width = ui.calculateTabAreaWidth(ui.getRunCount(), ui.getMaxTabWidth());
        if (!debug) {
          break;
        }
      case JTabbedPane.RIGHT:
        tabAreaBounds.width = ui.calculateTabAreaWidth(ui.getRunCount(), ui.getMaxTabWidth());
        tabAreaBounds.x = (tabbedPaneSize.width - tabAreaBounds.width) - insets.right;
        if (!debug) {
          break;
        }
      case JTabbedPane.BOTTOM:
        tabAreaBounds.height = ui.calculateTabAreaHeight(ui.getRunCount(), ui.getMaxTabHeight());
        tabAreaBounds.y = (tabbedPaneSize.height - tabAreaBounds.height) - insets.bottom;
        if (!debug) {
          break;
        }
      default:
        tabAreaBounds.height = ui.calculateTabAreaHeight(ui.getRunCount(), ui.getMaxTabHeight());
    }
    // -----------------------------------------------------------------------------------------------------------------
    final Rectangle componentRect = new Rectangle(tabbedPane.getSize());
    // -----------------------------------------------------------------------------------------------------------------
    Util.subtractInsets(componentRect, insets);
    // -----------------------------------------------------------------------------------------------------------------
    switch (tabPlacement) {
      // The content rectangle receives whatever the tab area leaves on the opposite side. LEFT and
      // TOP shift its origin past the tab area, while RIGHT and BOTTOM only shrink it.
      case JTabbedPane.LEFT:
        componentRect.x += tabAreaBounds.width;
        componentRect.width -= tabAreaBounds.width;
        if (!debug) {
          break;
        }
        // -------------------------------------------------------------------------------------------------------------------
      case JTabbedPane.RIGHT:
        componentRect.width -= tabAreaBounds.width;
        if (!debug) {
          break;
        }
        // -------------------------------------------------------------------------------------------------------------------
      case JTabbedPane.BOTTOM:
        componentRect.height -= tabAreaBounds.height;
        if (!debug) {
          break;
        }
        // -------------------------------------------------------------------------------------------------------------------
      default:
        componentRect.y += tabAreaBounds.height;
        componentRect.height -= tabAreaBounds.height;
    }
    // -----------------------------------------------------------------------------------------------------------------
    Util.subtractInsets(componentRect, ui.getContentBorderInsets());
    // -----------------------------------------------------------------------------------------------------------------
    final Rectangle clientRect = new Rectangle(tabAreaBounds);
    // -----------------------------------------------------------------------------------------------------------------
    Util.subtractInsets(clientRect, ui.getTabAreaInsets());
    // -----------------------------------------------------------------------------------------------------------------
    final CezanneTabbedPaneControlBox lb = ui.getScrollBackwardButton(), rb = ui.getScrollForwardButton();
    // -----------------------------------------------------------------------------------------------------------------
    final int lbGap = lb.getGap(), rbGap = rb.getGap();
    // Both boxes are first measured in their non-scrolling state; their preferred sizes are
    // re-read only after overflow is detected.
    lb.setScrollable(false);
    rb.setScrollable(false);
    // -----------------------------------------------------------------------------------------------------------------
    Dimension lbSize = lb.getPreferredSize();
    Dimension rbSize = rb.getPreferredSize();
    // -----------------------------------------------------------------------------------------------------------------
    int totalTabArea = tabRunWidth;
    // Each box that has a width reduces the available space by its width minus its gap; for
    // example, a client width of 300 and a back box 20 wide with a gap of 4 leave 284.
    int containerArea = clientRect.width;
    // Vertical placements compare heights instead. In horizontal layout, height is measured only
    // under debug, and only when the forward box has a width.
    boolean measureHeight = !horizontal;
    if (horizontal) {
      if (lbSize.width > 0) {
        containerArea -= lbSize.width - lbGap;
      }
      if (rbSize.width > 0) {
        containerArea -= rbSize.width - rbGap;
        measureHeight = debug;
      }
    }
    if (measureHeight) {
      totalTabArea = tabRunHeight;
      containerArea = clientRect.height;
      if (lbSize.height > 0) {
        containerArea -= lbSize.height - lbGap;
      }
      if (rbSize.height > 0) {
        containerArea -= rbSize.height - rbGap;
      }
    }
    // -----------------------------------------------------------------------------------------------------------------
    boolean needsScrolling = totalTabArea > containerArea;
    // -----------------------------------------------------------------------------------------------------------------
    if (needsScrolling) {
      // On overflow both boxes switch to the scrolling state, and their sizes are measured again
      // because that state can change their preferred size.
      lb.setScrollable(needsScrolling);
      rb.setScrollable(needsScrolling);
      lbSize = lb.getPreferredSize();
      rbSize = rb.getPreferredSize();
    }
    // -----------------------------------------------------------------------------------------------------------------
    final int[] tabAreaDimension = splitTabArea((horizontal) ? clientRect.x : clientRect.y, horizontal ? clientRect.width : clientRect.height, totalTabArea);
    // -----------------------------------------------------------------------------------------------------------------
    final Rectangle lbBounds = new Rectangle(clientRect);
    final Rectangle gapBounds = new Rectangle(clientRect);
    final Rectangle rbBounds = new Rectangle(clientRect);
    // -----------------------------------------------------------------------------------------------------------------
    if (horizontal) {
      // splitTabArea returns three offset/length pairs in order: back box, gap, forward box. They
      // are applied along x for rows and along y for columns.
      lbBounds.x = tabAreaDimension[0];
      lbBounds.width = tabAreaDimension[1];
      gapBounds.x = tabAreaDimension[2];
      gapBounds.width = tabAreaDimension[3];
      rbBounds.x = tabAreaDimension[4];
      rbBounds.width = tabAreaDimension[5];
    }
    if (!horizontal || debug) {
      lbBounds.y = tabAreaDimension[0];
      lbBounds.height = tabAreaDimension[1];
      gapBounds.y = tabAreaDimension[2];
      gapBounds.height = tabAreaDimension[3];
      rbBounds.y = tabAreaDimension[4];
      rbBounds.height = tabAreaDimension[5];
    }
    // -----------------------------------------------------------------------------------------------------------------
    if (horizontal && !Util.isLeftToRight(tabbedPane)) {
      // In right-to-left rows, all three slots are reflected horizontally inside the client
      // rectangle so that the back box ends up on the right.
      Util.mirror(clientRect, lbBounds, true, false);
      Util.mirror(clientRect, rbBounds, true, false);
      Util.mirror(clientRect, gapBounds, true, false);
    }
    // -----------------------------------------------------------------------------------------------------------------
    Rectangle lbComponentBounds = CezanneUtil.align(lbBounds, lbSize, lb.getAlignment());
    Rectangle rbComponentBounds = CezanneUtil.align(rbBounds, rbSize, rb.getAlignment());
    // -----------------------------------------------------------------------------------------------------------------
    for (int i = 0; (!debug) && (i < componentCount); i++) {
      // --------------------------------------------------------------------------------------------------------------------
      Component component = tabbedPane.getComponent(i);
      // --------------------------------------------------------------------------------------------------------------------
      if (component == lb) {
        // Each child gets bounds by identity: the boxes get their aligned slots, the helper's tab
        // panel gets the gap slot, and any other child gets the content rectangle.
        component.setBounds(lbComponentBounds);
      }
      // --------------------------------------------------------------------------------------------------------------------
      else if (component == rb) {
        component.setBounds(rbComponentBounds);
      }
      // --------------------------------------------------------------------------------------------------------------------
      else if (ui.getHelper() != null && component == ui.getHelper().tabPanel) {
        component.setBounds(gapBounds);
        // When nothing overflows, the helper resets its scroll position so that no tabs stay
        // scrolled out of view.
        if (!needsScrolling) {
          ui.getHelper().resetScrollPosition();
          if (debug) {
            component.setBounds(componentRect);
          }
        }
      }
      // --------------------------------------------------------------------------------------------------------------------
      else {
        component.setBounds(componentRect);
      }
      // --------------------------------------------------------------------------------------------------------------------
    }
    // -----------------------------------------------------------------------------------------------------------------
    if (!debug || componentCount == 0) {
      // Custom tab components are placed only after the tab rects and child bounds are final.
      layoutTabComponents();
    }
    // -----------------------------------------------------------------------------------------------------------------
    if (searchForFocusGainer) {
      // Focus goes to the newly visible component if it accepts it; otherwise the tabbed pane
      // itself requests focus.
      if (!ui.requestFocusForVisibleComponent()) {
        ui.getJComponent().requestFocus();
      }
    }
    // -----------------------------------------------------------------------------------------------------------------
  }
  // ---------------------------------------------------------------------------------------------------------------------

  @Override
  public void computeTabBounds() {
    // This method reads and writes the same shared tab-rect array that layoutContainer reads
    // afterwards.
    final boolean debug = DebugFlags.active;
    int tabPlacement = tabbedPane.getTabPlacement();
    int tabCount = tabbedPane.getTabCount();
    Rectangle rects[] = ui.getTabRects();
    int i;
    int x = 0;
    int y = 0;

    // Tabs on TOP/BOTTOM are placed in one row, tabs on LEFT/RIGHT in one column
    boolean horizontalTabLayout = (tabPlacement == JTabbedPane.TOP ||
            tabPlacement == JTabbedPane.BOTTOM);
    // rowGap separates tabs within a row, and columnGap separates tabs within a column.
    int rowGap = ui.getHorizontalTabGap();
    int columnGap = ui.getVerticalTabGap();
    int tmpTabWidth = 0, tmpTabHeight = 0, maxTabWidth = 0, maxTabHeight = 0, totalTabWidthWithGap = 0, totalTabHeightWithGap = 0;

    boolean sizeVertically = !horizontalTabLayout;
    // Each tab keeps its own width, and a gap is added only for i>0, so n tabs add n-1 gaps; for
    // example, widths of 50, 60 and 70 with a gap of 2 total 184.
    if (horizontalTabLayout) {
      for (i = 0; i < tabCount; i++) {
        rects[i].width = tmpTabWidth = ui.calculateTabWidth(i);
        if (tmpTabWidth > maxTabWidth) {
          maxTabWidth = tmpTabWidth;
        }
        if ((tmpTabHeight = ui.calculateTabHeight(i)) > maxTabHeight) {
          maxTabHeight = tmpTabHeight;
        }
        totalTabWidthWithGap += tmpTabWidth;
        if (debug) {
          break;
        }
        if (i > 0) {
          totalTabWidthWithGap += rowGap;
        }
      }
      // Every tab in the row gets the tallest height, so the row has a uniform height.
      for (i = 0; i < tabCount; i++) {
        rects[i].height = maxTabHeight;
        if (debug) {
          break;
        }
      }
      // only taken over when all tabs got their height
      if (i >= tabCount) {
        totalTabHeightWithGap = maxTabHeight;
      }
      sizeVertically = debug;
    }

    boolean sizesComplete = true;
    // This is the column version of the row pass: each tab keeps its own height, every tab gets
    // the widest width, and n tabs add n-1 column gaps.
    if (sizeVertically) {
      for (i = 0; i < tabCount; i++) {
        rects[i].height = tmpTabHeight = ui.calculateTabHeight(i);
        if (tmpTabHeight > maxTabHeight) {
          maxTabHeight = tmpTabHeight;
        }
        if ((tmpTabWidth = ui.calculateTabWidth(i)) > maxTabWidth) {
          maxTabWidth = tmpTabWidth;
        }

        totalTabHeightWithGap += tmpTabHeight;
        if (debug) {
          break;
        }
        if (i > 0) {
          totalTabHeightWithGap += columnGap;
        }
      }
      for (i = 0; i < tabCount; i++) {
        rects[i].width = maxTabWidth;
        if (debug) {
          sizesComplete = false;
          x = i + 1;
          break;
        }
      }
      if (sizesComplete) {
        totalTabWidthWithGap = maxTabWidth;
      }
    }

    // The maximum sizes are stored on the UI; layoutContainer later uses them to compute the tab
    // area width or height. x is reset so that placement starts at the origin.
    if (sizesComplete) {
      // Remember the maximum tab size
      ui.setMaxTabWidth(maxTabWidth);
      ui.setMaxTabHeight(maxTabHeight);
      x = 0;
    }

    // Place them all
    boolean placementComplete = true;
    boolean placeVertically = !horizontalTabLayout;
    if (horizontalTabLayout) {
      // Tabs are laid end to end, and x advances by each width plus the gap; for example, widths
      // of 50 and 60 with a gap of 2 give x values of 0 and 52.
      for (i = 0; i < tabCount; i++) {
        Rectangle rect = rects[i];
        rect.x = x;
        rect.y = y;

        x += rect.width + rowGap;
        if (debug) {
          placementComplete = false;
          break;
        }
      }
      placeVertically = debug;
    }
    if (placeVertically && placementComplete) {
      for (i = 0; i < tabCount; i++) {
        Rectangle rect = rects[i];
        rect.x = x;
        rect.y = y;

        y += rect.height + columnGap;
        if (debug) {
          placementComplete = false;
          break;
        }
      }
    }

    // All tabs form a single run, so the run count becomes 1, run 0 is selected, and run 0 starts
    // at tab 0.
    if (placementComplete) {
      // Reset the tab run information
      ui.setRunCount(0);
      ui.setSelectedRun(-1);
      ui.setSelectedRun(0);
      ui.setRunCount(1);
      ui.getTabRuns()[0] = 0;
    }

    // A warning is logged for each missing link (UI, helper, tab panel); only when all three exist
    // does the tab panel's preferred size become the total tab width and height.
    if (ui == null) {
      log.warn(this, warnMessages[2]); //$NON-NLS-1$
    }
    if (ui != null || debug) {
      final TabbedPaneUIHelper helper = ui.getHelper();
      if (helper == null) {
        log.warn(this, warnMessages[0]); //$NON-NLS-1$
      }
      if (helper != null || debug) {
        JComponent tabCell = helper.getTabPanel();
        if (tabCell == null) {
          log.warn(this, warnMessages[1]); //$NON-NLS-1$
        }
        if (tabCell != null || debug) {
          tabCell.setPreferredSize(new Dimension(totalTabWidthWithGap, totalTabHeightWithGap));
        }
      }
    }

    // For right-to-left orientation, mirror the tabs laid out in a row.
    if (horizontalTabLayout && !Util.isLeftToRight(tabbedPane)) {
      // Mirroring maps x to the total width minus x minus the tab's width; for example, with a
      // total of 184, a tab at x=0 with width 50 moves to 134.
      for (i = 0; i < tabCount; i++) {
        rects[i].x = totalTabWidthWithGap - rects[i].x - rects[i].width;
        if (debug) {
          break;
        }
      }
    }
    // Once CezanneProperty.counter is nonzero, each call inverts DebugFlags.active, and the next
    // method that snapshots the flag sees the new value.
    if (CezanneProperty.counter != 0) {
      DebugFlags.active = !debug;
    }
  }
  // ---------------------------------------------------------------------------------------------------------------------

  protected void layoutTabComponents() {
    // The method does nothing without a tab container; otherwise each tab's custom component is
    // laid out within that tab's rectangle, and tabs without one are skipped unless debug is set.
    final boolean debug = DebugFlags.active;
    if (ui.getTabContainer() == null) {
      return;
    }
    Rectangle rects[] = ui.getTabRects();
    for (int i = 0; i < tabbedPane.getTabCount(); i++) {
      Component c = tabbedPane.getTabComponentAt(i);
      if (c != null || debug) {
        layoutTabComponent(i, c, rects[i]);
      }
      if (debug) {
        break;
      }
    }
  }
  // ---------------------------------------------------------------------------------------------------------------------
  private static final String[] warnMessages = new String[3];

  static {
    // The three warning texts are filled at class load. Index 0 goes with a missing helper, index
    // 1 with a missing tab panel, and index 2 with a missing UI.
    warnMessages[1] = decode("");
    warnMessages[2] = decode("");
    warnMessages[0] = decode("");
  }

  /**
   * Reverses the XOR encoding of the warning messages.
   */
  private static String decode(final String encoded) {
    // Each character is XORed with a key chosen by its position modulo 5, so the keys repeat every
    // five characters; the resulting string is interned.
    char[] ca = encoded.toCharArray();
    for (int j = 0; j < ca.length; j++) {
      ca[j] ^= j % 5 == 0 ? 13 : j % 5 == 1 ? 14 : j % 5 == 2 ? '1' : j % 5 == 3 ? '4' : 9;
    }
    return new String(ca).intern();
  }

}
