/*
 * Attaches to a JRootPane and does no painting of its own. It listens for the root pane's property
 * changes, and on the first matching event that finds a window ancestor, it gives the content pane
 * a new BasicPanelUI when that window's class name starts with a given prefix. uninstallUI removes
 * the listener and disposes any context.
 */
package de.gardarix.cezanne.jide.ui;

import de.gardarix.cezanne.attached.AttachedBaseUI;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Container;
import java.awt.Window;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

@ReflectionTarget
@CodeGroup("cezanne-jide-dock")
public class CezanneJideRootPaneAUI extends AttachedBaseUI<JRootPane> {
  
  @ReflectionTarget
  public static ComponentUI createUI(JComponent c) {
    JRootPane rootPane = (JRootPane) c;
    return CezanneUtil.createUI(rootPane, new CezanneJideRootPaneAUI(rootPane), s[2]);
  }

  /**
   * Set as soon as a window ancestor is found, whether or not the class check matched. The content
   * pane is therefore examined at most once per UI instance.
   */
  protected boolean panelInitialized;
  
  public CezanneJideRootPaneAUI(JRootPane rootPane) {
    super(rootPane);
  }
  
  @Override
  public void installUI(JComponent c) {
    // Only registers the listener. It neither calls super nor creates a context here.
    c.addPropertyChangeListener(this);
  }
  
  @Override
  public void uninstallUI(JComponent c) {
    c.removePropertyChangeListener(this);
    // The inherited context may be null, so it is disposed only when present.
    if (context != null) {
      context.dispose();
      context = null;
    }
  }

  public void propertyChange(PropertyChangeEvent e) {
    if (!panelInitialized && CezanneStrings.isEqual(e.getPropertyName(), s[0])) {
      JRootPane rootPane = (JRootPane) e.getSource();
      Window window = SwingUtilities.getWindowAncestor(rootPane);
      // Without a window ancestor the flag stays false, so a later event with the same property
      // name tries again.
      if (window != null) {
        if (window.getClass().getName().startsWith(s[1])) {
          Container contentPane = rootPane.getContentPane();
          if (contentPane instanceof JPanel) {
            ((JPanel) contentPane).setUI(new BasicPanelUI());
          }
        }
        panelInitialized = true;
      }
    }
  }
  
  private static final String[] s = {
      decode(""),
      decode(""),
      decode("")
  };

  /**
   * Reverses the XOR encoding of the string constants, cycling through five key values.
   */
  private static String decode(String text) {
    // Same cycling XOR scheme as elsewhere, but with a fixed five-value key. Index 5 uses the key
    // 3 again.
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 3;
          break;
        case 1:
          key = 87;
          break;
        case 2:
          key = 79;
          break;
        case 3:
          key = 2;
          break;
        default:
          key = 55;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

}
