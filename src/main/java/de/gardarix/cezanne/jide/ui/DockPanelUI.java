/*
 * Styles the main panel of a JIDE docking manager and keeps its auto-hide containers in step. The
 * context is built with the dock panel style binding, and every style install, plus the first
 * matching property event, syncs the panel's opacity with the context. installListeners registers
 * an AutoHideListener on the panel's docking manager and uninstallListeners removes it. Whenever a
 * frame starts showing from auto-hide or gets auto-hidden, all four side containers refresh their
 * state through their attached AutoHideContainerUI.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.docking.AutoHideContainer;
import com.jidesoft.docking.DefaultDockingManager;
import com.jidesoft.docking.DockContext;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.attached.CezanneAttachedUI;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.versatile.PanelStyleBinding;
import de.gardarix.util.integrated.CodeGroup;

import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;

/**
 * UI delegate for the main panel of a docking manager. The auto-hide
 * containers are updated whenever a frame is auto-hidden or shown.
 */
@CodeGroup("cezanne-jide-dock")
public class DockPanelUI extends CezannePanelUI {
  
  /**
   * Set after the first matching property event, so that path syncs opacity only once;
   * installStyle still syncs on every call.
   */
  protected boolean stylesApplied;
  
  /**
   * Kept so the same instance can be removed again; null between uninstallListeners and the next
   * installListeners.
   */
  protected DockableFrameListener frameListener;
  
  public static int stateLevel;
  
  private static final String[] STRINGS = {
    decode(""), decode("")
  };
  
  public DockPanelUI() {
    
  }
  
  /* XOR-decodes a string constant. */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 98;
          break;
        case 1:
          key = 61;
          break;
        case 2:
          key = 39;
          break;
        case 3:
          key = 66;
          break;
        default:
          key = 127;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  @Override
  public void installContext(JPanel panel) {
    // Replaces the superclass context creation instead of extending it, binding the dock panel
    // style.
    context = CezanneUtil.createContext(this, panel, PanelStyleBinding.DOCK_PANEL);
  }
  
  @Override
  public String getCustomStyleBindingValue() {
    return STRINGS[0];
  }
  
  @Override
  public void installStyle(CezanneContext<JPanel> context, boolean updateUi) {
    super.installStyle(context, updateUi);
    // Runs after the superclass install so the opacity matches the style just installed.
    updateOpaque();
  }
  
  @Override
  protected void installListeners() {
    super.installListeners();
    frameListener = new AutoHideListener();
    // Requires the component to be a DefaultDockingManager.MainPanel, since getDockingManager2
    // casts to that type.
    getDockingManager2().addDockableFrameListener(frameListener);
  }
  
  @Override
  protected void uninstallListeners() {
    // Teardown mirrors installListeners in reverse: unregister, clear the field, then the
    // superclass.
    getDockingManager2().removeDockableFrameListener(frameListener);
    frameListener = null;
    super.uninstallListeners();
  }
  
  protected DockingManager getDockingManager2() {
    // Casts through Object to DefaultDockingManager.MainPanel; a component of any other class
    // fails here with ClassCastException.
    return ((DefaultDockingManager.MainPanel) (Object) getJComponent()).getDockingManager();
  }
  
  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    
    // Handled before delegating to the superclass, and at most once per delegate instance.
    if (!stylesApplied && CezanneStrings.isEqual(evt.getPropertyName(), STRINGS[1])) {
      updateOpaque();
      stylesApplied = true;
    }
    
    super.propertyChange(evt);
    
  }
  
  protected void updateOpaque() {
    getJComponent().setOpaque(getContext().isOpaque());
  }
  
  /**
   * Both callbacks lead to the same refresh; all other frame events fall to the adapter's empty
   * defaults.
   */
  protected class AutoHideListener extends DockableFrameAdapter {
    
    public static int stateCounter;
    
    @Override
    public void dockableFrameAutohideShowing(
      final DockableFrameEvent dockableFrameEvent) {
      updateAutoHideContainers();
    }
    
    @Override
    public void dockableFrameAutohidden(
      final DockableFrameEvent dockableFrameEvent) {
      updateAutoHideContainers();
    }
    
  }
  
  protected void updateAutoHideContainers() {
    
    int counter = AutoHideListener.stateCounter;
    final DockingManager dockingManager = getDockingManager2();
    
    // Refreshes all four sides, north, south, west, then east, whichever frame changed.
    updateAutoHideContainer(
      dockingManager.getAutoHideContainer(DockContext.DOCK_SIDE_NORTH));
    updateAutoHideContainer(
      dockingManager.getAutoHideContainer(DockContext.DOCK_SIDE_SOUTH));
    updateAutoHideContainer(
      dockingManager.getAutoHideContainer(DockContext.DOCK_SIDE_WEST));
    updateAutoHideContainer(
      dockingManager.getAutoHideContainer(DockContext.DOCK_SIDE_EAST));
    
    if (stateLevel != 0) {
      counter++;
      AutoHideListener.stateCounter = counter;
    }
    
  }
  
  protected void updateAutoHideContainer(final AutoHideContainer container) {
    final CezanneAttachedUI attachedUI = CezanneUtil.getAttachedUI(container);
    // Containers without an attached UI, or with one of another type, are skipped; instanceof also
    // rejects a null result.
    if (attachedUI instanceof AutoHideContainerUI) {
      ((AutoHideContainerUI) attachedUI).updateAutoHideState();
    }
  }
  
}
