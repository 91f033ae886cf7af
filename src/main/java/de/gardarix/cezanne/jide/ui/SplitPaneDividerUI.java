/*
 * Styles and paints the divider of a JIDE split pane. The region direction comes from the owning
 * split pane's orientation, crossed over because a divider runs across the split. installStyle
 * pushes the styled divider size and gripper flag onto that split pane. paint and update both go
 * through paintRegion: update first paints the box and background layer, both then paint the
 * content, and the foreground layer follows only when there is no split pane or its gripper is
 * shown.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideSplitPaneDivider;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.PaintLayer;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesSplitPaneDivider;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

@CodeGroup("cezanne-jide-common")
public class SplitPaneDividerUI extends CezannePanelUI
  implements CezannePropertiesSplitPaneDivider {
  
  private static final String STYLE_BINDING = decode("");
  
  public SplitPaneDividerUI() {

  }
  
  /* XOR-decodes a string constant. */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 76;
          break;
        case 1:
          key = 60;
          break;
        case 2:
          key = 86;
          break;
        case 3:
          key = 55;
          break;
        default:
          key = 46;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  @Override
  public void installContext(JPanel panel) {
    super.installContext(panel);
    // Applied after the superclass call, because the context field is only set there.
    context.setEnabledState(false);
  }
  
  @Override
  public String getCustomStyleBindingValue() {
    return STYLE_BINDING;
  }
  
  @Override
  public JideSplitPaneDivider getJComponent() {
    // Narrows the type; installing this UI on a component that is not a JideSplitPaneDivider fails
    // here with ClassCastException.
    return (JideSplitPaneDivider) super.getJComponent();
  }
  
  @Override
  public CezanneDirection getRegionDirection() {
    
    final JideSplitPane splitPane = getJComponent().getJideSplitPane();
    if (splitPane == null) {
      // A divider not yet attached to a split pane has no direction.
      return null;
    }
    
    /* The divider of a horizontal split runs vertically. */
    return splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT ?
      CezanneDirection.VERTICAL : CezanneDirection.HORIZONTAL;
    
  }
  
  @Override
  public void installStyle(CezanneContext<JPanel> context, boolean updateUi) {
    super.installStyle(context, updateUi);
    
    final JideSplitPane splitPane = getJComponent().getJideSplitPane();
    if (splitPane != null) {
      
      // The divider size is only written while the divider has no child components; with children
      // the split pane keeps its current size.
      if (getJComponent().getComponentCount() <= 0) {
        splitPane.setDividerSize(DIVIDER_SIZE.get(getContext()).intValue());
      }
      
      // Unlike the size, the gripper flag is always applied; it also decides whether paintRegion
      // draws the foreground layer.
      splitPane.setShowGripper(SHOW_GRIPPER.get(getContext()).booleanValue());
    }
    
  }
  
  @Override
  public void paint(Graphics g, JComponent c) {
    // paint skips the box and background layers, which only update paints.
    paintRegion(g, false);
  }
  
  @Override
  public void update(Graphics g, JComponent c) {
    paintRegion(g, true);
  }
  
  public void paintRegion(Graphics g, boolean refreshLook) {
    
    final CezanneContext<JPanel> context = getContext().refresh();
    // Bounds come from the context's region accessor rather than directly from the component size.
    final Rectangle bounds = context.getRegionAccessor().getBounds(
      context.getLookAndFeel(), context.getComponent(), this);
    
    if (refreshLook) {
      context.paintBox(g, bounds.x, bounds.y, bounds.width, bounds.height);
      context.paintLayer(
        PaintLayer.BACKGROUND, g, bounds.x, bounds.y, bounds.width, bounds.height);
    }
    
    paint(context, g);
    
    final JideSplitPane splitPane = getJComponent().getJideSplitPane();
    // With no split pane there is no gripper setting to consult, so the foreground is painted.
    final boolean needsPaintingForeground =
      splitPane == null || splitPane.isShowGripper();
    
    if (needsPaintingForeground) {
      context.paintLayer(PaintLayer.FOREGROUND, g, bounds.x, bounds.y, bounds.width,
        bounds.height);
    }
    
  }
  
}
