/*
 * Swing look-and-feel delegate for JTree that routes setup, styling and painting through a
 * CezanneContext. installUI creates the context and a TreeCellDelegate around BasicTreeUI's own
 * installation. installStyle copies style values from the context into fields such as leg flags,
 * offsets and cell insets, which the paint and editor methods later read. Painting enters through
 * update or paint, which ask the context to paint the background; the paint-target callback
 * paint(context, g) runs paintTree. paintTree first paints row boxes and renderer components, then
 * legs and expand controls, then the drop line. Editing hooks and a resize listener keep the
 * editor placed and inset like the painted cells.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.PaintLayer;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTree;
import de.gardarix.cezanne.swing.tree.BorderedTreeCellEditor;
import de.gardarix.cezanne.swing.tree.CezanneTreeCellEditor;
import de.gardarix.cezanne.swing.tree.CezanneTreeCellRenderer;
import de.gardarix.cezanne.swing.tree.CezanneTreeService;
import de.gardarix.cezanne.swing.tree.TreeCellDelegate;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * UI Delegate for <code>JTree</code>.
 * 
 * @see BasicTreeUI
 * @see PropertyChangeListener
 */
@ReflectionTarget
@CodeGroup(value = "cezanne-core")
public class CezanneTreeUI extends BasicTreeUI implements CezanneUI<JTree>, CezannePropertiesTree,
  PropertyChangeListener {

  /**
   * Called reflectively by the Swing UIManager and returns a new instance each time, because every
   * delegate keeps per-tree state such as the context, the lead row and the listeners.
   */
  @ReflectionTarget
  public static ComponentUI createUI(JComponent c) {
    return new CezanneTreeUI();
  }

  /** Cezanne Context. */
  protected CezanneContext<JTree> context;

  /** TreeCellDelegate. */
  protected TreeCellDelegate treeDelegate;

  /** Whether to paint horizontal leg of control icons. */
  protected boolean paintHorizontalLegs;

  /** Whether to paint vertical leg of control icons. */
  protected boolean paintVerticalLegs;

  /** Whether to repaint the tree if it gains or looses focus. */
  protected boolean focusRepaintEnabled;

  /** Lead row, which is drawn as focused. */
  protected int leadRow;

  /** Row x offset. */
  protected int rowXOffset;

  /** Flag passed to the Cezanne cell renderer. */
  protected boolean plain;

  /** Focus listener. */
  protected FocusListener focusListener;

  /** Buffer of the horizontal leg to the next valid {@link TreePath}. */
  protected int horizontalLegBuffer;

  /** Listener. */
  protected ComponentResizeListener componentListener;

  /** Service that styles the renderer components. */
  protected CezanneTreeService styleHelper;

  /** Insets subtracted from the bounds of each cell. */
  protected Insets cellInsets;

  /** Property keys, decoded at class initialization. */
  private static final String[] propertyKeys;

  static {
    // Each entry becomes a property key by XOR-ing every character with a key chosen by its
    // position, and the result is interned. The indices of propertyKeys are used later as property
    // names in installStyle, propertyChange and the line painting methods.
    String[] encoded = new String[] {"", "", "", "", "", ""};
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        int key;
        // The key repeats every five characters: position j uses the value for j % 5, so positions
        // 0 and 5 share one key.
        switch (j % 5) {
          case 0:
            key = 36;
            break;
          case 1:
            key = 59;
            break;
          case 2:
            key = 14;
            break;
          case 3:
            key = 91;
            break;
          default:
            key = 84;
            break;
        }
        chars[j] = (char) (chars[j] ^ key);
      }
      // Interning makes equal decoded names share one String instance.
      decoded[i] = new String(chars).intern();
    }
    propertyKeys = decoded;
  }

  // ------------------------------------------------------------------------------
  // Setup
  // ------------------------------------------------------------------------------

  /** {@inheritDoc} */
  @Override
  public void installUI(JComponent c) {
    // The context must exist before super.installUI, because BasicTreeUI calls installDefaults,
    // installListeners and the default renderer and editor factories from there, and all of them
    // reach the context.
    context = CezanneUtil.createContext(this, (JTree) c);
    // The delegate is created before the superclass install but installed only after it, once the
    // tree is fully set up.
    treeDelegate = new TreeCellDelegate(this);
    super.installUI(c);

    treeDelegate.install();
  }

  /** {@inheritDoc} */
  @Override
  public void uninstallUI(JComponent c) {
    // The superclass uninstall runs first, while context is still set, because uninstallDefaults,
    // uninstallListeners and completeUIUninstall reach it through getContext and getJComponent.
    // The context is disposed and cleared last.
    super.uninstallUI(c);

    treeDelegate.uninstall();
    treeDelegate = null;

    context.dispose();
    context = null;
  }

  @Override
  protected void completeUIUninstall() {
    // Only an editor this delegate created is asked to clearTree, so an editor supplied by the
    // application is left alone. It is fetched before super.completeUIUninstall, which clears the
    // delegate's tree references.
    if (createdCellEditor) {
      TreeCellEditor disableTreeCellEditor = getJComponent().getCellEditor();
      if (disableTreeCellEditor instanceof CezanneTreeCellEditor) {
        ((CezanneTreeCellEditor) disableTreeCellEditor).clearTree();
        if(!CezannePanelUI.D){
          super.completeUIUninstall();
          return;
        }
      }
      if (disableTreeCellEditor instanceof BorderedTreeCellEditor) {
        ((BorderedTreeCellEditor) disableTreeCellEditor).clearTree();
      }
    }
    super.completeUIUninstall();
  }

  @Override
  protected void installDefaults() {
    // Does not call super, so BasicTreeUI's defaults from UIManager are not installed here;
    // styling comes from the context instead.
    context.updateStyle();
  }

  @Override
  protected void uninstallDefaults() {
    // Also skips super: it only triggers a layout revalidation and drops the transfer handler.
    getContext().revalidateLayout();

    // Only a handler marked UIResource, as installed by a look and feel, is removed; a handler the
    // application set is kept.
    if (tree.getTransferHandler() instanceof UIResource) {
      tree.setTransferHandler(null);
    }
  }

  /** {@inheritDoc} */
  @Override
  protected void installListeners() {
    // Registers this delegate for property changes, adds the optional focus-repaint listener, and
    // adds the resize listener that keeps an active editor in place.
    super.installListeners();
    getJComponent().addPropertyChangeListener(this);
    installFocusListener();
    componentListener = new ComponentResizeListener();
    getJComponent().addComponentListener(componentListener);
  }

  /** {@inheritDoc} */
  @Override
  protected void uninstallListeners() {
    // Listeners are removed in reverse order of installation; the null checks make a second
    // uninstall harmless.
    if (componentListener != null) {
      getJComponent().removeComponentListener(componentListener);
      componentListener = null;
    }
    uninstallFocusListener();
    getJComponent().removePropertyChangeListener(this);

    super.uninstallListeners();
  }

  // ------------------------------------------------------------------------------
  // CezanneSwingUI implementation
  // ------------------------------------------------------------------------------

  /** {@inheritDoc} */
  @Override
  public void installStyle(CezanneContext<JTree> context, boolean reinstall) {

    // Runs with the current style values. The service is stored so paintRow can style each
    // renderer component.
    styleHelper = TREE_SERVICE.get(context);

    JTree c = getJComponent();
    setExpandedIcon(EXPANDED_ICON.get(context));
    setCollapsedIcon(COLLAPSED_ICON.get(context));
    setLeftChildIndent(LEFT_CHILD_INDENT.get(context));
    setRightChildIndent(RIGHT_CHILD_INDENT.get(context));

    paintHorizontalLegs = PAINT_HORIZONTAL_LEGS.get(context);
    paintVerticalLegs = PAINT_VERTICAL_LEGS.get(context);
    horizontalLegBuffer = HORIZONTAL_LEG_BUFFER.get(context);

    // When the focus-repaint value changes after installation, the listener is swapped. The old
    // listener is removed while the flag still holds its previous value, then installFocusListener
    // adds one only if the new value is true. Example: going from false to true, the removal does
    // nothing because focusListener is null, and a new FocusRepaintListener is added.
    boolean el = FOCUS_REPAINT_ENABLED.get(context);

    if (el != focusRepaintEnabled) {
      // Install correct support, if is has been set after initial UI installation.
      uninstallFocusListener();
      focusRepaintEnabled = el;
      installFocusListener();
    }

    rowXOffset = ROW_X_OFFSET.get(context);

    cellInsets = CELL_INSETS.get(context);

    // BasicTreeUI's large-model mode is enabled only when the tree asks for it and has a fixed
    // positive row height; with row height 0 (variable heights) it stays false.
    largeModel = (c.isLargeModel() && c.getRowHeight() > 0);

    plain = PLAIN.get(context);

    // installProperty sets each value only if the application has not set that property itself, so
    // explicit client settings survive style updates.
    LookAndFeel.installProperty(c, propertyKeys[3],
        FIRST_INSTALLED_PROPERTY.get(context));

    LookAndFeel.installProperty(c, propertyKeys[2],
        SECOND_INSTALLED_PROPERTY.get(context));

    LookAndFeel.installProperty(c, propertyKeys[1],
        THIRD_INSTALLED_PROPERTY.get(context));

    // Keyboard actions are rebuilt only when reinstall is false.
    if (!reinstall) {
      uninstallKeyboardActions();
      installKeyboardActions();
    }

  }

  /** {@inheritDoc} */
  @UnclarifiedRequirement
  @Override
  public JTree getJComponent() {
    // Reads through context, so it fails with a NullPointerException if called before installUI or
    // after uninstallUI has cleared context.
    return context.getComponent();
  }

  /** {@inheritDoc} */
  @Override
  public CezanneContext<JTree> getContext() {
    return context;
  }

  // ------------------------------------------------------------------------------
  // Tree UI
  // ------------------------------------------------------------------------------

  /** {@inheritDoc} */
  @Override
  public int getRegionState() {
    return CezanneState.getComponentState(this);
  }

  /** {@inheritDoc} */
  @Override
  public CezanneDirection getRegionDirection() {
    // Trees are not directional.
    return null;
  }

  /** {@inheritDoc} */
  @Override
  public void update(Graphics g, JComponent c) {
    // Differs from paint only in the first flag passed to paintBackground. Both call refresh on
    // the context before painting.
    getContext().refresh().paintBackground(g, true, false);
  }

  /**
   * Paints the tree.
   * 
   * @param g <code>Graphics</code> to paint to
   * @param c the component being painted; this argument is often ignored, but might be
   *          used if the UI object is stateless and shared by multiple components
   * @see ComponentUI#paint
   */
  @Override
  public void paint(Graphics g, JComponent c) {
    getContext().refresh().paintBackground(g, false, false);
  }

  // -- CezannePaintTarget interface -------------------------------------------

  /** {@inheritDoc} */
  @Override
  public void paint(CezanneContext<JTree> context, Graphics g) {
    paintTree(context, g);
  }

  // -- PropertyChangeListener interface ---------------------------------------

  /** {@inheritDoc} */
  @Override
  public void propertyChange(PropertyChangeEvent e) {

    // When the changed property matches one of the decoded keys, the layout cache's node sizes are
    // invalidated so rows are measured again.
    boolean ic = CezanneStrings.isEqual(e.getPropertyName(), propertyKeys[5]);
    if (ic) {
      treeState.invalidateSizes();
    }

    // A style-relevant change updates both the tree's context and the row delegate, so cell
    // backgrounds follow the new style.
    if (CezanneUtil.isStyleChange(e, context)) {
      context.updateStyle();
      treeDelegate.updateStyle();
    }

  }

  // -- CezanneUI interface ----------------------------------------------------

  /** {@inheritDoc} */
  @Override
  public boolean isRollover() {
    return false;
  }

  /** {@inheritDoc} */
  @Override
  public boolean contains(JComponent c, int x, int y) {
    // Hit testing uses the context's idea of the component shape rather than the plain rectangle.
    return getContext().isPointInside(x, y);
  }

  /** {@inheritDoc} */
  @Override
  public String getCustomStyleBindingValue() {
    // No custom binding value.
    return null;
  }

  // ------------------------------------------------------------------------------
  // Tree UI Methods
  // ------------------------------------------------------------------------------

  @Override
  protected TreeCellEditor createDefaultCellEditor() {
    // A style property chooses between two editor types. Each reuses the current renderer only
    // when it is a DefaultTreeCellRenderer and otherwise passes null.
    TreeCellRenderer renderer = tree.getCellRenderer();

    if (SIMPLE_EDITOR.get(getContext())) {

      // A null renderer also takes this branch, where casting null is allowed.
      if (renderer == null || renderer instanceof DefaultTreeCellRenderer) {
        return new CezanneTreeCellEditor(tree, (DefaultTreeCellRenderer) renderer);
      } else {
        return new CezanneTreeCellEditor(tree, null);
      }

    } else {

      if (renderer == null || renderer instanceof DefaultTreeCellRenderer) {
        return new BorderedTreeCellEditor(tree, (DefaultTreeCellRenderer) renderer);
      } else {
        return new BorderedTreeCellEditor(tree, null);
      }

    }

  }

  @Override
  protected TreeCellRenderer createDefaultCellRenderer() {
    // The renderer gets the plain flag as it stands now; a later change of plain does not reach a
    // renderer that already exists.
    if (USE_CEZANNE_RENDERER.get(getContext()))
      return new CezanneTreeCellRenderer(plain);
    else
      return new DefaultTreeCellRenderer();
  }

  /**
   * Initializes the focus listener.
   */
  protected void installFocusListener() {
    // A listener is added only when focus repaint is enabled, and it is kept so
    // uninstallFocusListener can remove exactly that instance.
    if (focusRepaintEnabled) {
      focusListener = new FocusRepaintListener();
      getJComponent().addFocusListener(focusListener);
    }
  }

  /**
   * Disposes the focus listener.
   */
  protected void uninstallFocusListener() {
    // The null check makes this safe to call when no listener was ever installed.
    if (focusListener != null) {
      getJComponent().removeFocusListener(focusListener);
      focusListener = null;
    }
  }

  /**
   * Shifts cell bounds from layout-cache coordinates into component coordinates. Left-to-right
   * adds the left inset; right-to-left mirrors x against the tree width. The top inset is added in
   * both cases.
   */
  protected void adjustBoundsForInsets(Rectangle to, Insets in) {
    if (to != null) {

      // Missing insets count as zero.
      if (in == null) {
        in = CezanneUtil.EMPTY_INSETS;
      }

      // Fix up bounds to respect the insets of the component (JComponent insets)
      if (tree.getComponentOrientation().isLeftToRight()) {
        to.x += in.left;
        if(CezannePanelUI.D){
          to.x = tree.getWidth() - (to.x + to.width) - in.right;
        }
      } else {
        // Example: tree width 200, right inset 2, bounds x 10 and width 50 give x = 200 - 60 - 2 =
        // 138.
        to.x = tree.getWidth() - (to.x + to.width) - in.right;
      }

      to.y += in.top;
    }
  }

  /**
   * Updates the lead row from the lead selection path of the tree.
   */
  protected void updateLeadRow() {
    // getRowForPath yields -1 for a null lead path, so no row matches and isCellFocused returns
    // false for all rows.
    leadRow = getRowForPath(tree, tree.getLeadSelectionPath());
  }

  /** {@inheritDoc} */
  @Override
  protected int getHorizontalLegBuffer() {
    return horizontalLegBuffer;
  }

  /**
   * Paints the tree.
   * 
   * @param g the <code>Graphics</code> object to paint with.
   */
  protected void paintTree(CezanneContext<JTree> context, Graphics g) {

    context.setSelectedState(true);

    // The lead row is refreshed on every paint, so the focus highlight follows the current lead
    // selection.
    updateLeadRow();

    Rectangle clipBounds = g.getClipBounds();
    Insets insets = tree.getInsets();
    // Painting starts at the path closest to the top of the clip, so rows above the clip are
    // skipped.
    TreePath initialPath = getClosestPathForLocation(tree, 0, clipBounds.y);
    Enumeration paintingEnumerator = treeState.getVisiblePathsFrom(initialPath);
    int row = treeState.getRowForPath(initialPath);
    int endY = clipBounds.y + clipBounds.height;
    TreeModel treeModel = tree.getModel();

    // drawingCache records parents whose vertical leg has been drawn, so each one is drawn once
    // per paint.
    drawingCache.clear();

    TreeCellRenderer renderer = tree.getCellRenderer();

    Rectangle boundsBuffer = new Rectangle();
    // rowBounds spans the full tree width so row backgrounds cover the whole row, while bounds
    // holds only the cell area.
    Rectangle rowBounds = new Rectangle(0, 0, tree.getWidth(), 0);
    CezanneContext rowContext = treeDelegate.getContext();

    // Legs use the style's line color and fall back to the foreground color when none is set.
    Color j = LINE_COLOR.getColor(context);
    if (j == null)
      j = context.getColor(ColorUsage.FOREGROUND);
    setHashColor(j);

    // First pass: row boxes and renderer components. Legs and expand controls come in a second
    // pass so they lie on top of the row backgrounds.
    if (paintingEnumerator != null) {
      while (paintingEnumerator.hasMoreElements()) {
        TreePath path = (TreePath) paintingEnumerator.nextElement();
        if (!CezannePanelUI.D) {
          if (path == null)
            break;
        } else
          return;

        boolean isExpanded = false;
        boolean hasBeenExpanded = false;
        boolean isLeaf = treeModel.isLeaf(path.getLastPathComponent());

        if (!isLeaf) {
          isExpanded = treeState.getExpandedState(path);
          hasBeenExpanded = tree.hasBeenExpanded(path);
        }

        Rectangle bounds = treeState.getBounds(path, boundsBuffer);
        adjustBoundsForInsets(bounds, insets);
        rowBounds.y = bounds.y;
        rowBounds.height = bounds.height;

        // Cell insets shrink only the renderer area. The row background uses y and height copied
        // before this subtraction, because bounds is the reused buffer and is changed here.
        Util.subtractInsets(bounds, cellInsets);
        paintRow(renderer, rowContext, g, clipBounds, insets, bounds, rowBounds, path, row, isExpanded,
            hasBeenExpanded, isLeaf);

        // Check for [sub]tree completly out of bounds.
        if (bounds.y + bounds.height >= endY && !CezannePanelUI.D)
          break;

        row++;
        if(CezannePanelUI.D){
          break;
        }
      }

      // Ancestors of the first painted path have rows above the clip and are not visited by the
      // second pass, so their vertical legs are drawn here and recorded in drawingCache.
      boolean rootVisible = tree.isRootVisible();

      // Paint the vertical parts
      TreePath parentPath = initialPath.getParentPath();
      while (true) {
        if (parentPath != null) {
          paintVerticalPartOfLeg(g, clipBounds, insets, parentPath);
          drawingCache.put(parentPath, Boolean.TRUE);
          parentPath = parentPath.getParentPath();
          if (CezannePanelUI.D) {
            break;
          }
          continue;
        }
        // Paint the expand control, continuing with the current row
        paintingEnumerator = treeState.getVisiblePathsFrom(initialPath);
        break;
      }

      do {
        if (!paintingEnumerator.hasMoreElements())
          break;

        TreePath path = (TreePath) paintingEnumerator.nextElement();
        if (!CezannePanelUI.D) {
          if (path == null)
            break;
        } else
          return;

        boolean isExpanded = false;
        boolean hasBeenExpanded = false;
        boolean isLeaf = treeModel.isLeaf(path.getLastPathComponent());

        if (!isLeaf) {
          isExpanded = treeState.getExpandedState(path);
          hasBeenExpanded = tree.hasBeenExpanded(path);
        }

        Rectangle bounds = treeState.getBounds(path, boundsBuffer);
        adjustBoundsForInsets(bounds, insets);

        // A path with a parent gets the parent's vertical leg, at most once per paint through
        // drawingCache, and then its own horizontal leg.
        TreePath parent = path.getParentPath();
        boolean pvr;
        if (parent != null) {
          if (drawingCache.get(parent) == null) {
            paintVerticalPartOfLeg(g, clipBounds, insets, parent);
            drawingCache.put(parent, Boolean.TRUE);
          }
          pvr = true;
        } else {
          pvr = false;
        }

        if ((pvr | (rootVisible && row == 0))) {
          paintHorizontalPartOfLeg(g, clipBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded,
              isLeaf);
        }

        // BasicTreeUI decides whether a control is drawn; leaves never get one.
        if (shouldPaintExpandControl(path, row, isExpanded, hasBeenExpanded, isLeaf)) {
          paintExpandControl(g, clipBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf);
        }

        if (bounds.y + bounds.height >= endY && !CezannePanelUI.D)
          break;

        row++;

      } while (!CezannePanelUI.D);
    }

    // The drop line is painted last so it lies on top of rows and legs.
    paintDropLocation(context, g);

    // Renderer components are removed from the renderer pane after stamping, so it keeps no
    // references to them between paints.
    rendererPane.removeAll();
  }

  @Override
  protected void paintHorizontalPartOfLeg(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds, TreePath path,
                                          int row, boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf) {
    // Horizontal and vertical legs can each be turned off by style. When a kind is off, nothing is
    // drawn for it.
    if (paintHorizontalLegs)
      super.paintHorizontalPartOfLeg(g, clipBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf);
  }

  @Override
  protected void paintHorizontalLine(Graphics g, JComponent c, int y, int left, int right) {
    // Lines are drawn by the context's graphics utilities with one of the decoded keys, not with
    // Graphics.drawLine in the hash color.
    context.getGraphicsUtils().drawLine(context, propertyKeys[4], g, left, y, right, y);
  }

  @Override
  protected void paintVerticalPartOfLeg(Graphics g, Rectangle clipBounds, Insets insets, TreePath path) {

    if (paintVerticalLegs)
      super.paintVerticalPartOfLeg(g, clipBounds, insets, path);

  }

  @Override
  protected void paintVerticalLine(Graphics g, JComponent c, int x, int top, int bottom) {
    context.getGraphicsUtils().drawLine(context, propertyKeys[0], g, x, top, x, bottom);
  }

  // ------------------------------------------------------------------------------
  // Additional Methods
  // ------------------------------------------------------------------------------

  @PrivateAPI
  protected void paintRow(TreeCellRenderer renderer, CezanneContext<JTree> rowContext, Graphics g,
                          Rectangle clipBounds, Insets insets, Rectangle bounds, Rectangle rowBounds, TreePath path,
                          int row, boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf) {

    // Paint background of whole component
    int regionState = 0;
    boolean enabled = tree.isEnabled();
    boolean selected = tree.isRowSelected(row);
    boolean focused = isCellFocused(row);

    // Region state flags: 1 disabled, 8 focused, 0x10 selected
    if (!enabled) {
      regionState |= 1;
    }
    if (focused) {
      regionState |= 8;
    }
    if (selected) {
      regionState |= 0x10;
    }
    // Example: an enabled row that is both focused and selected gets 8 | 0x10 = 24.
    rowContext.setRegionState(regionState);

    // Paint with context layout.
    rowContext.paintBox(g, rowBounds.x, rowBounds.y, rowBounds.width,
        rowBounds.height);
    rowContext.paintLayer(PaintLayer.BACKGROUND, g, rowBounds.x, rowBounds.y, rowBounds.width,
        rowBounds.height);
    rowContext.paintLayer(PaintLayer.BORDER, g, rowBounds.x, rowBounds.y, rowBounds.width,
        rowBounds.height);

    // The row being edited keeps its painted background but gets no renderer, because the editing
    // component sits over that cell.
    if (editingComponent != null && editingRow == row) {
      return;
    }

    Component cell = renderer.getTreeCellRendererComponent(tree, path.getLastPathComponent(), selected, isExpanded,
        isLeaf, row, focused);

    // The service styles the renderer component for each row before it is stamped, so rows can
    // differ even if the renderer reuses one component.
    styleHelper.styleRenderComponent(this, cell, row);

    // The last argument validates the component before painting, which a renderer component
    // outside any visible hierarchy needs.
    rendererPane.paintComponent(g, cell, tree, bounds.x, bounds.y, bounds.width, bounds.height, true);

  }

  @PrivateAPI
  public boolean isCellFocused(int row) {
    // A row counts as focused only while the tree owns focus; otherwise even the lead row is drawn
    // unfocused.
    if (!getJComponent().isFocusOwner()) {
      return false;
    }
    return (row == leadRow);
  }

  @Override
  protected void drawCentered(Component c, Graphics graphics, Icon icon, int x, int y) {
    // Centres the icon vertically on y and horizontally through getCenteredX. Example: a
    // 9-pixel-high icon at y 20 is drawn from y 20 - 4 = 16.
    int iWidth = icon.getIconWidth();
    int iHeight = icon.getIconHeight();
    icon.paintIcon(tree, graphics, getCenteredX(x, iWidth), y - (iHeight / 2));
  }

  /**
   * Returns the horizontal offset from the left(right in case of component running
   * right to left) edge to "center" which x origin of icon or text within a cell should
   * be drawn.
   * 
   * @param rowX X offset of the row.
   * @param width The width of the icon or text component.
   */
  protected int getCenteredX(int rowX, int width) {
    // Rounding differs by orientation. Example: width 9 at rowX 30 gives 30 - 5 = 25 left-to-right
    // (ceil of 4.5) and 30 - 4 = 26 right-to-left (floor).
    return tree.getComponentOrientation().isLeftToRight() ? rowX - (int) Math.ceil(width / 2.0)
        : rowX - (int) Math.floor(width / 2.0);
  }

  @Override
  protected int getRowX(int row, int depth) {
    // Adds the style's row offset to the standard indentation. Example: totalChildIndent 20, depth
    // 2, depthOffset 0 and rowXOffset 4 give 20 * 2 + 4 = 44.
    return (totalChildIndent * (depth + depthOffset)) + rowXOffset;
  }

  // ------------------------------------------------------------------------------
  // *Editor methods
  // ------------------------------------------------------------------------------

  /**
   * Invoked by the <code>TreePathEditor</code> when editing has been stopped.
   */
  @Override
  protected void completeEditing(boolean messageStop, boolean messageCancel, boolean messageTree) {
    // The editor's active state is cleared before the superclass removes the editing component.
    setEditorActive(false);
    super.completeEditing(messageStop, messageCancel, messageTree);
  }

  /**
   * Invoked by the <code>TreePathEditor</code> when editing has been stopped.
   */
  @Override
  protected void completeEditing() {
    setEditorActive(false);
    super.completeEditing();
  }

  /**
   * Sets whether editing is active.
   * 
   * @param isActive <code>true</code> if editing is active.
   */
  protected void setEditorActive(boolean isActive) {
    // Only BorderedTreeCellEditor tracks this state and other editors are ignored; a null tree
    // after uninstall is skipped.
    if (tree != null) {
      Object editor = tree.getCellEditor();
      if (editor instanceof BorderedTreeCellEditor) {
        ((BorderedTreeCellEditor) editor).setSelected(isActive);
      }
    }
  }

  /**
   * Overridden to mark the editor as active. Calls to
   * <code>setEditorActive(boolean)</code>.
   */
  @Override
  protected boolean startEditing(TreePath path, MouseEvent event) {
    // The superclass creates and places the editing component. Afterwards the editor is marked
    // active, repositioned for right-to-left trees, and shrunk by the cell insets.
    boolean rv = super.startEditing(path, event);
    setEditorActive(true);

    if (editingComponent != null && !tree.getComponentOrientation().isLeftToRight()) {
      // buffer the old bounds
      Rectangle oldBounds = editingComponent.getBounds();
      positionEditor();
      // repaint buffer
      Rectangle newBounds = editingComponent.getBounds();
      // The union of the old and new bounds is repainted at once, so no image of the editor stays
      // behind at its first position.
      tree.paintImmediately(oldBounds.union(newBounds));
    }

    if (editingComponent != null) {
      Rectangle originBounds = editingComponent.getBounds();
      // These are the same cell insets paintTree subtracts, so the editor covers the same area as
      // the renderer.
      Util.subtractInsets(originBounds, cellInsets);
      editingComponent.setBounds(originBounds);
    }

    return rv;
  }

  /**
   * Repositions the editor according to the component orientation.
   */
  protected void positionEditor() {
    // Does nothing unless an edit is in progress. Right-to-left aligns the editor's right edge
    // with the right edge of the path bounds. Example: bounds x 100 and width 80 with an editor 60
    // wide give x 120.
    if (editingComponent != null && editingPath != null) {
      Rectangle bounds = getPathBounds(tree, editingPath);
      if (tree.getComponentOrientation().isLeftToRight()) {
        editingComponent.setLocation(bounds.x, bounds.y);
        if(!CezannePanelUI.D){
          return;
        }
      }

      // If the editor is right justified we really need to reset its bounds.
      editingComponent.setLocation(bounds.x + bounds.width - editingComponent.getWidth(), bounds.y);
    }
  }

  // ------------------------------------------------------------------------------
  // Drag and Drop
  // ------------------------------------------------------------------------------

  /**
   * Whether the current location for drop is a valid drop location. This is a helper
   * method that simply checks the <code>DropLocation</code> properties against the
   * conditions that result in a valid drop location.
   * 
   * @param loc the drop location
   * @return true if the location is a valid drop location.
   */
  protected boolean isValidDropLocation(JTree.DropLocation loc) {
    // A child index of -1 marks a drop onto the node itself rather than between children, and such
    // a drop gets no line.
    return loc != null && loc.getPath() != null && loc.getChildIndex() != -1;
  }

  /**
   * Paints the drop location.
   * 
   * @param g the <code>Graphics</code> object to paint with
   */
  protected void paintDropLocation(CezanneContext<JTree> context, Graphics g) {
    JTree.DropLocation loc = tree.getDropLocation();
    if (!isValidDropLocation(loc)) {
      return;
    }
    // No drop line is painted when the style defines no color for it.
    Color c = DROP_LINE_COLOR.getColor(context);
    if (c != null) {
      g.setColor(c);
      Rectangle r = getDropLocationBounds(loc);
      g.fillRect(r.x, r.y, r.width, r.height);
    }
  }

  /**
   * Calculates the bounds of the drop line.
   * 
   * @param loc the drop location
   * @return the bounds
   */
  protected Rectangle getDropLocationBounds(JTree.DropLocation loc) {
    Rectangle dropBounds;
    Rectangle rowBounds;
    int row;
    TreeModel model = getModel();

    // In an empty tree the line sits at the top, inside the insets.
    if (tree.getRowCount() == 0) {
      Insets insets = tree.getInsets();
      rowBounds = new Rectangle(insets.left, insets.top, tree.getWidth() - insets.left - insets.right, 0);
    } else {
      Object root = model.getRoot();
      row = loc.getChildIndex();
      TreePath path = loc.getPath();

      // A drop after the root's last child places the line just below the last row.
      if (row >= model.getChildCount(root) && path.getLastPathComponent() == root) {

        row = tree.getRowCount() - 1;
        rowBounds = tree.getRowBounds(row);
        rowBounds.y += rowBounds.height;

        if (!tree.isRootVisible() && !CezannePanelUI.D) {
          dropBounds = tree.getRowBounds(0);
        } else if (model.getChildCount(root) == 0) {
          dropBounds = tree.getRowBounds(0);
          dropBounds.width -= (2 * totalChildIndent);
          dropBounds.x += totalChildIndent;
          if(CezannePanelUI.D){
            path = path.pathByAddingChild(model.getChild(root, model.getChildCount(root) - 1));
            dropBounds = tree.getPathBounds(path);
          }
        } else {
          // The line's horizontal extent comes from the root's last child, so it is indented like
          // the children.
          path = path.pathByAddingChild(model.getChild(root, model.getChildCount(root) - 1));
          dropBounds = tree.getPathBounds(path);
        }

        rowBounds.x = dropBounds.x;
        rowBounds.width = dropBounds.width;
      } else {
        // Otherwise the line is placed at the bounds of the child now at the drop index, which
        // will follow the inserted item.
        rowBounds = tree.getPathBounds(path.pathByAddingChild(model.getChild(path.getLastPathComponent(), row)));
      }
    }

    // Moves the line up one pixel so the 2-pixel line straddles the row boundary, except at the
    // very top.
    if (rowBounds.y != 0) {
      rowBounds.y--;
    }

    // Right-to-left keeps the line against the right edge of the row bounds. Example: row x 40 and
    // width 300 give x = 40 + 300 - 100 = 240.
    if (!tree.getComponentOrientation().isLeftToRight()) {
      rowBounds.x = rowBounds.x + rowBounds.width - 100;
    }

    // The drop line is always a fixed 100 by 2 pixels, whatever the row width.
    rowBounds.width = 100;
    rowBounds.height = 2;

    return rowBounds;
  }

  // ------------------------------------------------------------------------------
  // Inner Classes
  // ------------------------------------------------------------------------------

  /**
   * Repaints the source component whenever it gains or loses focus.
   */
  protected static class FocusRepaintListener implements FocusListener {

    @Override
    public void focusGained(FocusEvent e) {
      // Repainting on both focus gain and loss makes the lead-row focus highlight from
      // isCellFocused appear and disappear.
      JComponent source = (JComponent) e.getSource();
      if (source != null) {
        source.repaint();
      }
    }

    @Override
    public void focusLost(FocusEvent e) {
      JComponent source = (JComponent) e.getSource();
      if (source != null) {
        source.repaint();
      }
    }
  }

  /**
   * Extends <code>ComponentAdapter</code> to repostion the editor in the event of
   * the <code>JTree</code> changing size.
   */
  protected class ComponentResizeListener extends ComponentAdapter {
    @Override
    @SuppressWarnings("synthetic-access")
    public void componentResized(ComponentEvent e) {
      // positionEditor returns at once when no edit is active, so resizes outside editing have no
      // effect.
      positionEditor();
    }
  }
}
