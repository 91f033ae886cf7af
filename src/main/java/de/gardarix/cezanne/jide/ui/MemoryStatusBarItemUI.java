/*
 * Styles a JIDE memory status bar item panel from the MEMORY_STATUS_BAR_ITEM style. Nothing is
 * pushed to the item until the first property event with the expected name. That event turns on
 * focus painting in the context, copies the gc icon, fill color and background onto the item and
 * marks the delegate initialized. From then on every installStyle repeats the copy, so later style
 * changes reach the item.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.status.MemoryStatusBarItem;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.jide.JideStyles;
import de.gardarix.cezanne.jide.ui.properties.CezannePropertiesJideStatusBarItem;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.util.CezanneCoreJideUtil;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.beans.PropertyChangeEvent;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.plaf.UIResource;

@CodeGroup("cezanne-jide-components")
public class MemoryStatusBarItemUI extends CezannePanelUI
  implements CezannePropertiesJideStatusBarItem {

  /**
   * False until the first matching property event; guards installStyle so the item is not touched
   * before then.
   */
  protected boolean initialized;

  private static final String PROPERTY_NAME = decode("");

  public MemoryStatusBarItemUI() {

  }

  /* XOR-decodes a string constant. */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 88;
          break;
        case 1:
          key = 19;
          break;
        case 2:
          key = 3;
          break;
        case 3:
          key = 49;
          break;
        default:
          key = 13;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  @Override
  public void installContext(JPanel panel) {
    context = CezanneUtil.createContext(this, panel, JideStyles.MEMORY_STATUS_BAR_ITEM);
  }

  @Override
  public void installStyle(CezanneContext<JPanel> context, boolean updateUi) {
    super.installStyle(context, updateUi);
    if (initialized) {
      applyStyleToItem();
    }
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // The superclass sees every event before the one-time setup check.
    super.propertyChange(evt);
    if (!initialized &&
      CezanneStrings.isEqual(evt.getPropertyName(),
            PROPERTY_NAME)) {
      getContext().setFocusPainted(true);
      applyStyleToItem();
      // Set only after applying, so if applyStyleToItem throws, the flag stays false and the next
      // matching event tries again.
      initialized = true;
    }
  }

  /**
   * Applies the styled gc icon, fill color and background to a
   * {@link MemoryStatusBarItem}; values the style does not define are left
   * unchanged.
   */
  protected void applyStyleToItem() {

    final CezanneContext<JPanel> context = getContext().refresh();
    final JPanel item = getJComponent();

    // A panel that is not a MemoryStatusBarItem gets no item changes, though the caller has
    // already switched on focus painting.
    if (!CezanneCoreJideUtil.isMemoryStatusBarItem(item)) {
      return;
    }
    
    final MemoryStatusBarItem memoryItem = (MemoryStatusBarItem) item;
    
    final Icon gcIcon = GC_ICON.get(context);
    if (gcIcon != null) {
      memoryItem.setGcIcon(gcIcon);
    }
    
    final Color fillColor = FILL_COLOR.getColor(context);
    if (fillColor != null) {
      memoryItem.setFillColor(fillColor);
    }
    
    /* A UIResource background is replaced by a plain color: */
    Color backgroundColor = BACKGROUND_COLOR.getColor(context);
    if (backgroundColor != null) {
      if (backgroundColor instanceof UIResource) {
        // getRGB with hasAlpha true keeps the alpha channel, so a half-transparent 0x80FF0000
        // stays half transparent in the copy.
        backgroundColor = new Color(backgroundColor.getRGB(), true);
      }
      memoryItem.setBackground(backgroundColor);
    }

  }

}
