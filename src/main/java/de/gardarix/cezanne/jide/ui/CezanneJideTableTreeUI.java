/*
 * Installs the JIDE tree table look, pairing the JIDE base UI with a Cezanne delegate created on
 * install and dropped on uninstall. During painting the delegate is registered as the current UI
 * in CezanneState and cleared in a finally block. TreeTableDelegate adds nothing of its own to the
 * cell span styling.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.plaf.basic.BasicTreeTableUI;
import com.jidesoft.plaf.basic.BasicTreeTableUIDelegate;

import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.CezanneUIProvider;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Graphics;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.ComponentUI;

/**
 * For Jide enhanced skinnable tables.
 *
 */
@ReflectionTarget @CodeGroup("cezanne-jide-grids")
public class CezanneJideTableTreeUI extends BasicTreeTableUI
    implements CezanneUIProvider<JTable>
{
  /**
   * Null before the first install and after uninstall.
   */
  protected TreeTableDelegate delegate;

  @ReflectionTarget
  public static ComponentUI createUI(JComponent targetComponent)
  {
    return new CezanneJideTableTreeUI();
  }


  @Override
  public CezanneUI<JTable> getUI()
  {
    return delegate;
  }


  @Override
  public void installUI(JComponent uiComponent)
  {
    super.installUI(uiComponent);

    delegate = new TreeTableDelegate();
    delegate.installUI(uiComponent);
  }


  @Override
  public void uninstallUI(final JComponent c)
  {
    delegate.uninstallUI(c);
    delegate = null;

    super.uninstallUI(c);
  }


  @Override
  public void paint(final Graphics g, final JComponent c)
  {
    try
    {
      // The registration lasts only for the base paint; the finally block clears it even on an
      // exception.
      CezanneState.setCurrentUi(delegate);
      super.paint(g, c);
    }
    finally
    {
      CezanneState.clearCurrentUi(delegate);
    }
  }


  /**
   * Inherits all styling from the cell span delegate unchanged.
   */
  public static class TreeTableDelegate extends CezanneJideTableCellSpanUI.CellSpanDelegate
  {
  }


  // looked up reflectively, so it must stay public
  @ReflectionTarget
  public static class JideDelegate extends BasicTreeTableUIDelegate
  {
    /**
     * Invoked reflectively with the table and the renderer pane used by the JIDE base.
     */
    @ReflectionTarget
    public JideDelegate(final JTable jTable, final CellRendererPane cellRendererPane)
    {
      super(jTable, cellRendererPane);
    }
  }
}
