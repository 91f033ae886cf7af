/*
 * Split pane UI for the Servoy integration that wraps style-triggered property changes in a flag
 * written through a FieldAccessor. The superclass handles such a change with the field set to
 * TRUE, and it is set back to FALSE afterwards. The accessor is built in installUI, so
 * propertyChange and isTracking need installUI to have run first. The static toggleFlag is shared
 * with CezanneServoyPanelUI, which reads it while searching for a text child, and each class flips
 * the other's flag.
 */
package de.gardarix.cezanne.servoy.ui;

import de.gardarix.cezanne.swing.CezanneSplitPaneUI;
import de.gardarix.cezanne.util.CezanneCoreServoyUtil;
import de.gardarix.cezanne.util.FieldAccessor;
import de.gardarix.util.integrated.CodeGroup;

import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

@CodeGroup("cezanne-servoy")
public class CezanneServoySplitPaneUI extends CezanneSplitPaneUI
{

  protected FieldAccessor<Boolean> flagStore;
  public static boolean toggleFlag;

  
  @Override
  public void installUI(JComponent c)
  {
    boolean flip=CezanneServoySplitPaneUI.toggleFlag;
    super.installUI(c);
    flagStore = new FieldAccessor<Boolean>(CezanneCoreServoyUtil.getFieldOwner(), KEYS[0]);
    // A missing field is only logged; later calls still go through the accessor.
    if (!flagStore.isAvailable())
      logger.warn(this, KEYS[1]);
    if (CezanneServoyPanelUI.flipFlag)
      toggleFlag = !flip;
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt)
  {
    boolean flip=CezanneServoySplitPaneUI.toggleFlag;
    JSplitPane pane = getJComponent();
    // The field is set only for a style update while isTracking is false; because an unreadable
    // value counts as tracking, nothing is written in that case.
    boolean disableHiding = needsStyleUpdate(evt) && !isTracking();
    if (disableHiding)
      flagStore.setValue(pane, Boolean.TRUE);

    super.propertyChange(evt);

    if (disableHiding)
      flagStore.setValue(pane, Boolean.FALSE);
      
    if (flip)
      CezanneServoyPanelUI.flipFlag = !CezanneServoyPanelUI.flipFlag;
  }

  /**
   * A null value is treated as tracking, so propertyChange leaves the field alone when it cannot
   * be read.
   */
  protected boolean isTracking()
  {
    Boolean b = flagStore.getValue(getJComponent());
    if (b == null)
      return true;
    return b;
  }

  // Decodes an obfuscated string constant.
  private static String decode(String encoded)
  {
    // Each char is XORed with one of five fixed masks chosen by its index modulo 5, and the result
    // is interned.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int mask;
      switch (i % 5)
      {
        case 0:
          mask = 5;
          break;
        case 1:
          mask = 88;
          break;
        case 2:
          mask = 17;
          break;
        case 3:
          mask = 15;
          break;
        default:
          mask = 76;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  private static final String[] KEYS={decode(""),
decode("")
};
}
