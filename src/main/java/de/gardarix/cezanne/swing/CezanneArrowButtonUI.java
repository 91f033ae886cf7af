/*
 * UI delegate for CezanneArrowButton that reads the direction and the custom style binding from
 * the button and sizes it from OneTouchButtonLayout for the current context. A property change
 * whose name matches changedProperty refreshes the style and repaints. refreshStyle does the
 * refresh without the repaint. The region state adds a bit while the button's parent holds focus.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.swing.properties.CezannePropertiesArrowButton;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Container;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;

@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneArrowButtonUI extends CezanneButtonUI implements
    CezannePropertiesArrowButton
{
  @Override
  public void propertyChange(PropertyChangeEvent evt)
  {
    super.propertyChange(evt);

    // super.propertyChange runs first, so the base handling is complete before the style is
    // refreshed.
    if (changedProperty.equals(evt.getPropertyName()))
    {
      context.updateStyle();
      getJComponent().repaint();
    }
  }

  public void refreshStyle()
  {
    context.updateStyle();
  }
  
  @Override
  public int getRegionState()
  {
    int state = super.getRegionState();

    Container parent = getJComponent().getParent();
    if (parent != null && parent.hasFocus())
      state |= 8;

    return state;
  }

  @Override
  public CezanneDirection getRegionDirection()
  {
    // The cast requires the UI to be installed on a CezanneArrowButton; any other component throws
    // ClassCastException here and in getCustomStyleBindingValue.
    return ((CezanneArrowButton) getJComponent()).getDirection();
  }

  @Override
  public String getCustomStyleBindingValue()
  {
    return ((CezanneArrowButton) getJComponent()).getCustomStyleBinding();
  }

  @Override
  public Dimension getPreferredSize(JComponent c)
  {
    // Preferred size equals minimum size, so layouts give the button exactly the
    // OneTouchButtonLayout size unless they stretch it, since the maximum is unbounded.
    return getMinimumSize(c);
  }
  
  @Override
  public Dimension getMaximumSize(JComponent c)
  {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }
  
  @Override
  public Dimension getMinimumSize(JComponent c)
  {
    // A new Dimension is returned on each call, so callers can change it without altering the
    // value the layout returned.
    return new Dimension(OneTouchButtonLayout.get(getContext()));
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
          mask = 80;
          break;
        case 1:
          mask = 39;
          break;
        case 2:
          mask = 92;
          break;
        case 3:
          mask = 90;
          break;
        default:
          mask = 25;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }
  
  private final static String changedProperty = decode("");
}
