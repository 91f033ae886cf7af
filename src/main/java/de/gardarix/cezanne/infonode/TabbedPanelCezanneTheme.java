/*
 * Builds an InfoNode tabbed-panel theme whose tab area, tabs, control box and content panel are
 * styled from Cezanne region contexts. The constructor creates one SubRegionDelegate per region
 * and immediately copies that delegate's context into the matching InfoNode property objects
 * through TabPainterUtils. It then configures the scroll and drop-down buttons. Later, applyAll
 * re-runs the copy only for regions whose style changed, passing true so the apply methods take
 * their update path. The tag table, filled once at class load, supplies the identifiers, button
 * keys and theme name.
 */
package de.gardarix.cezanne.infonode;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.cezanne.SubRegionDelegate;
import de.gardarix.cezanne.property.IntegerProperty;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTabbedPaneTab;
import de.gardarix.util.integrated.CodeGroup;

import net.infonode.tabbedpanel.TabAreaComponentsProperties;
import net.infonode.tabbedpanel.TabAreaProperties;
import net.infonode.tabbedpanel.TabbedPanel;
import net.infonode.tabbedpanel.TabbedPanelContentPanelProperties;
import net.infonode.tabbedpanel.TabbedPanelProperties;
import net.infonode.tabbedpanel.theme.TabbedPanelTitledTabTheme;
import net.infonode.tabbedpanel.titledtab.TitledTabBorderSizePolicy;
import net.infonode.tabbedpanel.titledtab.TitledTabProperties;
import net.infonode.tabbedpanel.titledtab.TitledTabStateProperties;

@CodeGroup("cezanne-infonode")
public class TabbedPanelCezanneTheme extends TabbedPanelTitledTabTheme {

  /**
   * UI delegate that provides the region contexts, the styled flag and the tab-area orientation.
   */
  protected InfoNodeTabbedPanelUI                                themeSource;

  /**
   * One delegate per region. Each apply method reads its delegate's context, so the delegate must
   * be created before that apply call runs.
   */
  protected SubRegionDelegate<InfoNodeTabbedPanelUI, TabbedPanel> tabAreaPainter;
  protected SubRegionDelegate<InfoNodeTabbedPanelUI, TabbedPanel> tabPainter;
  protected SubRegionDelegate<InfoNodeTabbedPanelUI, TabbedPanel> controlBoxPainter;
  protected SubRegionDelegate<InfoNodeTabbedPanelUI, TabbedPanel> contentPainter;

  /**
   * Single property instances returned by the getters and edited in place by the apply methods.
   */
  protected TabbedPanelProperties                                tabbedPanelProperties;
  protected TitledTabProperties                                  titledTabProperties;

  public TabbedPanelCezanneTheme(InfoNodeTabbedPanelUI themeSource) {
    super();

    boolean debugMode = InfoNodeTabbedPanelUI.debugMode;

    this.themeSource = themeSource;

    tabbedPanelProperties = new TabbedPanelProperties();
    // Fixed base settings applied once: no shadow, individually sized tab borders, the shared
    // hover listener and no focus marker.
    tabbedPanelProperties.setShadowEnabled(false);
    titledTabProperties = new TitledTabProperties();
    titledTabProperties.setBorderSizePolicy(TitledTabBorderSizePolicy.INDIVIDUAL_SIZE);
    titledTabProperties.setHoverListener(TabHoverListener.getInstance());
    titledTabProperties.setFocusMarkerEnabled(false);

    tabAreaPainter = createRegionPainter(CezanneSwingRegions.TABBED_PANE_TAB_AREA, null);
    applyTabAreaProperties(false);
    tabPainter = createRegionPainter(CezanneSwingRegions.TABBED_PANE_TAB, null);
    applyTitledTabProperties(false);
    // Only the control box gets a base identifier. The other regions are tagged only in styled
    // mode.
    controlBoxPainter = createRegionPainter(CezanneSwingRegions.TABBED_PANE_CONTROL_BOX, tag[1]);
    applyTabAreaComponentProperties(false);
    contentPainter = createRegionPainter(CezanneSwingRegions.TABBED_PANE_CONTENT, null);
    applyContentPanelProperties(false);

    // The styled flag selects which background key all five buttons share.
    String backKey = this.themeSource.isStyled() ? tag[4] : tag[3];
    // Each scroll button gets the direction it scrolls in. The drop-down list button gets no
    // direction and its own key.
    TabPainterUtils.applyButtonProperties(tabbedPanelProperties.getButtonProperties()
        .getScrollLeftButtonProperties(), CezanneDirection.WEST, tag[0], backKey);
    TabPainterUtils.applyButtonProperties(tabbedPanelProperties.getButtonProperties()
        .getScrollRightButtonProperties(), CezanneDirection.EAST, tag[0], backKey);
    TabPainterUtils.applyButtonProperties(tabbedPanelProperties.getButtonProperties()
        .getScrollUpButtonProperties(), CezanneDirection.NORTH, tag[0], backKey);
    TabPainterUtils.applyButtonProperties(tabbedPanelProperties.getButtonProperties()
        .getScrollDownButtonProperties(), CezanneDirection.SOUTH, tag[0], backKey);
    TabPainterUtils.applyButtonProperties(tabbedPanelProperties.getButtonProperties()
        .getTabDropDownListButtonProperties(), null, tag[2], backKey);

    if (debugMode) TabPainterUtils.flipped = !TabPainterUtils.flipped;
  }

  /**
   * Creates the delegate for a region and tags it. In styled mode tag[6] is appended, so a null
   * identifier becomes tag[6] alone and a given one becomes identifier followed by tag[6]. When
   * unstyled with a null identifier, no tag is set.
   */
  protected SubRegionDelegate<InfoNodeTabbedPanelUI, TabbedPanel> createRegionPainter(
      CezanneRegion region, String identifier) {
    SubRegionDelegate<InfoNodeTabbedPanelUI, TabbedPanel> painter = new SubRegionDelegate<InfoNodeTabbedPanelUI, TabbedPanel>(
        themeSource, region);

    if (themeSource.isStyled()) identifier =
      (identifier == null ? "" : identifier) + "" + tag[6];

    if (identifier != null) painter.setTag(identifier);

    return painter;
  }

  /**
   * The flag is passed straight to TabPainterUtils. The constructor passes false and applyAll
   * passes true.
   */
  protected void applyTabAreaProperties(boolean debugMode) {
    TabAreaProperties properties = tabbedPanelProperties.getTabAreaProperties();

    TabPainterUtils.applyProperties(properties.getComponentProperties(),
        properties.getShapedPanelProperties(), debugMode, tabAreaPainter.getContext());
  }

  /**
   * Tabs have three property sets, so the shared tab context is stamped with region state 0, 1 and
   * then 16 before each copy. These give normal, disabled and highlighted styling; 16 matches the
   * 0x10 bit LayerPolygonBorder tests.
   */
  protected void applyTitledTabProperties(boolean debugMode) {
    CezanneContext context = tabPainter.getContext();

    context.setRegionState(0);
    TitledTabStateProperties properties = titledTabProperties.getNormalProperties();
    TabPainterUtils.applyProperties(properties.getComponentProperties(),
        properties.getShapedPanelProperties(), debugMode, context);

    context.setRegionState(1);
    properties = titledTabProperties.getDisabledProperties();
    TabPainterUtils.applyProperties(properties.getComponentProperties(),
        properties.getShapedPanelProperties(), debugMode, context);

    context.setRegionState(16);
    properties = titledTabProperties.getHighlightedProperties();
    TabPainterUtils.applyProperties(properties.getComponentProperties(),
        properties.getShapedPanelProperties(), debugMode, context);

    // Resets to the normal state so later reads of this context, including the gap and spacing
    // below, see normal values.
    context.setRegionState(0);
    // Runs only on the applyAll path. The gap and spacing come from the context, and the spacing
    // property is chosen by whether the tab area is horizontal.
    if (debugMode) {
      titledTabProperties.getNormalProperties().setIconTextGap(
          CezannePropertiesTabbedPaneTab.ICON_TEXT_GAP.get(context).intValue());

      IntegerProperty prop;
      if (themeSource.isHorizontalArea())
        prop = CezannePropertiesTabbedPaneTab.TAB_SPACING_HORIZONTAL;
      else
        prop = CezannePropertiesTabbedPaneTab.TAB_SPACING_VERTICAL;

      tabbedPanelProperties.setTabSpacing(prop.get(context).intValue());

      // Unless the static debugMode is set, the update path returns here and leaves the
      // highlighted raise as it was. The constructor path passes false, so it always reaches the
      // line below.
      if (!InfoNodeTabbedPanelUI.debugMode) return;
    }

    // InfoNode's own raise for highlighted tabs is zeroed. LayerPolygonBorder separately shifts
    // highlighted tab insets by HIGHLIGHT_RAISE.
    titledTabProperties.setHighlightedRaised(0);
  }

  protected void applyTabAreaComponentProperties(boolean debugMode) {
    TabAreaComponentsProperties properties =
      tabbedPanelProperties.getTabAreaComponentsProperties();

    TabPainterUtils.applyProperties(properties.getComponentProperties(),
        properties.getShapedPanelProperties(), debugMode, controlBoxPainter.getContext());

    // Stretching is enabled only on the constructor pass, and updates leave it untouched.
    if (!debugMode) tabbedPanelProperties.getTabAreaComponentsProperties().setStretchEnabled(true);
  }

  protected void applyContentPanelProperties(boolean debugMode) {
    TabbedPanelContentPanelProperties properties =
      tabbedPanelProperties.getContentPanelProperties();

    TabPainterUtils.applyProperties(properties.getComponentProperties(),
        properties.getShapedPanelProperties(), debugMode, contentPainter.getContext());
  }

  /**
   * A region is re-applied only when its delegate's updateStyle returns true; other regions keep
   * their current properties. The order matches the constructor's.
   */
  public void applyAll() {
    if (tabAreaPainter.updateStyle()) applyTabAreaProperties(true);
    if (tabPainter.updateStyle()) applyTitledTabProperties(true);
    if (controlBoxPainter.updateStyle()) applyTabAreaComponentProperties(true);
    if (contentPainter.updateStyle()) applyContentPanelProperties(true);
  }

  @Override
  public String getName() {
    // The theme name comes from the table filled at class load.
    return tag[5];
  }

  @Override
  public TabbedPanelProperties getTabbedPanelProperties() {
    return tabbedPanelProperties;
  }

  @Override
  public TitledTabProperties getTitledTabProperties() {
    return titledTabProperties;
  }

  /**
   * Seven strings built once in the static block. Indexes 0 to 6 are read by the constructor,
   * createRegionPainter and getName.
   */
  private static final String[] tag;

  static {
    // The outer loop handles one entry per pass. step starts at -1 and advances through 0 to 5,
    // and each pass stores into index 0 through 6 in turn. The last pass assigns the finished
    // array to tag.
    String[] result = new String[7];
    String[] target = result;
    int index = 0;
    String s = "";
    int step = -1;
    outer: while (true) {
      int current = step;
      char[] chars = s.toCharArray();
      int length = chars.length;
      int pos = 0;
      int limit = length;
      char[] buffer = chars;
      int checked;
      // A one-character entry is transformed at once. Longer entries first pass the completion
      // check, then alternate between transforming one character and repeating that check.
      if (length == 1) checked = 0;
      else checked = 1;
      while (true) {
        if (checked == 0) {
          char[] work = buffer;
          int at = pos;
          while (true) {
            char ch = work[at];
            int key;
            // Each character is XORed with one of five key values chosen by its position modulo 5,
            // so the key sequence repeats every five characters.
            switch (pos % 5) {
              case 0:
                key = 35;
                break;
              case 1:
                key = 123;
                break;
              case 2:
                key = 66;
                break;
              case 3:
                key = 93;
                break;
              default:
                key = 33;
                break;
            }
            work[at] = (char) (ch ^ key);
            pos++;
            if (limit != 0) break;
            work = buffer;
            at = limit;
          }
          checked = 1;
          continue;
        }
        // Once every character has been processed, the result is interned and stored. The switch
        // on the current step then picks the next index, or ends the loop after the seventh entry.
        if (limit <= pos) {
          String decoded = new String(buffer).intern();
          switch (current) {
            case 0:
              target[index] = decoded;
              target = result;
              index = 2;
              s = "";
              step = 1;
              continue outer;
            case 1:
              target[index] = decoded;
              target = result;
              index = 3;
              s = "";
              step = 2;
              continue outer;
            case 2:
              target[index] = decoded;
              target = result;
              index = 4;
              s = "";
              step = 3;
              continue outer;
            case 3:
              target[index] = decoded;
              target = result;
              index = 5;
              s = "";
              step = 4;
              continue outer;
            case 4:
              target[index] = decoded;
              target = result;
              index = 6;
              s = "";
              step = 5;
              continue outer;
            case 5:
              target[index] = decoded;
              tag = result;
              break outer;
            default:
              target[index] = decoded;
              target = result;
              index = 1;
              s = "";
              step = 0;
              continue outer;
          }
        }
        checked = 0;
      }
    }
  }
}
