/*
 * Styles a dashboard JPanel through the Cezanne context while keeping the panel's own background
 * and border aside. installUI records whether the panel already has a parent and lets the
 * superclass install. backupAndUpdateStyle then moves the current background and border into
 * fields, clears them on the panel, removes any predefined style and calls updateStyle.
 * propertyChange runs updateStyle on the first matching event for a panel seen without a parent,
 * and forgets a backup once a matching event finds a non-UIResource value. uninstallUI therefore
 * only restores values that were not replaced in the meantime.
 */
package de.gardarix.cezanne.jide.ui;

import de.gardarix.cezanne.CezanneHeaderStyleable;
import de.gardarix.cezanne.CezanneStyle;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

/**
 * UI delegate for dashboard panels. The panel's own background and border are
 * backed up while the Cezanne style is applied and restored on uninstall.
 */
@CodeGroup("cezanne-jide-dashboard")
public class DashboardPanelUI extends CezannePanelUI implements CezanneHeaderStyleable<JPanel> {

  /**
   * True once the panel had a parent at install time or after the first matching property event;
   * while false, that event triggers updateStyle and ends handling.
   */
  protected boolean hasParent;
  
  /**
   * Background taken from the panel at install; null means uninstallUI has nothing to restore.
   */
  protected Color savedBackground;
  
  protected Border savedBorder;
  
  public static int stateCounter;
  
  public static boolean stateFlag;
  
  private static final String[] STRINGS = {
    decode(""), decode(""), decode(""), decode("")
  };
  
  public DashboardPanelUI() {
    
  }
  
  /* XOR-decodes a string constant. */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The key cycles every five characters, so index 7 uses the same key as index 2; XOR is its
      // own inverse, so applying the routine twice gives back the input.
      switch (i % 5) {
        case 0:
          key = 100;
          break;
        case 1:
          key = 24;
          break;
        case 2:
          key = 35;
          break;
        case 3:
          key = 88;
          break;
        default:
          key = 102;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  @Override
  public String getHeaderName() {
    return STRINGS[3];
  }
  
  @Override
  public void installUI(JComponent c) {
    // Only the parent check is recorded here; propertyChange uses it to style the panel once, when
    // the matching event first arrives for a panel installed without a parent.
    hasParent = c.getParent() != null;
    super.installUI(c);
    backupAndUpdateStyle();
  }
  
  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    
    final boolean flag = stateFlag;
    final JPanel panel = getJComponent();
    
    // Returns right after updateStyle, so the background and border checks are skipped for this
    // event.
    if (!hasParent && CezanneStrings.isEqual(evt.getPropertyName(), STRINGS[0])) {
      hasParent = true;
      updateStyle();
      return;
    }
    
    if (CezanneStrings.isEqual(evt.getPropertyName(), STRINGS[1])) {
      // A background that is not a UIResource was set from outside the look and feel, so the
      // backup is dropped and uninstallUI will not overwrite it.
      if (!(panel.getBackground() instanceof UIResource)) {
        savedBackground = null;
      }
    }
    
    if (CezanneStrings.isEqual(evt.getPropertyName(), STRINGS[2])) {
      
      if (!(panel.getBorder() instanceof UIResource)) {
        savedBorder = null;
      }
      
    }
    
    if (stateCounter != 0) {
      stateFlag = !flag;
    }
    
  }
  
  protected void backupAndUpdateStyle() {
    
    final boolean flag = stateFlag;
    final JPanel panel = getJComponent();
    
    // Backup border and background:
    final Color background = panel.getBackground();
    // The panel is emptied before updateStyle runs; the originals live only in the fields until
    // uninstallUI puts them back.
    panel.setBackground(null);
    savedBackground = background;
    final Border border = panel.getBorder();
    panel.setBorder(null);
    savedBorder = border;
    
    // Do not apply a predefined style here:
    context.setStyle((CezanneStyle) null);
    
    updateStyle();
    
    if (flag) {
      stateCounter++;
    }
    
  }
  
  @Override
  public Rectangle getRegionBounds() {
    // Bounds start at 0,0 in the panel's own coordinates and span its current size, e.g. a 300 by
    // 200 panel gives (0, 0, 300, 200).
    return new Rectangle(getJComponent().getWidth(), getJComponent().getHeight());
  }
  
  @Override
  public String getHeaderTag() {
    return CezanneUtil.getClientPropertiesTag(getJComponent());
  }
  
  public Color getColor(ColorUsage usage) {
    // Delegates to the shared context with the boolean argument fixed at false for every usage.
    return context.getColor(usage, false);
  }
  
  @Override
  public void uninstallUI(JComponent c) {
    
    final JPanel panel = getJComponent();
    
    // Only non-null backups are restored, so a value dropped in propertyChange stays as the
    // application set it.
    if (savedBackground != null) {
      panel.setBackground(savedBackground);
    }
    if (savedBorder != null) {
      panel.setBorder(savedBorder);
    }
    
    super.uninstallUI(c);
    
  }
  
}
