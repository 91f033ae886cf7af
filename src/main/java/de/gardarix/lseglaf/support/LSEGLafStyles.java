/*
 * Declares style names, each made by prefixing a short name with a shared marker, so TOOL_BAR
 * becomes ":lseglaf:ToolBar" and these names stay apart from any that lack the prefix.
 */
package de.gardarix.lseglaf.support;

import de.gardarix.bizlaf.support.BizLafStyles;

public interface LSEGLafStyles extends BizLafStyles {
    String STYLE_PREFIX = ":lseglaf:";

    String SECONDARY = STYLE_PREFIX + "Secondary";
    String TOOL_BAR  = STYLE_PREFIX + "ToolBar";
    String FOOTER    = STYLE_PREFIX + "Footer";
    String MAIN_MENU = STYLE_PREFIX + "MainMenu";

    String TABLE_HEADER = STYLE_PREFIX + "TableHeader";

    String TAB_CLOSE_BUTTON     = STYLE_PREFIX + "TabCloseButton";
    String TAB_ADD_BUTTON       = STYLE_PREFIX + "TabAddButton";
    String SECONDARY_TAB_LABEL  = STYLE_PREFIX + "SecondaryTabLabel";

    String TRANSPARENT            = STYLE_PREFIX + "Transparent";
}
