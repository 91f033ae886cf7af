package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.swing.properties.CezannePropertiesRadioButtonMenuItem;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate to paint radiobutton menu-item components.
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneRadioButtonMenuItemUI extends CezanneMenuItemUI implements CezannePropertiesRadioButtonMenuItem {
  
  //
  // Overloaded values
  // 
  
  /** The property prefix of this UI delegate */
  private static final String propertyPrefix = decode("");
  
  /**
   * Creates the UI delegate; called via reflection.
   * @param c The menu item
   * @return the UI delegate
   */
  @ReflectionTarget
  public static ComponentUI createUI(final JComponent c) {
    return new CezanneRadioButtonMenuItemUI();
  }
  
  //
  // Style items
  // 
  
  /**
   * Returns the property prefix used.
   * @return The property prefix
   */
  @Override
  protected String getPropertyPrefix() {
    return CezanneRadioButtonMenuItemUI.propertyPrefix;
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
          mask = 105;
          break;
        case 1:
          mask = 65;
          break;
        case 2:
          mask = 23;
          break;
        case 3:
          mask = 110;
          break;
        default:
          mask = 107;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }
}
