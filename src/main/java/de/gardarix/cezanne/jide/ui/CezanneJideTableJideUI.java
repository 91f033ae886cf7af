/*
 * Installs the plain JIDE table look, pairing the JIDE base UI with a Cezanne delegate,
 * JideTableDelegate, that is created on install and dropped on uninstall. Painting registers the
 * delegate as the current UI in CezanneState for the duration of the base paint. On each style
 * install the delegate applies the skin to the table: grid color, the horizontal and vertical line
 * flags, a look-and-feel property, and finally the JIDE-specific styles through
 * JideStyleInstaller, which clearStyleOnUninstall undoes. The static styleDepth is shared with the
 * header delegate's installContext.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.plaf.basic.BasicJideTableUI;
import com.jidesoft.plaf.basic.BasicJideTableUIDelegate;

import de.gardarix.cezanne.CezanneBaseUI;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.CezanneUIProvider;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.jide.JideStyleInstaller;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTable;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;

/**
 * For Jide enhanced skinnable tables.
 *
 */
@ReflectionTarget @CodeGroup("cezanne-jide-grids")
public class CezanneJideTableJideUI extends BasicJideTableUI
    implements CezanneUIProvider<JTable>
{
  /**
   * Null before the first install and after uninstall.
   */
  protected JideTableDelegate delegate;

  @ReflectionTarget
  public static ComponentUI createUI(JComponent targetComponent)
  {
    return new CezanneJideTableJideUI();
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

    delegate = new JideTableDelegate();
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
      // The finally block clears the registration even when the base painting throws.
      CezanneState.setCurrentUi(delegate);
      super.paint(g, c);
    }
    finally
    {
      CezanneState.clearCurrentUi(delegate);
    }
  }


  // looked up reflectively, so it must stay public
  @ReflectionTarget
  public static class JideDelegate extends BasicJideTableUIDelegate
  {
    @ReflectionTarget
    public JideDelegate(final JTable jTable, final CellRendererPane cellRendererPane)
    {
      super(jTable, cellRendererPane);
    }
  }


  public static class JideTableDelegate extends CezanneBaseUI<JTable>
      implements CezannePropertiesTable
  {
    /**
     * Shared by every instance and also read by the header delegate; when it is 0, both
     * installContext methods return right after creating their context.
     */
    public static int styleDepth;

    private static final int[] KEY = new int[] { 53, 13, 37, 125, 90 };

    /**
     * Index 0 is the exception message, 1 the table property set through
     * LookAndFeel.installProperty, and 2 the style binding value.
     */
    private static final String[] labels;

    static // strings
    {
      labels = new String[] { decode(""), decode(""), decode("") };
    }


    /**
     * Uses the same scheme as the header delegate with its own KEY: each char is XORed with the
     * key at its index modulo 5, and the result is interned.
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
    protected void clearStyleOnUninstall()
    {
      // The base cleanup runs first, then the JIDE-specific styles that installStyle added last
      // are removed.
      super.clearStyleOnUninstall();
      de.gardarix.cezanne.jide.JideStyleInstaller.uninstall(getContext());
    }


    @Override
    public String getCustomStyleBindingValue()
    {
      return labels[2];
    }


    @Override
    public void installContext(final JTable jTable)
    {
      // The context is created once and bound to the first table; later calls only verify it.
      if (context == null)
      {
        context = CezanneUtil.createContext(this, jTable, CezanneSwingRegions.TABLE);
        if (styleDepth == 0) return;
      }

      if (context.getComponent() != jTable)
        throw new IllegalArgumentException(labels[0]);
    }


    @Override
    public void installStyle(final CezanneContext<JTable> context, final boolean skinChanged)
    {
      // The depth is read before super.installStyle, so the toggle at the end depends on the value
      // at entry.
      final int styleDepth = JideTableDelegate.styleDepth;
      super.installStyle(context, skinChanged);

      JTable c = context.getComponent();

      context.applyStyles(c);
      applyGridColor(context);

      // LookAndFeel.installProperty sets the property only if the client has not set it
      // explicitly, so an application value survives a skin change.
      LookAndFeel.installProperty(c, labels[1], lookAndFeelProperty.get(context));

      Boolean showing = showHorizontalLines.get(context);
      // A null flag means the skin does not specify it, and the table keeps its current setting.
      if (showing != null) c.setShowHorizontalLines(showing);

      showing = showVerticalLines.get(context);
      if (showing != null) c.setShowVerticalLines(showing);

      JideStyleInstaller.install(context);

      // When the depth was non-zero at entry, each style install flips the shared cell span toggle
      // once.
      if (styleDepth != 0) CezanneJideTableCellSpanUI.styleToggle = !CezanneJideTableCellSpanUI.styleToggle;
    }


    protected void applyGridColor(final CezanneContext<JTable> context)
    {
      JTable component = context.getComponent();
      // The dedicated grid color property is tried first, then the foreground color; if both are
      // null the table's grid color is left as it is.
      Color c = JideTableDelegate.gridColor.getColor(context);
      if (c == null)
        c = context.getColor(ColorUsage.FOREGROUND);
      if (c != null) component.setGridColor(c);
    }

  }
}
