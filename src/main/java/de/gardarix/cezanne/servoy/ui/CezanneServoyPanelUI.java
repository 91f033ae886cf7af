/*
 * Panel UI for the Servoy integration that listens for a style property change and then gives the
 * panel a CezanneBorder, a background and an opacity taken from its context. It does the same for
 * its first text child, if one is found. The listener is added in installPanelUI after the
 * superclass setup and removed in uninstallPanelUI before the superclass teardown.
 * applyBorderAndBackground detaches the listener before styling, so style events stop reaching it
 * for the rest of the install. It does nothing at all when the panel already carries a
 * CezanneBorder.
 */
package de.gardarix.cezanne.servoy.ui;

import de.gardarix.cezanne.CezanneBorder;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;

@CodeGroup("cezanne-servoy")
public class CezanneServoyPanelUI extends CezannePanelUI
{

  /**
   * Kept so removeStyleListener can detach the same instance; it is null before install and after
   * the first styling pass.
   */
  protected PropertyChangeListener styleListener;
  
  /**
   * Static, so it is shared by every instance; CezanneServoySplitPaneUI flips it in propertyChange
   * and reads it in installUI.
   */
  public static boolean flipFlag;

  @Override
  protected void installPanelUI()
  {
    super.installPanelUI();
    addStyleListener();
  }

  @Override
  protected void uninstallPanelUI()
  {
    removeStyleListener();
    super.uninstallPanelUI();
  }

  protected void applyBorderAndBackground()
  {
    JComponent c = getJComponent();
    // An existing CezanneBorder marks the panel as already styled, so a repeat event changes
    // nothing and the listener stays attached.
    if (c.getBorder() instanceof CezanneBorder)
      return;

    // Detaching here means later style events no longer reach this method during the current
    // install.
    removeStyleListener();

    CezanneContext ctx = getContext();
    // The style is refreshed before the border is built, so the border, color and opacity below
    // read the current values.
    ctx.updateStyle();
    c.setBorder(new CezanneBorder(ctx));
    // Only a UIResource background, as set by the look and feel, is replaced; a color the
    // application set itself is kept.
    if (c.getBackground() instanceof UIResource)
      c.setBackground(ctx.getUsageColor(ColorUsage.BACKGROUND));
    c.setOpaque(ctx.isOpaque());

    JTextComponent tc = findTextComponent();
    if (tc != null)
    {
      // The text child is styled from its own Cezanne UI's context, not the panel's, and unlike
      // the panel its background is always replaced.
      ctx = CezanneUtil.getCezanneUI(tc).getContext();
      tc.setBorder(new CezanneBorder(ctx));
      tc.setBackground(ctx.getUsageColor(ColorUsage.BACKGROUND));
      tc.setOpaque(ctx.isOpaque());
    }
  }

  protected void addStyleListener()
  {
    styleListener = new StyleListener(this);
    getJComponent().addPropertyChangeListener(styleProperty, styleListener);
  }

  protected void removeStyleListener()
  {
    getJComponent().removePropertyChangeListener(styleProperty, styleListener);
    styleListener = null;
  }

  protected JTextComponent findTextComponent()
  {
    // Returns the first direct child that is a JTextComponent, or null; when
    // CezanneServoySplitPaneUI.toggleFlag is set, the loop stops after the first child, so only
    // that child is checked.
    boolean flip=CezanneServoySplitPaneUI.toggleFlag;
    for (Component c : getJComponent().getComponents())
      if (c instanceof JTextComponent)
        return (JTextComponent) c;
      else if (flip)break;
    return null;
  }

  /**
   * Forwards every event to the owner's applyBorderAndBackground; the event itself is not
   * inspected, since registration is limited to the style property.
   */
  protected static class StyleListener implements PropertyChangeListener
  {
    protected CezanneServoyPanelUI owner;

    public StyleListener(CezanneServoyPanelUI owner)
    {
      this.owner = owner;
    }

    @Override
    public void propertyChange(PropertyChangeEvent arg0)
    {
      owner.applyBorderAndBackground();
    }
  }

  // Decodes an obfuscated string constant.
  private static String decode(String encoded)
  {
    // Each char is XORed with one of five fixed masks chosen by its index modulo 5, and the result
    // is interned so equal results share one instance.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int mask;
      switch (i % 5)
      {
        case 0:
          mask = 36;
          break;
        case 1:
          mask = 36;
          break;
        case 2:
          mask = 89;
          break;
        case 3:
          mask = 67;
          break;
        default:
          mask = 66;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
   * Computed once at class load; the style listener is registered and removed under this property
   * name.
   */
  private final static String styleProperty = decode("");
}
