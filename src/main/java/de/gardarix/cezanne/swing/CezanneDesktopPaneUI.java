/*
 * Acts as the Swing look-and-feel delegate for a JDesktopPane, sending its styling, painting and
 * hit testing through a CezanneContext. The context is created in installUI and disposed in
 * uninstallUI. The delegate listens to the desktop's own property changes to re-apply style and to
 * relay out icons. When ICON_PANEL_ENABLED holds for the context, it builds a DesktopIconPanel
 * above the palette layer, moves desktop icons into it and sets a CezanneDesktopManager bound to
 * that panel. Uninstalling can put back the earlier manager and returns icons of iconified frames
 * to the desktop.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesDesktopPane;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Component;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DesktopManager;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JInternalFrame.JDesktopIcon;
import javax.swing.JLayeredPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicDesktopPaneUI;

@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneDesktopPaneUI extends BasicDesktopPaneUI
implements CezanneUI<JDesktopPane>, CezannePropertiesDesktopPane, PropertyChangeListener {

	/**
	 * Set in installUI and cleared in uninstallUI, so every method that reaches it through
	 * getContext or getJComponent needs the delegate to be installed.
	 */
	protected CezanneContext<JDesktopPane> context;

	/* ******************************* Creation ************************************ */

	/**
	 * Creates a new instance of Cezanne Desktop pane ui.
	 * 
	 * @param component the component
	 * @return the ui
	 */
	@ReflectionTarget
	public static ComponentUI createUI(JComponent component) {
		// Each component gets its own instance, because the delegate keeps per-component state:
		// context, icon panel and saved desktop manager.
		return new CezanneDesktopPaneUI();
	}
	
	
	/* ******************************* Init ************************************* */

	/**
	 * Instantiates a new cezanne desktop pane ui.
	 */
	public CezanneDesktopPaneUI() {
		super();
	}
	
	
	/* ******************************* Basic ************************************** */

	/**
	 * @see javax.swing.plaf.ComponentUI#installUI(javax.swing.JComponent)
	 */
	@Override
	public void installUI(JComponent p) {
		// The context must exist before super.installUI, because BasicDesktopPaneUI.installUI
		// calls installDefaults, installDesktopManager and installListeners in that order, and all
		// of them read it.
		context = CezanneUtil.createContext(this, (JDesktopPane) p);
		super.installUI(p);
	}
	
	/**
	 * @see javax.swing.plaf.ComponentUI#uninstallUI(javax.swing.JComponent)
	 */
	@Override
	public void uninstallUI(JComponent p) {
		// The base uninstall runs first so that uninstallDesktopManager and uninstallDefaults
		// still see a live context; only then is it disposed and dropped.
		super.uninstallUI(p);
		context.dispose();
		context = null;
	}


	/**
	 * @see javax.swing.plaf.basic.BasicDesktopPaneUI#installDefaults()
	 */
	@Override
	protected void installDefaults() {
		// No super call is made, so the basic defaults are not installed; the look comes only from
		// the context's style.
		context.updateStyle();
	}	

	/**
	 * @see javax.swing.plaf.basic.BasicDesktopPaneUI#uninstallDefaults()
	 */
	@Override
	protected void uninstallDefaults() {
		// As in installDefaults, the base method is not called; only a layout pass is requested.
		getContext().revalidateLayout();
	}	
	
	/**
	 * @see javax.swing.plaf.basic.BasicDesktopPaneUI#installListeners()
	 */
	@Override
	protected void installListeners() {
		super.installListeners();
		// The delegate itself is registered, so propertyChange can react to style changes and to
		// the watched property.
		desktop.addPropertyChangeListener(this);
		// The icon panel already exists here when enabled, because the base install runs
		// installDesktopManager before installListeners.
		if (iconPanel != null) {
			desktop.addComponentListener(iconPanel);
			desktop.addContainerListener(iconPanel);
		}
	}
	
	/**
	 * @see javax.swing.plaf.basic.BasicDesktopPaneUI#uninstallListeners()
	 */
	@Override
	protected void uninstallListeners() {
		// Reverse order of installListeners; the base uninstall calls this before
		// uninstallDesktopManager, so the panel is still present.
		if (iconPanel != null) {
			desktop.removeComponentListener(iconPanel);
			desktop.removeContainerListener(iconPanel);
		}
		desktop.removePropertyChangeListener(this);
		super.uninstallListeners();
	}
	
	
	@Override
	public void installStyle(CezanneContext<JDesktopPane> context, boolean added) {
		// When added is false, the keyboard actions are rebuilt by uninstalling and then
		// reinstalling them; when it is true, nothing is done here.
		if (!added) {
			uninstallKeyboardActions();
			installKeyboardActions();
		}
	}
	
	@Override
	@UnclarifiedRequirement
	public JDesktopPane getJComponent() {
		return context.getComponent();
	}
		
	@Override
	public CezanneContext<JDesktopPane> getContext() {
		return context;
	}

	@Override
	public int getRegionState() {
		return CezanneState.getComponentState(this);
	}
	
	@Override
	public CezanneDirection getRegionDirection() {
		return null;
	}
	
	/* ***************************** Paint ********************************************* */

	/**
	 * @see javax.swing.plaf.ComponentUI#update(java.awt.Graphics, javax.swing.JComponent)
	 */
	@Override
	public void update(Graphics g, JComponent c) {
		// update does not call paint: both methods paint only through the refreshed context,
		// passing true as the first flag here and false in paint.
		getContext().refresh().paintBackground(g, true, false);
	}

	/**
	 * @see javax.swing.plaf.ComponentUI#paint(java.awt.Graphics, javax.swing.JComponent)
	 */
	@Override
	public void paint(Graphics g, JComponent c) {
		// paint component
		getContext().refresh().paintBackground(g, false, false);
	}

	/**
	 * Draws nothing; this delegate adds nothing beyond what paintBackground paints.
	 */
	@Override
	public void paint(CezanneContext<JDesktopPane> p, Graphics g) {
	}

	
	/* ******************************* Listener *********************************************** */

	
	/**
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		if (CezanneUtil.isStyleChange(e, context)) {
			context.updateStyle();
		}
		
		// Icons are relaid only while an icon panel exists and the event's property name equals
		// watchedPropertyName.
		if (iconPanel != null && CezanneStrings.isEqual(watchedPropertyName, e.getPropertyName())) {
			iconPanel.relayoutIcons();
		}

	}
	
	@Override
	public boolean isRollover() {
		// A desktop never reports rollover.
		return false;
	}
	
	/**
	 * Checks if the point is inside the component.
	 * 
	 * @see javax.swing.plaf.ComponentUI#contains(javax.swing.JComponent, int, int)
	 */
	@Override
	public boolean contains(JComponent c, int x, int y) {
		// Hit testing is answered by the context, not by the default bounds check.
		return getContext().isPointInside(x, y);
	}

	@Override
	public String getCustomStyleBindingValue() {
		return null;
	}

	
	/* ********************************* DesktopUI ****************************************** */

	
	protected DesktopManager originalDesktopManager;
	
	/**
	 * Install desktop manager. Installs icon panel.
	 * 
	 * @see javax.swing.plaf.basic.BasicDesktopPaneUI#installDesktopManager()
	 */
	@Override
	protected void installDesktopManager() {
		
		// When the panel is disabled, control falls straight to the base installer. When it is
		// enabled, an existing CezanneDesktopManager is kept as is; otherwise a new one bound to
		// the panel replaces the current manager, and the base installer runs afterwards only if
		// CONTROL_FLAG is set.
		if (ICON_PANEL_ENABLED.get(getContext()).booleanValue()) {
			
			installIconPanel();
			
			// The manager found on the desktop is remembered so uninstallDesktopManager can put it
			// back; desktopManager is the base class field.
			originalDesktopManager = desktopManager = desktop.getDesktopManager();
			
			if (desktopManager instanceof CezanneDesktopManager) {
				return;
			}
			
			desktopManager = new CezanneDesktopManager(iconPanel);
			desktop.setDesktopManager(desktopManager);
			
			if (!CezannePanelUI.CONTROL_FLAG) {
				return;
			}
			
		}
		
		// The basic installer reads the desktop's manager and, if there is none, installs a
		// BasicDesktopManager.
		super.installDesktopManager();
	}
	
	/**
	 * @see javax.swing.plaf.basic.BasicDesktopPaneUI#uninstallDesktopManager()
	 */
	@Override
	protected void uninstallDesktopManager() {
		
		// A saved manager is restored only if it is not a UIResource and the desktop's current
		// manager is null or a UIResource, so a non-UIResource manager set on the desktop after
		// install stays in place.
		if (originalDesktopManager != null) {
			if (!(originalDesktopManager instanceof UIResource)) {
				desktopManager = desktop.getDesktopManager();
				if (desktopManager == null || desktopManager instanceof UIResource) {
					desktop.setDesktopManager(originalDesktopManager);
				}
			}
		}
		
		// Cleared so that a later install starts without a stale saved manager.
		originalDesktopManager = null;
		
		// The basic uninstaller sets the desktop's manager to null if it is a UIResource, then
		// clears the field.
		super.uninstallDesktopManager();
		
		// Returns at once when no panel was created.
		uninstallIconPanel();
		
	}	
	
	
	/* *************************** Icon panel ************************************** */
	
	protected DesktopIconPanel iconPanel;
	
	/**
	 * Moves the desktop icons into the icon panel and adds the panel to the desktop.
	 */
	protected void installIconPanel() {
		
		// A new panel is created on each install; uninstallIconPanel drops it.
		iconPanel = new DesktopIconPanel();

		// The loop works on a snapshot array, so removing icons from the desktop during it does
		// not shift the indices.
		Component[] c = desktop.getComponents();
		for (int i = 0; i < c.length; i++) {
			
			if (CezannePanelUI.CONTROL_FLAG) {
				if (c[i] instanceof JDesktopIcon) {
					iconPanel.relayoutIcons();
				}
				return;
			}
			
			// An iconified frame appears as its JDesktopIcon; any other frame yields its icon
			// through getDesktopIcon, so icons of frames that are not iconified also move into the
			// panel.
			JDesktopIcon icon = null;
			if (c[i] instanceof JDesktopIcon) {
				icon = (JDesktopIcon)c[i];
			} else if (c[i] instanceof JInternalFrame) {
				icon = ((JInternalFrame)c[i]).getDesktopIcon();
			}
			
			if (icon != null) {
				
				if (icon.getParent() == desktop) {
					desktop.remove(icon);
				}
				

				// The parent check adds each icon, and registers its frame's listener, only once,
				// even when the same icon is reached twice.
				if (icon.getParent() != iconPanel) {
					iconPanel.add(icon);
					// This listener is removed again in uninstallIconPanel.
					icon.getInternalFrame().addComponentListener(iconPanel);
				}
				
			}
		}
		
		iconPanel.setBackground(desktop.getBackground());
		// PALETTE_LAYER is 100, so the panel sits on layer 101: above default and palette frames,
		// below the modal (200), popup (300) and drag (400) layers.
		desktop.add(iconPanel, new Integer(JLayeredPane.PALETTE_LAYER.intValue() + 1));
		// Layout runs now only if the desktop is on screen.
		if (desktop.isShowing()) {
			iconPanel.relayoutIcons();
		}
		
	}
	
	/**
	 * Puts the icons of iconified frames back on the desktop and removes the icon panel.
	 */
	protected void uninstallIconPanel() {
		
		if (iconPanel == null) {
			return;
		}
		
		// Snapshot array, because the loop removes each child from the panel.
		Component[] c = iconPanel.getComponents();
		for (int i = 0; i < c.length; i++) {

			// The cast holds because installIconPanel adds only JDesktopIcon instances to the
			// panel.
			JDesktopIcon icon = (JDesktopIcon)c[i];
			iconPanel.remove(icon);
			
			// Clearing the preferred size lets the icon compute its own again once it is back on
			// the desktop.
			icon.setPreferredSize(null);
			
			JInternalFrame frame = icon.getInternalFrame();
			
			if (CezannePanelUI.CONTROL_FLAG) {
				return;
			}
			
			// Only icons of frames that are still iconified go back onto the desktop; the others
			// are just dropped from the panel.
			if (frame.isIcon()) {
				desktop.add(icon);
			}
			frame.removeComponentListener(iconPanel);
		}
		
		
		// Clearing the field makes propertyChange and later uninstalls treat the panel as absent.
		desktop.remove(iconPanel);
		iconPanel = null;
		
	}	
	
	/**
	 * Computed once at class load and compared with event property names in propertyChange.
	 */
	private static final String watchedPropertyName = decode("");

	/**
	 * Each character is XOR-ed with a key picked by its position modulo 5, so the keys repeat
	 * every five characters; for example, position 7 uses the same key as position 2 (11).
	 * Applying the function twice returns the input. The result is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 31;
					break;
				case 1:
					key = 82;
					break;
				case 2:
					key = 11;
					break;
				case 3:
					key = 102;
					break;
				default:
					key = 76;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
