/*
 * Styles a JIDE status bar panel from the STATUS_BAR style. The context is created directly with
 * that style, and the first property event with the expected name turns on focus painting in the
 * context; later events with that name change nothing further.
 */
package de.gardarix.cezanne.jide.ui;

import de.gardarix.cezanne.jide.JideStyles;
import de.gardarix.cezanne.jide.ui.properties.CezannePropertiesJideStatusBar;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;

import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;

@CodeGroup("cezanne-jide-components")
public class StatusBarUI extends CezannePanelUI
  implements CezannePropertiesJideStatusBar {

  /**
   * False until the first matching property event, making the focus painting switch a one-time
   * step per delegate.
   */
  protected boolean initialized;

  private static final String PROPERTY_NAME = decode("");

  public StatusBarUI() {

  }

  /* XOR-decodes a string constant. */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 49;
          break;
        case 1:
          key = 124;
          break;
        case 2:
          key = 38;
          break;
        case 3:
          key = 39;
          break;
        default:
          key = 11;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  @Override
  public void installContext(JPanel panel) {
    context = CezanneUtil.createContext(this, panel, JideStyles.STATUS_BAR);
  }
  
  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // The superclass handles every event before the one-time check runs.
    super.propertyChange(evt);
    if (!initialized &&
      CezanneStrings.isEqual(evt.getPropertyName(),
            PROPERTY_NAME)) {
      getContext().setFocusPainted(true);
      initialized = true;
    }
  }

}
