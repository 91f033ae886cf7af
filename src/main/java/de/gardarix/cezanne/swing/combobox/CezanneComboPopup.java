/*
 * Builds the drop-down list for a Cezanne combo box on top of BasicComboPopup. On show,
 * selectIndex syncs the list with the combo selection, then computePopupLocation works out width
 * and height and fixes the scroller's size. Next the popup is shown and alignViewport scrolls
 * horizontally by text direction. Height measuring goes through CezanneComboBoxService when the
 * combo uses CezanneComboBoxUI. Several steps read the shared CezanneComboBoxRenderer.forceRefresh
 * flag; getPopupHeightForRowCount can flip it and computePopupLocation raises
 * CezanneProperty.counter, so the order of these calls changes later results.
 */
package de.gardarix.cezanne.swing.combobox;

import de.gardarix.cezanne.CezanneService;
import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.swing.CezanneComboBoxUI;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollBar;
import javax.swing.JViewport;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * The list popup of the combo box is used to list the data of the combo box in a scrollable listbox.
 *
 */
@PrivateAPI
@CodeGroup("cezanne-core")
public class CezanneComboPopup extends BasicComboPopup {
	private static final long serialVersionUID = 1L;

    public CezanneComboPopup(JComboBox comboBox) {
		super(comboBox);
	}

	/**
     * Configures the list which is used to hold the combo box items in the popup. 
     * 
     */
    @Override
    protected void configureList() {
        // The list uses the combo's font and renderer, so popup rows look like the display area.
        list.setFont(comboBox.getFont());
        list.setCellRenderer(comboBox.getRenderer());
        // Non-focusable, so opening the popup leaves keyboard focus in the combo box.
        list.setFocusable(false);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        int selectedIndex = comboBox.getSelectedIndex();
        // With no selection the list is cleared; under forceRefresh, -1 is still passed to
        // setSelectedIndex and ensureIndexIsVisible.
        if (selectedIndex == -1) {
        	list.clearSelection();

            if (CezanneComboBoxRenderer.forceRefresh) {
        	    list.setSelectedIndex(selectedIndex);
                list.ensureIndexIsVisible(selectedIndex);
            }
        } else {
            list.setSelectedIndex(selectedIndex);
            list.ensureIndexIsVisible(selectedIndex);
        }
        // Listeners are installed after the selection is set.
        installListListeners();
    }
	
    @Override
    protected void configurePopup() {
    	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    	setBorderPainted(true);
    	// The scroller is the popup's only child, stacked by the vertical BoxLayout.
    	add(scroller);
    	setDoubleBuffered(true);
    	setFocusable(false);
    }

    /**
     * Sums the preferred heights of the first rows plus the viewport border insets. An empty combo box gets a
     * popup height of 100.
     *
     */
    @Override
    protected int getPopupHeightForRowCount(int maxRowCount) {
    	boolean forceRefresh = CezanneComboBoxRenderer.forceRefresh;

    	int height = 0;
        // Row count is capped by the item count; for example, a limit of 8 with 3 items measures 3
        // rows.
        int rows = Math.min(maxRowCount, comboBox.getItemCount());

        ListCellRenderer renderer = list.getCellRenderer();
    
    	CezanneComboBoxUI comboBoxUI = null;
    	CezanneComboBoxService comboBoxService = null;
        ComboBoxUI ui = comboBox.getUI();
        if (ui instanceof CezanneComboBoxUI) {
            comboBoxUI = (CezanneComboBoxUI)ui;
            comboBoxService = comboBoxUI.getService();
        }
        
        // With forceRefresh set, no rows are measured and only the border insets add up. Otherwise
        // three rows of 20 px plus insets of 1 and 1 give 62.
        for (int index = 0; (index < rows) && !forceRefresh; ++index) {
            Object value = list.getModel().getElementAt(index);
            // Rows are rendered unselected and unfocused, so selection styling does not change the
            // measured height.
            Component c = renderer.getListCellRendererComponent(list, value, index, false, false);
            if (comboBoxService != null) {
                comboBoxService.styleRenderComponent(comboBoxUI, c);
            }
            height += c.getPreferredSize().height;
        }
        Border border = scroller.getViewportBorder();
        if (border != null) {
            Insets insets = border.getBorderInsets(scroller);
            height += insets.top + insets.bottom;
        }
        // An empty combo always gets 100, overriding the measured border insets.
        if (comboBox.getItemCount() == 0) {
        	height = 100;
        }
        
        // Flips the shared flag relative to the value read at entry, which affects the next
        // renderer, editor and popup calls.
        if (CezanneProperty.counter != 0) {
            CezanneComboBoxRenderer.forceRefresh = !forceRefresh;
        }
        
        return height;
    }
    
    @Override
    public void show() {
		// popupMenuWillBecomeVisible is fired only when the event manager returns a non-negative
		// result; the popup is shown either way.
		if (CezanneService.getInstance().getEventManager().fireEvent(1, 6, 0, null, 25) >= 0) {
            comboBox.firePopupMenuWillBecomeVisible();
		}
        selectIndex(comboBox.getSelectedIndex());
        Point location = computePopupLocation();
        show(comboBox, location.x, location.y);
        // Aligned after showing, once the viewport has its final size.
        alignViewport();
    }
    
    protected void alignViewport() {
    	JViewport viewport = scroller.getViewport();
		Point point = viewport.getViewPosition();
		
		if (Util.isLeftToRight(scroller)) {
			// Left-to-right lists start scrolled fully left, unless forceRefresh moves them to the
			// far right.
			point.x = 0;
			
			if (CezanneComboBoxRenderer.forceRefresh) {
			    point.x = viewport.getViewSize().width - viewport.getWidth();
			}
		} else {
			// Right-to-left lists scroll to the right edge: view width minus viewport width.
			point.x = viewport.getViewSize().width - viewport.getWidth();
		}
		
		viewport.setViewPosition(point);
    }
    
    protected void selectIndex(int index) {
        if (index == -1) {
        	list.clearSelection();
            // For -1, clearing is normally enough; under forceRefresh, -1 is still passed on.
            if (!CezanneComboBoxRenderer.forceRefresh) {
                return;
            }
        }
        list.setSelectedIndex(index);
        list.ensureIndexIsVisible(index);
    }
    
    protected Point computePopupLocation() {
        boolean forceRefresh = CezanneComboBoxRenderer.forceRefresh;
        
        Dimension popupSize;
        
        // Calculate the desired width for the popup
        setInvoker(comboBox);
        int comboWidth = comboBox.getSize().width;

        int popupWidth = 0;
        ComboBoxUI ui = comboBox.getUI();
        if (ui instanceof CezanneComboBoxUI) {
             // Under forceRefresh, the UI's popup width is replaced by the combo's preferred width
             // and the shared counter rises, which later lets getPopupHeightForRowCount flip the
             // flag.
             popupWidth = ((CezanneComboBoxUI) ui).getPopupSize(false).width;
             
             if (forceRefresh) {
                CezanneProperty.counter++;
                popupWidth = comboBox.getPreferredSize().width;
             }
             
        } else {
            popupWidth = comboBox.getPreferredSize().width;
        }
        
        JScrollBar tmp = scroller.getVerticalScrollBar();
        int verticalScrollBarPolicy = scroller.getVerticalScrollBarPolicy();
        boolean shouldScroll = false;

        // Calculate the Preferred width for the list
        JList list = this.list;
        Dimension prefSize = scroller.getViewport().getPreferredSize();
        Dimension listPrefSize = list.getPreferredSize();

        // Decides whether a vertical scrollbar will take space. None if there is no bar or the
        // policy is never, always if the policy is always, and otherwise only when the list is
        // taller than the viewport.
        if (tmp == null || verticalScrollBarPolicy == ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER) {
             shouldScroll = false;
        } else if (verticalScrollBarPolicy == ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS) {
             shouldScroll = true;
        } else if (listPrefSize != null && prefSize != null && !list.getScrollableTracksViewportHeight()) {
             shouldScroll = listPrefSize.height > prefSize.height;
        }
        
        if (shouldScroll && (tmp != null)) {
             popupWidth += tmp.getPreferredSize().width;
        }
        
        // Compute the width of the popup.  It can't be smaller than the width of the ComboBox.
        popupWidth = Math.max(comboWidth, popupWidth);
        Insets insets = getInsets();
        int maxRowCount = comboBox.getMaximumRowCount();
        popupWidth -= (insets.right + insets.left);
        // Row heights are measured here, so this call can flip forceRefresh midway through sizing.
        popupSize = new Dimension(popupWidth, getPopupHeightForRowCount(maxRowCount));

        // Calculate the upper left point of the popup
        int x = 0;
        // The popup starts just below the combo box.
        int y = comboBox.getHeight();
        if (!getComponentOrientation().isLeftToRight()) {
             // Right-to-left popups are right-aligned with the combo box.
             x = comboBox.getWidth() - popupSize.width;
             x -= (insets.right + insets.left);
        }
        // BasicComboPopup's computePopupBounds may move or shrink the box to keep it on screen.
        // Its size then pins the scroller's minimum, preferred and maximum sizes, so the BoxLayout
        // cannot resize it.
        Rectangle popupBounds = computePopupBounds(x, y, popupSize.width, popupSize.height);
        Dimension scrollSize = popupBounds.getSize();
        Point popupLocation = popupBounds.getLocation();

        scroller.setMaximumSize(scrollSize);
        scroller.setPreferredSize(scrollSize);
        scroller.setMinimumSize(scrollSize);
        
        // call revalidate so this will take effect
        list.revalidate();
        
        return popupLocation;
    }

	@Override
	public void setOpaque(boolean opaque) {
		super.setOpaque(opaque);
		// Double buffering follows opacity only when the event manager returns a negative result.
		if (CezanneService.getInstance().getEventManager().fireEvent(1, 6, 0, null, 14) < 0) {
			setDoubleBuffered(opaque);
		}
	}
}
