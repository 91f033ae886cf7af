/*
 * Styles a JIDE split pane panel. After the superclass has built the context, a panel with divider
 * regions gets its region accessor wrapped in a CezanneJideRegionAccessor that holds the original
 * accessor plus a constant. The region direction follows the split orientation directly, the
 * opposite mapping to the one SplitPaneDividerUI uses for its divider.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.swing.JideSplitPane;

import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.jide.CezanneJideRegionAccessor;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesSplitPane;
import de.gardarix.cezanne.util.CezanneCoreJideUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

@CodeGroup("cezanne-jide-common")
public class SplitPaneUI extends CezannePanelUI
  implements CezannePropertiesSplitPane {
  
  private static final String[] STRINGS = {
    decode(""), decode("")
  };
  
  public SplitPaneUI() {
    
  }
  
  /* XOR-decodes a string constant. */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 60;
          break;
        case 1:
          key = 36;
          break;
        case 2:
          key = 111;
          break;
        case 3:
          key = 48;
          break;
        default:
          key = 2;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  @Override
  @PrivateAPI
  public void installContext(JPanel panel) {
    super.installContext(panel);
    // Wrapping only when divider regions exist leaves the superclass accessor unchanged for other
    // panels.
    if (CezanneCoreJideUtil.hasDividerRegions(panel)) {
      context
        .setRegionAccessor(
          new CezanneJideRegionAccessor(context.getRegionAccessor(),
            STRINGS[0]));
    }
  }
  
  @Override
  public String getCustomStyleBindingValue() {
    return STRINGS[1];
  }
  
  @Override
  public JideSplitPane getJComponent() {
    // Narrows the type; a component that is not a JideSplitPane fails here with
    // ClassCastException.
    return (JideSplitPane) super.getJComponent();
  }
  
  @Override
  public CezanneDirection getRegionDirection() {
    // HORIZONTAL_SPLIT places children side by side, so it maps to HORIZONTAL; any other
    // orientation maps to VERTICAL.
    return getJComponent().getOrientation() == JSplitPane.HORIZONTAL_SPLIT ?
      CezanneDirection.HORIZONTAL : CezanneDirection.VERTICAL;
  }
  
}
