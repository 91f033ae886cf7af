/*
 * Check box menu item UI that keeps all CezanneMenuItemUI behavior and changes only the property
 * prefix it reports to the superclass.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.swing.properties.CezannePropertiesCheckBoxMenuItem;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneCheckBoxMenuItemUI extends CezanneMenuItemUI
    implements CezannePropertiesCheckBoxMenuItem
{

  /**
   * The JComponent argument is ignored, and each call returns a new instance, so no UI state is
   * shared between items.
   */
  @ReflectionTarget
  public static ComponentUI createUI(JComponent c)
  {
    return new CezanneCheckBoxMenuItemUI();
  }

  @Override
  protected String getPropertyPrefix()
  {
    return propertyPrefix;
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
          mask = 88;
          break;
        case 1:
          mask = 10;
          break;
        case 2:
          mask = 87;
          break;
        case 3:
          mask = 50;
          break;
        default:
          mask = 1;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }
  
  /**
   * Computed once at class load and returned by every getPropertyPrefix call.
   */
  private static final String propertyPrefix = decode("");
}
