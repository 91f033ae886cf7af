/*
 * Supplies the Cezanne look for JIDE popups. installUI builds a CezanneContext for the popup, sets
 * an empty border and registers a property listener and a PopupMenuHandler; uninstallUI removes
 * them before it disposes the context. Painting and hit testing go through the context. Just
 * before the popup shows, PopupMenuHandler moves its window by the inner and outer popup insets
 * and wraps the resizable panel's mouse listeners in PopupMouseForwarder, which shifts every event
 * by a PopupOffset shared through the UI. The static CezanneJideTabbedPaneUI.legacyLayout flag
 * picks between two variants of the window choice, the listener wrapping and the offset
 * computation.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.plaf.GripperUI;
import com.jidesoft.plaf.basic.BasicJidePopupUI;
import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.Gripper;
import com.jidesoft.swing.ResizablePanel;
import com.jidesoft.tooltip.BalloonTip;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesPopupMenu;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.Util;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;

/**
 * Implements PropertyChangeListener itself, so installListeners can register this UI instance on
 * its own popup.
 */
@ReflectionTarget
@CodeGroup("cezanne-jide-common")
public class CezanneJidePopupUI extends BasicJidePopupUI implements CezanneUI<JidePopup>, CezannePropertiesPopupMenu,
    PropertyChangeListener {

  protected static final Logger log          = Logger.getLogger(CezanneJidePopupUI.class);
  /**
   * Adds 4 pixels on each side for the empty popup border. It is set in installUI and set again in
   * propertyChange.
   */
  protected static final Insets borderInsets = new Insets(4, 4, 4, 4);
  
  @ReflectionTarget
  public static ComponentUI createUI(JComponent c) {
    // Each component gets its own instance, because the UI holds per-popup context, offset and
    // listener state.
    return new CezanneJidePopupUI();
  }

  /**
   * Set in installUI and cleared in uninstallUI. getJComponent reads the popup through it, so
   * almost every method needs installUI to have run first.
   */
  protected CezanneContext<JidePopup> context;
  /**
   * Written by PopupMouseForwarder.updateOffset and read by createTranslatedEvent. All forwarders
   * created for this UI share this one object.
   */
  protected PopupOffset               offset;
  protected PopupMenuHandler          popupListener;

  public CezanneJidePopupUI() {

  }

  @Override
  public void installUI(JComponent c) {
    // The context is installed before super.installUI because the overridden hooks, such as
    // installListeners, call getJComponent, which dereferences the context.
    offset = new PopupOffset();
    installContext((JidePopup) c);
    super.installUI(c);
    JidePopup popup = getJComponent();
    // Setting the border after super.installUI means it overrides any popup border the superclass
    // set during installation.
    popup.setPopupBorder(new EmptyBorder(borderInsets));
    context.updateStyle();
    popupListener = new PopupMenuHandler(this);
    popup.addPopupMenuListener(popupListener);
  }

  @PrivateAPI
  protected void installContext(JidePopup popup) {
    this.context = CezanneUtil.createContext(this, popup);
  }

  @Override
  public void uninstallUI(JComponent c) {
    // The handler is removed while the context still exists. The context is disposed only after
    // super.uninstallUI, because the overridden uninstallDefaults and uninstallListeners still
    // read it.
    getJComponent().removePopupMenuListener(popupListener);
    popupListener = null;
    super.uninstallUI(c);
    context.dispose();
    context = null;
  }

  @Override
  protected void uninstallDefaults() {
    getContext().revalidateLayout();
    super.uninstallDefaults();
  }

  @Override
  protected void installListeners() {
    super.installListeners();
    // Lets propertyChange react to style changes and to the two watched property names.
    getJComponent().addPropertyChangeListener(this);
  }

  @Override
  protected void uninstallListeners() {
    getJComponent().removePropertyChangeListener(this);
    super.uninstallListeners();
  }

  /**
   * @see de.gardarix.cezanne.CezanneUI#installStyle(de.gardarix.cezanne.CezanneContext, boolean)
   */
  public void installStyle(CezanneContext<JidePopup> context, boolean firstTime) {
    // Only the opaque flag is applied here. Both parameters are ignored, and applyOpaque reads the
    // installed context instead.
    applyOpaque();
  }

  protected void applyOpaque() {
    getJComponent().setOpaque(getContext().isOpaque());
  }

  public JidePopup getJComponent() {
    return context.getComponent();
  }

  /**
   * @see de.gardarix.cezanne.CezanneUI#getContext()
   */
  public CezanneContext<JidePopup> getContext() {
    return context;
  }

  /**
   * @see de.gardarix.cezanne.CezanneUI#getRegionState()
   */
  public int getRegionState() {
    // ORs bit 0x20 into the generic component state, so for example a state of 0x1 becomes 0x21 on
    // a resizable popup.
    int state = CezanneState.getComponentState(this);
    JidePopup popup = getJComponent();
    if (popup.isResizable()) {
      // state flag for resizable popups
      state = state | 0x20;
    }
    return state;
  }

  /**
   * @see de.gardarix.cezanne.CezanneUI#getRegionDirection()
   */
  public CezanneDirection getRegionDirection() {
    // Popups have no direction, so callers must accept null here.
    return null;
  }

  @Override
  public void update(Graphics g, JComponent c) {
    // super.update is not called, so Swing's default fill of opaque components is skipped. The
    // refreshed context paints the background, with the first flag true for update and false for
    // paint.
    getContext().refresh().paintBackground(g, true, false);
  }

  @Override
  public void paint(Graphics g, JComponent c) {
    getContext().refresh().paintBackground(g, false, false);
  }

  /**
   * @see de.gardarix.cezanne.CezanneUI#paint(de.gardarix.cezanne.CezanneContext, java.awt.Graphics)
   */
  public void paint(CezanneContext<JidePopup> context, Graphics g) {
    // Callback through the context that hands painting to the basic JIDE UI.
    super.paint(g, context.getComponent());
  }

  public void propertyChange(PropertyChangeEvent evt) {
    if (CezanneUtil.isStyleChange(evt, context)) {
      context.updateStyle();
    }
    // For strings[1], popups whose type is not 2 stop here. Type-2 popups clear root pane opacity
    // and then stop too, unless legacyLayout is set, in which case the event also reaches the
    // strings[0] check below.
    String prop = evt.getPropertyName();
    if (CezanneStrings.isEqual(prop, strings[1])) {
      if (getJComponent().getPopupType() != 2) {
        return;
      }
      clearRootPaneOpaque();
      if (!CezanneJideTabbedPaneUI.legacyLayout) {
        return;
      }
    }
    if (CezanneStrings.isEqual(prop, strings[0])) {
      JidePopup popup = getJComponent();
      // Only a ComboBoxEditor owner gets the empty border reapplied. Other owners keep whatever
      // border they have.
      if (popup.getOwner() instanceof ComboBoxEditor) {
        popup.setPopupBorder(new EmptyBorder(borderInsets));
      }
    }
  }

  /**
   * When the popup is not opaque, the enclosing JRootPane is also made non-opaque so that it does
   * not paint its background behind the popup. A missing root pane, or one that is already
   * non-opaque, is left alone.
   */
  protected void clearRootPaneOpaque() {
    Component c = getJComponent();
    if (!c.isOpaque()) {
      JRootPane rootPane = (JRootPane) SwingUtilities.getAncestorOfClass(JRootPane.class, c);
      if (rootPane != null && rootPane.isOpaque()) {
        rootPane.setOpaque(false);
      }
    }
  }

  @Override
  public boolean isRollover() {
    // Popups never report rollover, whatever the mouse position.
    return false;
  }

  /**
   * @see de.gardarix.cezanne.CezanneUI#contains(javax.swing.JComponent, int, int)
   */
  @Override
  public boolean contains(JComponent c, int x, int y) {
    // Hit testing is answered by the context rather than by the component's bounds.
    return getContext().isPointInside(x, y);
  }

  /**
   * @see de.gardarix.cezanne.CezanneUI#getCustomStyleBindingValue()
   */
  public String getCustomStyleBindingValue() {
    return strings[2];
  }
  

  /**
   * Each of the four border panes the basic UI creates passes through adjustGripper.
   */
  protected JComponent createNorthPane(JidePopup popup) {
    JComponent comp = super.createNorthPane(popup);
    return adjustGripper(comp);
  }

  protected JComponent createSouthPane(JidePopup popup) {
    JComponent comp = super.createSouthPane(popup);
    return adjustGripper(comp);
  }

  protected JComponent createWestPane(JidePopup popup) {
    JComponent comp = super.createWestPane(popup);
    return adjustGripper(comp);
  }

  protected JComponent createEastPane(JidePopup popup) {
    JComponent comp = super.createEastPane(popup);
    return adjustGripper(comp);
  }

  /**
   * Only Gripper panes that use CezanneJideGripperUI get their opacity updated. Any other
   * component is returned unchanged.
   */
  protected JComponent adjustGripper(JComponent comp) {
    if (comp instanceof Gripper) {
      Gripper gripper = (Gripper) comp;
      GripperUI ui = gripper.getUI();
      if (ui instanceof CezanneJideGripperUI) {
        ((CezanneJideGripperUI) ui).updateOpaque();
      }
    }
    return comp;
  }

  /**
   * Forwards mouse events to a wrapped listener, with the coordinates shifted by the popup offset.
   */
  protected static class PopupMouseForwarder implements MouseListener, MouseMotionListener {

    protected CezanneJidePopupUI  popup;

    /**
     * Exactly one of mouseListener and mouseMotionListener is set, depending on the constructor
     * used. The null checks drop events of the other kind.
     */
    protected MouseListener       mouseListener;

    protected MouseMotionListener mouseMotionListener;

    private static final String[] strings = {
        decode("", 103, 54, 84, 13, 92),
        decode("", 103, 54, 84, 13, 92),
        decode("", 103, 54, 84, 13, 92),
        decode("", 103, 54, 84, 13, 92),
        decode("", 103, 54, 84, 13, 92),
        decode("", 103, 54, 84, 13, 92),
        decode("", 103, 54, 84, 13, 92),
        decode("", 103, 54, 84, 13, 92),
        decode("", 103, 54, 84, 13, 92)
    };

    public PopupMouseForwarder(CezanneJidePopupUI popup, MouseListener mouseListener) {
      super();
      this.popup = popup;
      this.mouseListener = mouseListener;
    }

    public PopupMouseForwarder(CezanneJidePopupUI popup, MouseMotionListener mouseMotionListener) {
      super();
      this.popup = popup;
      this.mouseMotionListener = mouseMotionListener;
    }

    /**
     * Each callback forwards only when its kind of listener is set. The string argument only
     * labels the debug log line.
     */
    public void mouseEntered(MouseEvent e) {
      if (mouseListener != null) {
        MouseEvent evt = translateEvent(strings[8], e);
        if (evt != null) {
          mouseListener.mouseEntered(evt);
        }
      }
    }

    public void mouseExited(MouseEvent e) {
      if (mouseListener != null) {
        MouseEvent evt = translateEvent(strings[2], e);
        if (evt != null) {
          mouseListener.mouseExited(evt);
        }
      }
    }

    public void mousePressed(MouseEvent e) {
      if (mouseListener != null) {
        MouseEvent evt = translateEvent(strings[3], e);
        if (evt != null) {
          mouseListener.mousePressed(evt);
        }
      }
    }

    public void mouseReleased(MouseEvent e) {
      if (mouseListener != null) {
        MouseEvent evt = translateEvent(strings[1], e);
        if (evt != null) {
          mouseListener.mouseReleased(evt);
        }
      }
    }

    public void mouseClicked(MouseEvent e) {
      if (mouseListener != null) {
        MouseEvent evt = translateEvent(strings[0], e);
        if (evt != null) {
          mouseListener.mouseClicked(evt);
        }
      }
    }

    public void mouseMoved(MouseEvent e) {
      if (mouseMotionListener != null) {
        MouseEvent evt = translateEvent(strings[7], e);
        if (evt != null) {
          mouseMotionListener.mouseMoved(evt);
        }
      }
    }

    public void mouseDragged(MouseEvent e) {
      if (mouseMotionListener != null) {
        MouseEvent evt = translateEvent(strings[6], e);
        if (evt != null) {
          mouseMotionListener.mouseDragged(evt);
        }
      }
    }

    /**
     * Keeping the offset from the press through a drag means the wrapped listener sees coordinates
     * shifted consistently until the buttons are released.
     */
    protected MouseEvent translateEvent(String type, MouseEvent event) {
      // the offset is only recomputed while no mouse button is held down
      if ((event.getModifiersEx()
          & (MouseEvent.BUTTON1_DOWN_MASK | MouseEvent.BUTTON2_DOWN_MASK | MouseEvent.BUTTON3_DOWN_MASK)) == 0) {
        updateOffset(event);
      }
      return createTranslatedEvent(type, event);
    }

    /**
     * bounds is the source area shrunk by the insets between source and popup and by the
     * POPUP_INSETS. For example, bounds at (6,6) that are 188 by 88 give a center of (100,50).
     */
    protected void updateOffset(MouseEvent event) {
      boolean legacy = CezanneJideTabbedPaneUI.legacyLayout;
      Container source = (Container) event.getComponent();
      Insets innerInsets = Util.getRelativeInsets(source, popup.getJComponent());
      Point ePoint = event.getPoint();
      Rectangle bounds = new Rectangle(source.getWidth(), source.getHeight());
      Util.subtractInsets(bounds, innerInsets);
      Insets outerInsets = CezannePropertiesPopupMenu.POPUP_INSETS.get(popup.getContext());
      Util.subtractInsets(bounds, outerInsets);
      int centerX = bounds.x + bounds.width / 2;
      int centerY = bounds.y + bounds.height / 2;
      PopupOffset offset = popup.offset;
      boolean inside = bounds.contains(ePoint.x, ePoint.y);
      // A point outside bounds, say (3,40) with that center, gets the offset (97,10), which moves
      // it to the center. Outside legacy mode the block below is then skipped.
      if (!inside) {
        offset.x = centerX - ePoint.x;
        offset.y = centerY - ePoint.y;
      }
      // Inside bounds, with both inset sums 6, a point left of or above the center gets -6 on that
      // axis, and any other point gets 6. In legacy mode the block also overwrites the centering
      // for outside points, and both halves use the right or bottom sums.
      if (inside || legacy) {
        if (ePoint.x < centerX) {
          offset.x = -(outerInsets.left + innerInsets.left);
          if (legacy) {
            offset.x = outerInsets.right + innerInsets.right;
          }
        } else {
          offset.x = outerInsets.right + innerInsets.right;
        }
        if (ePoint.y < centerY) {
          offset.y = -(outerInsets.top + innerInsets.top);
          if (legacy) {
            offset.y = outerInsets.bottom + innerInsets.bottom;
          }
        } else {
          offset.y = outerInsets.bottom + innerInsets.bottom;
        }
      }

      // While legacyToggle is non-zero, each offset update flips the shared static legacyLayout.
      // The next event, and every other popup, then read the other mode.
      if (CezanneJideTabbedPaneAUI.legacyToggle != 0) {
        CezanneJideTabbedPaneUI.legacyLayout = !legacy;
      }
    }

    /**
     * Builds a new event on the same component, copying the id, time, extended modifiers, click
     * count, popup trigger and button. The component and screen coordinates are shifted by the
     * same offset, so (10,20) with an offset of (6,-6) becomes (16,14).
     */
    protected MouseEvent createTranslatedEvent(String type, MouseEvent event) {
      int orgX = event.getX();
      int orgY = event.getY();
      PopupOffset offset = popup.offset;
      int x = orgX + offset.x;
      int y = orgY + offset.y;
      int xOnScreen = event.getXOnScreen() + offset.x;
      int yOnScreen = event.getYOnScreen() + offset.y;
      if (log.isDebugEnabled(this)) {
        log.debug(this, type + strings[4] + orgX + " " + orgY + strings[5] + x + " "
            + y);
      }
      return new MouseEvent(event.getComponent(), event.getID(), event.getWhen(),
          event.getModifiersEx(), x, y, xOnScreen, yOnScreen, event.getClickCount(),
          event.isPopupTrigger(), event.getButton()
      );
    }

  }

  /**
   * Owned by the UI instance. Both fields start at 0, so events arriving before any update pass
   * through unshifted.
   */
  protected static class PopupOffset {
    public int x;
    public int y;
  }

  /**
   * Moves the popup window by the popup insets and replaces all mouse listeners and mouse motion listeners to
   * forward mouse events to the registered listeners.
   */
  protected static class PopupMenuHandler implements PopupMenuListener {
    protected CezanneJidePopupUI popup;
    private static final String  balloonTipName = decode("", 35, 104, 57, 52, 67);

    public PopupMenuHandler(CezanneJidePopupUI popup) {
      this.popup = popup;
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    /**
     * For type-2 popups outside legacy mode, the window ancestor is moved. Otherwise the
     * ResizablePanel found by Util.findAncestor with a limit of 3 is moved.
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
      boolean legacy = CezanneJideTabbedPaneUI.legacyLayout;
      JidePopup popup = (JidePopup) e.getSource();
      ResizablePanel resizable = Util.findAncestor(popup, ResizablePanel.class, 3);
      Container window;
      if (popup.getPopupType() == 2) {
        window = SwingUtilities.getWindowAncestor(popup);
        if (legacy) {
          window = resizable;
        }
      } else {
        window = resizable;
      }
      // The window moves left and up by the inner and outer left and top insets. For example, x
      // 100 with inner 2 and outer 4 becomes 94.
      if (window != null) {
        Rectangle bounds = window.getBounds();
        Insets inner = Util.getRelativeInsets(window, popup);
        Insets outer = CezannePropertiesPopupMenu.POPUP_INSETS.get(this.popup.getContext());
        bounds.x -= inner.left + outer.left;
        bounds.y -= inner.top + outer.top;
        window.setBounds(bounds);
      }
      // Already wrapped listeners are skipped, so showing the popup again does not wrap twice. The
      // arrays are fetched before the loops, which lets listeners be removed and re-added while
      // iterating. In legacy mode the block runs only when there are no mouse listeners, and it
      // wraps just the first motion listener.
      if (resizable != null) {
        MouseListener[] mls = resizable.getMouseListeners();
        if (!legacy || mls.length == 0) {
          for (MouseListener m : mls) {
            if (!(m instanceof PopupMouseForwarder)) {
              resizable.removeMouseListener(m);
              resizable.addMouseListener(new PopupMouseForwarder(this.popup, m));
            }
          }
          MouseMotionListener[] mmls = resizable.getMouseMotionListeners();
          for (MouseMotionListener mml : mmls) {
            if (!(mml instanceof PopupMouseForwarder)) {
              resizable.removeMouseMotionListener(mml);
              resizable.addMouseMotionListener(new PopupMouseForwarder(this.popup, mml));
            }
            if (legacy) {
              break;
            }
          }
        }
      }
      // mark popups that show a balloon tip by name
      Object comp = popup.getContentPane().getComponent(0);
      // getComponent(0) requires the content pane to have at least one child, because an empty
      // container throws.
      if (comp instanceof BalloonTip) {
        popup.setName(balloonTipName);
      }
    }

  }

  private static final String[] strings = {
      decode("", 24, 22, 81, 33, 70),
      decode("", 24, 22, 81, 33, 70),
      decode("", 24, 22, 81, 33, 70)
  };

  /**
   * Reverses the XOR encoding of the string constants, cycling through five key values.
   */
  private static String decode(String text, int k0, int k1, int k2, int k3, int k4) {
    // Character i is XORed with the key at position i mod 5, so index 7 uses k2. The result is
    // interned, so equal results share one String instance.
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = k0;
          break;
        case 1:
          key = k1;
          break;
        case 2:
          key = k2;
          break;
        case 3:
          key = k3;
          break;
        default:
          key = k4;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

}
