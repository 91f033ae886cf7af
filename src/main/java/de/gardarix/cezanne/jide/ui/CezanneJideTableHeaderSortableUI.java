/*
 * Installs a sortable JIDE table header look that pairs the JIDE base header UI with a Cezanne
 * styling delegate, HeaderDelegate. The delegate is created after the base UI is installed and
 * removed before the base UI is uninstalled. Painting runs the delegate first and then the JIDE
 * base painting on top. HeaderDelegate listens both to the header and to the header's current
 * table: it moves its listener when the table is replaced, pushes skin sort icons onto
 * CategorizedTable instances and records the rollover column. JideDelegate paints each header cell
 * through JideCellPainter before the JIDE cell painting.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.grid.CategorizedTable;
import com.jidesoft.plaf.basic.BasicSortableTableHeaderUI;
import com.jidesoft.plaf.basic.BasicSortableTableHeaderUIDelegate;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneHeaderStyleable;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.jide.JideCellPainter;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.swing.CezanneTableHeaderUI;
import de.gardarix.cezanne.swing.tableheader.CezanneTableHeaderCellUI;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

@ReflectionTarget @CodeGroup("cezanne-jide-grids")
public class CezanneJideTableHeaderSortableUI extends BasicSortableTableHeaderUI
    implements JideCellPainter.JideCellPainterSupport
{
  /**
   * Set only between installUI and uninstallUI; before the first install and after uninstall it is
   * null, so getUI also returns null then.
   */
  protected HeaderDelegate delegate;

  @ReflectionTarget
  public static ComponentUI createUI(JComponent targetComponent)
  {
    return new CezanneJideTableHeaderSortableUI();
  }


  @Override
  public CezanneUI<JTableHeader> getUI()
  {
    return delegate;
  }


  @Override
  public void installUI(JComponent uiComponent)
  {
    super.installUI(uiComponent);

    // A new delegate is created on every install, after the JIDE base has installed its own state
    // on the component.
    delegate = new HeaderDelegate();
    delegate.installUI(uiComponent);
  }


  @Override
  public void uninstallUI(final JComponent c)
  {
    // Teardown runs in the reverse order of installUI: Cezanne state is removed first, then the
    // JIDE base.
    delegate.uninstallUI(c);
    delegate = null;

    super.uninstallUI(c);
  }


  @Override
  public void paint(final Graphics g, final JComponent c)
  {
    // The delegate's output lies underneath, because the JIDE base paints afterwards over the same
    // area.
    delegate.paint(g, c);
    super.paint(g, c);
  }


  @Override
  public void update(final Graphics g, final JComponent c)
  {
    delegate.update(g, c);
    // This calls super.paint rather than super.update, so the base class's own update is not
    // invoked from here.
    super.paint(g, c);
  }


  @Override
  public CezanneTableHeaderCellUI getHeaderCellUI(
      final int columnIndex, final int rolloverX, final Object currentValue,
      final boolean hasFocus, final boolean isSelected, final boolean isRollover)
  {
    // Every argument is ignored, so all columns and all rollover, focus and selection states share
    // the single cell UI held by the delegate.
    return delegate.getCellUI();
  }


  @Override
  protected void rolloverColumnUpdated(final int oldColumn, final int newColumn)
  {
    // The JIDE base handles the rollover change before the delegate records the new column.
    super.rolloverColumnUpdated(oldColumn, newColumn);

    delegate.rolloverColumnUpdated(oldColumn, newColumn);
  }


  // looked up reflectively, so it must stay public
  @ReflectionTarget
  public static class JideDelegate extends BasicSortableTableHeaderUIDelegate
  {
    /**
     * Invoked reflectively with the header and the renderer pane that the JIDE base uses for cell
     * painting.
     */
    @ReflectionTarget
    public JideDelegate(final JTableHeader jTableHeader, final CellRendererPane cellRendererPane)
    {
      super(jTableHeader, cellRendererPane);
    }


    @Override
    protected void paintCell(
      final Graphics g, final Rectangle cellRect, final int columnIndex,
      final Object value, final boolean selected, final boolean hasFocus, final boolean isRollover)
    {
      // The Cezanne painter draws the cell first, using a fixed 0 before the column index, and the
      // JIDE painting then draws over it.
      JideCellPainter.paintHeaderCell(this._header, g, cellRect, 0, columnIndex,
        value, selected, hasFocus, isRollover);

      super.paintCell(g, cellRect, columnIndex, value, selected, hasFocus, isRollover);
    }
  }


  public static class HeaderDelegate extends CezanneTableHeaderUI
      implements CezanneHeaderStyleable<JTableHeader>
  {
    /**
     * Stays -1 until the first rollover update, then holds the most recent newColumn.
     */
    protected int rolloverColumn = -1;

    private static final int[] KEY = new int[] { 107, 105, 64, 78, 122 };

    /**
     * Built once in the static initializer; index 0 is the exception message, 1 the header
     * property that announces a table swap, 2 the table property that triggers a refresh, and 3
     * the style binding value.
     */
    private static final String[] labels;

    static // strings
    {
      labels = new String[] { decode(""), decode(""), decode(""), decode("") };
    }


    /**
     * Each char is XORed with the KEY entry at its index modulo 5, so the key repeats every five
     * chars; the result is interned, so equal strings share one instance.
     */
    private static String decode(final String encoded)
    {
      char[] chars = encoded.toCharArray();
      int index = 0;
      while (index < chars.length)
      {
        chars[index] = (char)(chars[index] ^ KEY[index % 5]);
        index++;
      }
      return new String(chars).intern();
    }


    @Override
    public String getCustomStyleBindingValue()
    {
      return labels[3];
    }


    @Override
    public void installContext(final JTableHeader jComponent)
    {
      // The context is created only on the first call; later calls only check that it is still
      // bound to the same header.
      if (headerContext == null)
      {
        headerContext = CezanneUtil.createContext(this, jComponent, CezanneSwingRegions.TABLE_HEADER);
        // When JideTableDelegate.styleDepth is 0, the method returns right after creating the
        // context and skips the identity check below.
        if (CezanneJideTableJideUI.JideTableDelegate.styleDepth == 0) return;
      }

      // A context bound to a different header means this delegate is being reused across
      // components, and that is rejected.
      if (headerContext.getComponent() != jComponent)
        throw new IllegalArgumentException(labels[0]);
    }


    @Override
    protected void uninstallDefaults()
    {
      // The header may have no table; instanceof is false for null, so icon cleanup is then
      // skipped.
      JTable table = getJComponent().getTable();

      if ( table instanceof CategorizedTable)
      {
        CategorizedTable categorizedTable = (CategorizedTable)table;
        // Only icons marked UIResource are dropped; icons the application set itself stay on the
        // table.
        clearUiResourceIcons(categorizedTable);
      }

      super.uninstallDefaults();
    }


    @Override
    protected void installListeners()
    {
      JTableHeader jideTableHeader = getJComponent();
      // The header is watched so that table swaps are noticed, and the current table is watched so
      // that its own property changes are noticed.
      jideTableHeader.addPropertyChangeListener(this);

      JTable sortableTableSubstituted = jideTableHeader.getTable();
      // With no table yet nothing more is hooked here; propertyChange adds the listener when the
      // table property later changes.
      if (sortableTableSubstituted != null)
        sortableTableSubstituted.addPropertyChangeListener(this);
    }


    @Override
    protected void uninstallListeners()
    {
      JTableHeader jideTableHeader = getJComponent();
      // Mirrors installListeners, so the same header and the same table lose the listener.
      jideTableHeader.removePropertyChangeListener(this);

      JTable sortableTableSubstituted = jideTableHeader.getTable();
      if (sortableTableSubstituted != null)
        sortableTableSubstituted.removePropertyChangeListener(this);
    }


    @Override
    public void installStyle(final CezanneContext<JTableHeader> context, final boolean skinChanged)
    {
      // The base style is installed first, so headerContext holds the new skin before icons are
      // read from it.
      super.installStyle(context, skinChanged);
      updateIcons();

      // If the default renderer is a JComponent, update its style, too.
      TableCellRenderer renderer = header.getDefaultRenderer();
      // Only a JComponent renderer can carry its own Cezanne UI, and only then is its style
      // refreshed to follow the header's skin.
      if (renderer instanceof JComponent)
      {
        CezanneUI cezanneUI = CezanneUtil.getCezanneUI((JComponent)renderer);
        if (cezanneUI != null) cezanneUI.getContext().updateStyle();
      }
    }


    @Override
    public void propertyChange(final PropertyChangeEvent evt)
    {
      final String propName = evt.getPropertyName();
      // Table events are handled here only: the labels[2] property refreshes the header, and the
      // early return keeps every table event away from super.propertyChange.
      if (evt.getSource() instanceof JTable)
      {
        if (CezanneStrings.isEqual(labels[2], propName)) refresh();
        return;
      }
      else if (CezanneStrings.isEqual(labels[1], propName))
      {
        // add or remove this 'listener' to the new or former JTable, resp.
        Object old = evt.getOldValue();
        // The old table loses the listener, and on a CategorizedTable its UIResource sort icons
        // are cleared so the skin's icons do not stay behind.
        if (old instanceof JTable)
        {
          ((JTable)old).removePropertyChangeListener(this);
          if (old instanceof CategorizedTable)
          {
            clearUiResourceIcons((CategorizedTable)old);
          }
        }

        Object neu = evt.getNewValue();
        if (neu instanceof JTable)
          ((JTable)neu).addPropertyChangeListener(this);

        // The new table gets the skin icons and the header is refreshed; the event then still
        // reaches super.propertyChange below.
        updateIcons();
        refresh();
      }

      super.propertyChange(evt);
    }


    protected void updateIcons()
    {
      // Only a CategorizedTable takes sort icons; a null skin icon leaves the table's current icon
      // unchanged.
      JTable table = getJComponent().getTable();

      if (table instanceof CategorizedTable)
      {
        CategorizedTable categorizedTable = (CategorizedTable)table;
        Icon temp = ascendingIconProperty.get(headerContext);
        if (temp != null) categorizedTable.setAscendingIcon(temp);

        temp = descendingIconProperty.get(headerContext);
        if (temp != null) categorizedTable.setDescendingIcon(temp);
      }
    }


    protected void clearUiResourceIcons(final CategorizedTable categorizedTable)
    {
      // A null icon or an icon set by the application is not a UIResource, so it is kept.
      if (categorizedTable.getAscendingIcon() instanceof UIResource)
        categorizedTable.setAscendingIcon(null);

      if (categorizedTable.getDescendingIcon() instanceof UIResource)
        categorizedTable.setDescendingIcon(null);
    }


    // suppresses the inherited header painting
    @Override
    protected void paintHeader(final CezanneContext<JTableHeader> context, final Graphics g)
    {
    }


    @Override
    public void rolloverColumnUpdated(final int oldColumn, final int newColumn)
    {
      // Stored before the base handler runs, so getRolloverColumnIndex already returns the new
      // column while that handler works.
      rolloverColumn = newColumn;
      super.rolloverColumnUpdated(oldColumn, newColumn);
    }


    @Override
    public int getRolloverColumnIndex()
    {
      return rolloverColumn;
    }


    @Override
    public CezanneTableHeaderCellUI getCellUI()
    {
      return cellUI;
    }


    @Override
    public Rectangle getRegionBounds()
    {
      // The bounds start at the origin and take the header's size; for example, a 400 by 24 header
      // gives (0, 0, 400, 24).
      return new Rectangle(getJComponent().getSize());
    }


    @Override
    public String getHeaderName()
    {
      return getJComponent().getName();
    }


    @Override
    public String getHeaderTag()
    {
      JTableHeader jTableHeader = getJComponent();
      // The header's own tag wins; the table's tag is used only when the header has none, and null
      // is returned when neither has a tag or there is no table.
      String tag = CezanneUtil.getClientPropertiesTag(jTableHeader);
      if (tag == null)
      {
        final JTable table = jTableHeader.getTable();
        if (table != null)
          tag = CezanneUtil.getClientPropertiesTag(table);
      }
      return tag;
    }

  }
}
