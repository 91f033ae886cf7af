package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.swing.properties.CezannePropertiesRadioButton;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate to paint radiobutton components.
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneRadioButtonUI extends CezanneToggleButtonUI implements CezannePropertiesRadioButton {
  
  /** The property prefix (entry 0) and the watched property name (entry 1) */
  private static final String[] propertyKeys = { decode(""), decode("") };
  
  /**
   * Creates the UI delegate; called via reflection.
   * @param c The radiobutton
   * @return the UI delegate
   */
  @ReflectionTarget
  public static ComponentUI createUI(final JComponent c) {
    return new CezanneRadioButtonUI();
  }
  
  @Override
  protected String getPropertyPrefix() {
    return CezanneRadioButtonUI.propertyKeys[0];
  }
  
  /**
   * Refreshes the radiobutton state when it is placed inside a table and the
   * watched property changes.
   */
  @Override
  public void propertyChange(final PropertyChangeEvent evt) {
    super.propertyChange(evt);
    
    if (CezanneRadioButtonUI.propertyKeys[1].equals(evt.getPropertyName())) {
      // Only buttons used inside a table get refreshed
      final JComponent button = getJComponent();
      if (button.getParent() instanceof JTable) {
        CezanneUtil.refreshRadioState(button, false);
      }
    }
  }
  
  /**
   * Decodes an encoded string constant by a repeating XOR over five values.
   * @param encoded The encoded string
   * @return The decoded, interned string
   */
  private static String decode(final String encoded) {
    final char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      final int mask;
      switch (i % 5) {
        case 0:
          mask = 7;
          break;
        case 1:
          mask = 55;
          break;
        case 2:
          mask = 58;
          break;
        case 3:
          mask = 18;
          break;
        default:
          mask = 45;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }
}
