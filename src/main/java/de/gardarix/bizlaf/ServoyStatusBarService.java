/*
 * Restyles a status bar panel when its panel UI installs a style, and undoes that on uninstall.
 * afterInstallStyle acts only on a panel whose name equals STATUS_BAR_NAME. For each child it
 * centres it vertically, strips its border and caps progress bars at 10 pixels high, then inserts
 * separators and struts, saving each replaced value as a client property on that child. uninstall
 * reads those client properties back, restores what was saved, removes the components tagged with
 * MARK and detaches ForegroundRestorer listeners. The first label also gets a ForegroundRestorer,
 * which swaps a black foreground for a stored colour.
 */
package de.gardarix.bizlaf;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Service that keeps no state of its own; everything it must later undo lives in client properties
 * on the status bar's children.
 */
@ReflectionTarget
public class ServoyStatusBarService extends AbstractStyleService {

  private static final long serialVersionUID = 1L;

  private static final String MARK;

  private static final String OLD_PREF_SIZE;

  private static final String FOREGROUND_RESTORER;

  private static final String OLD_MIN_SIZE;

  private static final String OLD_BORDER;

  private static final String OLD_MAX_SIZE;

  private static final String ALIGNMENT_Y;

  private static final String FOREGROUND;

  private static final String STATUS_BAR_NAME;

  static {
    // Decodes the XOR-encoded property keys.
    String[] tmp = {"", "", "", "", "", "", "", "", ""};
    for (int index = 0; index < tmp.length; index++) {
      char[] chars = tmp[index].toCharArray();
      int pos = 0;
      while (pos < chars.length) {
        chars[pos] = (char) (chars[pos] ^ (pos % 5 == 0 ? 48 : pos % 5 == 1 ? 108 : pos % 5 == 2 ? 2 : pos % 5 == 3 ? 113 : 4));
        pos++;
      }
      tmp[index] = new String(chars).intern();
    }
    MARK = tmp[0];
    OLD_PREF_SIZE = tmp[1];
    FOREGROUND_RESTORER = tmp[2];
    OLD_MIN_SIZE = tmp[3];
    OLD_BORDER = tmp[4];
    OLD_MAX_SIZE = tmp[5];
    ALIGNMENT_Y = tmp[6];
    FOREGROUND = tmp[7];
    STATUS_BAR_NAME = tmp[8];
  }

  /**
   * Listener that watches one label and, whenever a change reaches it while the label's foreground
   * is Color.BLACK, replaces that foreground with the colour stored under SAVED_FOREGROUND on the
   * same label.
   */
  protected static class ForegroundRestorer implements PropertyChangeListener {

    protected JLabel label;

    /**
     * Set while this listener itself calls setForeground, so the property change that call fires
     * is ignored instead of re-entering the restore.
     */
    protected boolean updating;

    private final static String SAVED_FOREGROUND;
    static {
      // Decodes the XOR-encoded property key.
      char[] tmp = "".toCharArray();
      int pos = 0;
      while (pos < tmp.length) {
        tmp[pos] = (char) (tmp[pos] ^ (pos % 5 == 0 ? 79 : pos % 5 == 1 ? 106 : pos % 5 == 2 ? 16 : pos % 5 == 3 ? 127 : 30));
        pos++;
      }
      SAVED_FOREGROUND = new String(tmp).intern();
    }

    /**
     * Create listener for initialize {@link #label}.
     */
    public ForegroundRestorer(JLabel label) {
      super();
      this.label = label;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      if (updating) {
        return;
      }
      Color foreground = label.getForeground();
      // Only an exact black is replaced; any other colour, including null, is left as it is.
      if (Color.BLACK.equals(foreground)) {
        updating = true;
        Color origForeground = (Color) label.getClientProperty(SAVED_FOREGROUND);
        label.setForeground(origForeground);
        updating = false;
      }
    }
  }

  @Override
  public void afterInstallStyle(CezannePanelUI panelUI) {
    JPanel statusBar = panelUI.getJComponent();
    // Panels with any other name, or no name, are left untouched.
    if (!STATUS_BAR_NAME.equals(statusBar.getName())) {
      return;
    }
    JLabel label = null;
    int lastComponent;
    // The original alignment and border are saved before being changed, so uninstall can put them
    // back.
    for (Component component : statusBar.getComponents()) {
      if (component instanceof JComponent) {
        JComponent jComponent = (JComponent) component;
        jComponent.putClientProperty(ALIGNMENT_Y, new Float(jComponent.getAlignmentY()));
        jComponent.setAlignmentY(0.5f);

        Border border = jComponent.getBorder();
        jComponent.putClientProperty(OLD_BORDER, border);
        
        jComponent.setBorder(null);
        // Only the first JLabel in component order gets the foreground handling.
        if (label == null && jComponent instanceof JLabel) {
          label = (JLabel) jComponent;
        }
        
        if (jComponent instanceof JProgressBar) {
          limitHeight(jComponent);
        }
      }
    }
    // Puts a separator between each adjacent pair of the original components, working from the end
    // so earlier indices stay valid. With A, B, C: index 1 inserts at 2, giving A B | C; index 0
    // inserts at 1, giving A | B | C. Zero or one component gets no separator.
    for (lastComponent = statusBar.getComponents().length - 2; 0 <= lastComponent; lastComponent--) {
      JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
      separator.putClientProperty(MARK, new Object());
      statusBar.add(separator, lastComponent + 1);
    }
    // Adds a 6-pixel strut at the front, a 5-pixel strut before the last component and a 6-pixel
    // strut at the end, so A | B | C becomes S6 A | B | S5 C S6. Each is tagged with MARK so
    // uninstall can remove it.
    JComponent strut = createStrut(6);
    strut.putClientProperty(MARK, new Object());
    statusBar.add(strut, 0);
    strut = createStrut(5);
    strut.putClientProperty(MARK, new Object());
    statusBar.add(strut, statusBar.getComponentCount() - 1);
    strut = createStrut(6);
    strut.putClientProperty(MARK, new Object());
    statusBar.add(strut);
    if (label != null) {
      // Seeds the colour from the Cezanne context only if none is stored yet; if there is no UI or
      // context, nothing is stored.
      if (label.getClientProperty(FOREGROUND) == null) {
        CezanneUI cezanneUI = CezanneUtil.getCezanneUI(label);
        if (cezanneUI != null) {
          CezanneContext context = cezanneUI.getContext();
          if (context != null) {
            Color fore = context.getColor(ColorUsage.FOREGROUND);
            label.putClientProperty(FOREGROUND, fore);
          }
        }
      }
      // The listener is registered for the single property named FOREGROUND_RESTORER, not for
      // every property change.
      label.addPropertyChangeListener(FOREGROUND_RESTORER, new ForegroundRestorer(label));
    }
  }

  /**
   * Box.createHorizontalStrut declares Component, so the result is cast to JComponent so it can
   * carry the MARK client property.
   */
  protected JComponent createStrut(int width) {
    return (JComponent) Box.createHorizontalStrut(width);
  }

  @Override
  public void uninstall(CezannePanelUI panelUI) {
    JPanel statusBar = panelUI.getJComponent();
    // Unlike install, this does not check the panel name; children without saved client properties
    // keep their current values.
    for (Component component : statusBar.getComponents()) {
      if (component instanceof JComponent) {
        JComponent jComponent = (JComponent) component;
        Border oldBorder = (Border) jComponent.getClientProperty(OLD_BORDER);
        if (oldBorder != null) {
          jComponent.setBorder(oldBorder);
        }
        Float align = (Float) jComponent.getClientProperty(ALIGNMENT_Y);
        if (align != null) {
          jComponent.setAlignmentY(align.floatValue());
        }
        Dimension prefSize = (Dimension) jComponent.getClientProperty(OLD_PREF_SIZE);
        if (prefSize != null) {
          jComponent.setPreferredSize(prefSize);
        }
        Dimension minSize = (Dimension) jComponent.getClientProperty(OLD_MIN_SIZE);
        if (minSize != null) {
          jComponent.setMinimumSize(minSize);
        }
        Dimension maxSize = (Dimension) jComponent.getClientProperty(OLD_MAX_SIZE);
        if (maxSize != null) {
          jComponent.setMaximumSize(maxSize);
        }

        // Only components added by afterInstallStyle carry MARK, so the original children stay in
        // the panel.
        if (jComponent.getClientProperty(MARK) != null) {
          statusBar.remove(jComponent);
        }
      }
      if (component instanceof JLabel) {
        JLabel label = (JLabel) component;
        for (PropertyChangeListener change : label.getPropertyChangeListeners(FOREGROUND_RESTORER)) {
          if (change instanceof ForegroundRestorer) {
            label.removePropertyChangeListener(change);
          }
        }
      }
    }
  }

  /**
   * Saves the preferred, minimum and maximum sizes, then sets each one's height to 10 while
   * keeping its width. For example, a preferred size of 150x18 becomes 150x10.
   */
  protected void limitHeight(JComponent jComponent) {
    Dimension prefSize = jComponent.getPreferredSize();
    jComponent.putClientProperty(OLD_PREF_SIZE, prefSize);
    jComponent.setPreferredSize(new Dimension(prefSize.width, 10));

    Dimension minSize = jComponent.getMinimumSize();
    jComponent.putClientProperty(OLD_MIN_SIZE, minSize);
    jComponent.setMinimumSize(new Dimension(minSize.width, 10));

    Dimension maxSize = jComponent.getMaximumSize();
    jComponent.putClientProperty(OLD_MAX_SIZE, maxSize);
    jComponent.setMaximumSize(new Dimension(maxSize.width, 10));
  }

}
