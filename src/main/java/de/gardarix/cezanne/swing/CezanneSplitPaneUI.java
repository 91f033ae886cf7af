/*
 * Swing look-and-feel delegate for JSplitPane that extends BasicSplitPaneUI with a style context
 * and three styled regions: the divider and the two child areas. installUI builds the context and
 * the regions before the inherited install chain runs, and styles the regions only after that
 * chain returns. Property changes on the pane come back through propertyChange, which re-applies
 * orientation and restyles the context and every region. Divider limits, deferred divider painting
 * and drag repaints are adjusted for region insets and for a mirrored right-to-left horizontal
 * layout.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesSplitPane;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.Util;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.AWTKeyStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicSplitPaneUI;

@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneSplitPaneUI extends BasicSplitPaneUI implements CezanneUI<JSplitPane>,
        CezannePropertiesSplitPane, PropertyChangeListener {

    protected final static Logger logger;

    /**
     * Shared by every instance and filled lazily by getForwardFocusKeys; the backward set below
     * works the same way.
     */
    protected static Set<KeyStroke> forwardFocusKeys;

    protected static Set<KeyStroke> backwardFocusKeys;

    /**
     * Set in installUI and cleared in uninstallUI; getJComponent reads the pane from it, so most
     * methods need installUI to have run first.
     */
    protected CezanneContext<JSplitPane> context;

    /** Region of the left or top component. */
    protected SplitRegion leftRegion;
    /**
     * Region of the right or bottom component.
     */
    protected SplitRegion rightRegion;
    protected DividerRegion dividerRegion;
    /**
     * Kept in step with the pane by setOrientation and used by getRegionDirection and the divider
     * limit methods.
     */
    protected boolean horizontal;
    /**
     * Read from the style in installStyle; isMirrored only honours it for a horizontal
     * right-to-left pane.
     */
    protected boolean mirrored;

    @ReflectionTarget
    public static ComponentUI createUI(final JComponent c) {
        // Each component gets its own instance because the delegate holds per-pane state such as
        // the context and regions.
        return new CezanneSplitPaneUI();
    }

    private static final String [] strings;

    static {
        // Holds decoded constants: 0 and 1 are matched against property names, 2 is the constraint
        // for adding the divider, and 3 is returned by getLabel.
        String [] a = new String[4];
        a[0] = decode("");
        a[1] = decode("");
        a[2] = decode("");
        a[3] = decode("");
        strings = a;
        logger = Logger.getLogger(CezanneSplitPaneUI.class);
    }

    // XOR-decodes an encoded string constant
    private static String decode(final String encoded) {
        // Each character is XORed with one of five fixed keys, picked by its position modulo 5, so
        // the key cycles every five characters.
        final char [] ch = encoded.toCharArray();
        int m = 0;
        while (m < ch.length) {
            int key;
            switch (m % 5) {
            case 0:
                key = 57;
                break;
            case 1:
                key = 56;
                break;
            case 2:
                key = 9;
                break;
            case 3:
                key = 7;
                break;
            default:
                key = 55;
            }
            ch[m] = (char) (ch[m] ^ key);
            m++;
        }
        // Interning lets equal decoded constants share one String instance.
        return (new String(ch)).intern();
    }

    public static String getLabel() { return strings[3]; }

    @Override
	public void installUI(final JComponent c) {
        // The context must exist before super.installUI, because the inherited chain calls
        // installDefaults, which uses the context and getJComponent.
        this.context = CezanneUtil.createContext(this, (JSplitPane) c);
        this.dividerRegion = new DividerRegion(this);
        this.dividerRegion.install();

		this.leftRegion = new SplitRegion(this, true);
		this.leftRegion.install();
		this.rightRegion = new SplitRegion(this, false);
		this.rightRegion.install();
		// Runs installDefaults, installListeners and installKeyboardActions of BasicSplitPaneUI,
		// so the divider and layout manager exist after this call.
		super.installUI(c);
        // Regions are styled only after the superclass install has set up the divider and layout.
        this.dividerRegion.updateStyle();
		this.leftRegion.updateStyle();
		this.rightRegion.updateStyle();
	}

    @Override
    public void uninstallUI(final JComponent c) {
        // Regions go first; the context is disposed only after super.uninstallUI, since
        // uninstallDefaults still calls getContext().
        this.dividerRegion.dispose();
        this.dividerRegion = null;
        this.leftRegion.dispose();
        this.leftRegion = null;
        this.rightRegion.dispose();
        this.rightRegion = null;

        super.uninstallUI(c);
        this.context.dispose();
        this.context = null;
    }

    @Override
    protected void installDefaults() {
		final JSplitPane splitPane = getJComponent();

		// Sets horizontal before the style update so region direction is already right when styles
		// are resolved.
		setOrientation(splitPane.getOrientation());

        this.context.updateStyle();
        // createDefaultDivider seeds the divider with the pane's divider size, which is then read
        // back into dividerSize for layout and painting.
        this.divider = this.createDefaultDivider();
        this.divider.setBasicSplitPaneUI(this);
        this.dividerSize = this.divider.getDividerSize();

        splitPane.add(this.divider, strings[2]);

        setContinuousLayout(splitPane.isContinuousLayout());
		// Replaces the inherited layout manager with a SplitLayoutManager wrapping it, then
		// revalidates and repaints.
		resetLayoutManager();

        if (nonContinuousLayoutDivider == null) {
            setNonContinuousLayoutDivider(createDefaultNonContinuousLayoutDivider(), true);
            if (CezannePanelUI.DEBUG) {
                setNonContinuousLayoutDivider(nonContinuousLayoutDivider, true);
            }

        } else {
            // A divider that already exists is reused and registered again rather than replaced.
            setNonContinuousLayoutDivider(nonContinuousLayoutDivider, true);
        }

			// focus forward movement key
        splitPane.setFocusTraversalKeys(
            KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
			getForwardFocusKeys());
			// focus backward movement key
        splitPane.setFocusTraversalKeys(
            KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
            getBackwardFocusKeys());
    }

    @Override
	protected void uninstallDefaults() {

		// Revalidates through the context before the layout is removed.
		getContext().revalidateLayout();
		clearUIResourceLayout();
		final JSplitPane splitPane = getJComponent();

		// remove layout
        if (splitPane.getLayout() instanceof UIResource) {
			splitPane.setLayout(null);
		}

		super.uninstallDefaults();
	}

    @Override
	protected void installListeners() {
		super.installListeners();
		// The delegate listens to its own pane, which drives propertyChange.
		getJComponent().addPropertyChangeListener(this);
	}

    @Override
	protected void uninstallListeners() {
		getJComponent().removePropertyChangeListener(this);
		super.uninstallListeners();
	}

    @Override
    public void installStyle(final CezanneContext<JSplitPane> context, final boolean styleOnly) {

		// When styleOnly is false the keyboard actions are removed and installed again after the
		// style is read.
		mirrored = mirroredStyle.get(context).booleanValue();
		if (!styleOnly) {
            uninstallKeyboardActions();
            installKeyboardActions();
        }

	}

    @Override
    @UnclarifiedRequirement
	public JSplitPane getJComponent() {
        return this.context.getComponent();
	}

    @Override
    public CezanneContext<JSplitPane> getContext() {
        return this.context;
    }

    @Override
    public int getRegionState() {
        // State is derived from this delegate through CezanneState.
        return CezanneState.getComponentState(this);
    }

    @Override
    public CezanneDirection getRegionDirection() {
        return this.horizontal ? CezanneDirection.HORIZONTAL : CezanneDirection.VERTICAL;
    }

    @Override
    public void update(final Graphics g, final JComponent c) {

        // Overrides update so no default background fill happens; update passes true as the first
        // flag where paint passes false.
        getContext().refresh().paintBackground(g, true, false);

    }

    @Override
	public void paint(final Graphics g, final JComponent c) {

        getContext().refresh().paintBackground(g, false, false);

	}

    @Override
	public void paint(final CezanneContext<JSplitPane> context, final Graphics g) {

		// Inherited split pane painting comes first, then each region paints over it.
		super.paint(g, getJComponent());
		this.leftRegion.paint(g);
		this.rightRegion.paint(g);

	}

    @Override
	public void propertyChange(final PropertyChangeEvent e) {

        final String propertyName = e.getPropertyName();

        // On a match with the first constant, both dividers take the pane's current component
        // orientation; either may still be null.
        if (CezanneStrings.isEqual(strings[0],propertyName)) {

			if (divider != null) {
				divider.applyComponentOrientation(getJComponent().getComponentOrientation());
			}
			if (nonContinuousLayoutDivider != null) {
				nonContinuousLayoutDivider.applyComponentOrientation(getJComponent().getComponentOrientation());
			}
		}
        if (CezanneStrings.isEqual(strings[1],propertyName)) {
			// Keeps horizontal and the inherited orientation in step with the pane.
			setOrientation(getJComponent().getOrientation());
		}

        // A style change, or a change of the property also used for orientation, restyles the
        // context and all three regions.
        if (needsStyleUpdate(e)) {
            this.context.updateStyle();
            this.dividerRegion.updateStyle();
            this.leftRegion.updateStyle();
            this.rightRegion.updateStyle();
        }
	}

    protected boolean needsStyleUpdate(final PropertyChangeEvent e) {
        return
            CezanneUtil.isStyleChange(e, this.context) ||
            CezanneStrings.isEqual(strings[1], e.getPropertyName());
    }

    @Override
	public boolean isRollover() {
        return false;
    }

    /**
     * @return null
	**/
    @Override
    public String getCustomStyleBindingValue() {
        return null;
    }

    @Override
	public boolean contains(final JComponent jc, final int x, final int y) {
	    // Hit testing goes through the context rather than the component bounds.
	    return getContext().isPointInside(x, y);
	}


    @Override
	public void setOrientation(final int orientation) {
		this.horizontal = orientation == JSplitPane.HORIZONTAL_SPLIT;
		super.setOrientation(orientation);
	}

	public boolean isHorizontal() {
		return this.horizontal;
	}

	public boolean isMirrored() {
		// Example: a mirrored style on a horizontal pane that is right-to-left gives true; the
		// same pane set vertical gives false.
		return this.mirrored ? this.horizontal
				&& !Util.isLeftToRight(getJComponent()) : false;
	}

	@Override
	public CezanneSplitDivider2 getDivider() {
		// Relies on createDefaultDivider producing a CezanneSplitDivider2.
		return (CezanneSplitDivider2) super.getDivider();
	}

	public DividerRegion getDividerRegion() {
		return this.dividerRegion;
	}

	protected Set<? extends AWTKeyStroke> getForwardFocusKeys() {
        if (forwardFocusKeys == null) {
            forwardFocusKeys = new HashSet<>();
            forwardFocusKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,0));
        }
        return forwardFocusKeys;
    }

	protected Set<? extends AWTKeyStroke> getBackwardFocusKeys() {
        if (backwardFocusKeys == null) {
            backwardFocusKeys = new HashSet<>();
            backwardFocusKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,KeyEvent.SHIFT_MASK));
        }
        return backwardFocusKeys;
    }

	@Override
	public CezanneSplitDivider2 createDefaultDivider() {
		final CezanneSplitDivider2 divider = new CezanneSplitDivider2(this);
		divider.setComponentOrientation(getJComponent()
				.getComponentOrientation());
		divider.setDividerSize(getJComponent().getDividerSize());
		return divider;
	}

    @Override
	protected Component createDefaultNonContinuousLayoutDivider() {
		final Component divider = new CezanneSplitDivider(this);
		divider.setComponentOrientation(getJComponent()
				.getComponentOrientation());
		return divider;
	}

    @Override
	public void finishedPaintingChildren(final JSplitPane pane, final Graphics g) {

                // Only a drag in non-continuous mode, without a heavyweight drag, paints the
                // divider here.
                if (!needsDeferredPaint()) {
                    return;
                }

                final JSplitPane jSplitPane = getJComponent();
                final Insets insets = jSplitPane.getInsets();

                if (jSplitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
                    int x = getLastDragLocation();

                    if (isMirrored()) {
                        // Example: width 500, drag location 100, divider size 6 gives x = 500 -
                        // 100 - 6 = 394, measured from the right edge.
                        x = jSplitPane.getWidth() - x - dividerSize;
                    }

                    // The strip spans the pane's height between the top and bottom insets.
                    paintDivider(g, x, insets.top, dividerSize, jSplitPane.getHeight()
                            - insets.top - insets.bottom);

                    if (!CezannePanelUI.DEBUG) {
                        return;
                    }
                }
                // Vertical case: a full-width strip, inside the left and right insets, at the drag
                // location.
                paintDivider(g, insets.left, getLastDragLocation(), jSplitPane.getWidth()
                        - insets.left - insets.right, dividerSize);

	}

	protected boolean needsDeferredPaint() {
            // A last drag location of -1 means no drag is in progress.
            if ((getLastDragLocation() != -1)
                            && !isContinuousLayout() && !draggingHW) {
                return true;
            }
            return false;
	}

	protected void paintDivider(final Graphics g,
			final int x, final int y, final int width, final int height) {
		// The clip is narrowed to the divider strip while the region paints and then restored.
		final Shape clip = g.getClip();
		g.clipRect(x, y, width, height);
		this.dividerRegion.paint(g, x, y, width, height);
		g.setClip(clip);
	}

	public Insets getLeftInsets() {
		return this.leftRegion.getInsets();
	}

	public Insets getRightInsets() {
		return this.rightRegion.getInsets();
	}

	@Override
	public int getMinimumDividerLocation(final JSplitPane jc) {
		// Example: superclass minimum 50 and left insets of 4 and 4 on a horizontal pane give 58.
		int min = super.getMinimumDividerLocation(jc);

		final Component comp = getJComponent().getLeftComponent();
		if ((comp != null) && comp.isVisible()) {
			final Insets insets = getLeftInsets();
			// Horizontal panes add only the left and right insets and return unless DEBUG is on.
			if (this.horizontal) {
				min += insets.left + insets.right;
                if (!CezannePanelUI.DEBUG) {
                    return min;
                }
			}
			min += insets.top + insets.bottom;
		}

		return min;
	}

	@Override
	public int getMaximumDividerLocation(final JSplitPane jc) {
		int max = super.getMaximumDividerLocation(jc);

        if (this.splitPane.getRightComponent() != null) {

			final Insets insets = getRightInsets();

			if (this.horizontal) {
				max -= insets.left + insets.right;
                if (CezannePanelUI.DEBUG) {
					max -= insets.top + insets.bottom;
                }
			} else {
				max -= insets.top + insets.bottom;
			}
			// The maximum is never allowed to drop below the minimum, so heavy insets give a
			// zero-width range instead of an inverted one.
			max = Math.max(getMinimumDividerLocation(jc), max);

		}

		return max;
	}

	@Override
	protected void dragDividerTo(final int location) {
            // Mirrored non-continuous horizontal drags are repainted here, because the inherited
            // code would repaint at unmirrored positions.
            if (isMirrored() && (getLastDragLocation() != location) && !isContinuousLayout()
                            && horizontal && !draggingHW) {
                final int oldX = getLastDragLocation();
                setLastDragLocation(location);
                final JSplitPane jSplitPane = getJComponent();
                final int splitPaneWidth = jSplitPane.getWidth();
                final int splitPaneHeight = jSplitPane.getHeight();
                // Repaints the old and the new divider strips at their mirrored x, for example x =
                // 500 - 100 - 6 = 394 for location 100.
                jSplitPane.repaint(splitPaneWidth - oldX - dividerSize, 0,
                                dividerSize, splitPaneHeight);
                jSplitPane.repaint(splitPaneWidth - location - dividerSize, 0,
                                dividerSize, splitPaneHeight);
            }
            else {
                super.dragDividerTo(location);
            }
	}

	@Override
	protected void resetLayoutManager() {
        super.resetLayoutManager();
        final JSplitPane jSplitPane = getJComponent();
        // The new manager wraps the one the superclass just created, so layout still delegates to
        // it.
        jSplitPane.setLayout(new SplitLayoutManager(this, this.layoutManager));
        jSplitPane.revalidate();
        jSplitPane.repaint();
	}

	protected void clearUIResourceLayout() {
		final JSplitPane jSplitPane = getJComponent();
		// Only a layout marked as UIResource is removed, so a layout the application set on the
		// pane stays.
		if (jSplitPane.getLayout() instanceof UIResource)
			jSplitPane.setLayout(null);
	}

	public void setLeftRegionBounds(final int x, final int y, final int width,
			final int height) {
		// Called during layout to place the left or top region; the right region setter below does
		// the same for the other side.
		this.leftRegion.setRegionBounds(x, y, width, height);
	}

	public void setRightRegionBounds(final int x, final int y,
			final int width, final int height) {
		this.rightRegion.setRegionBounds(x, y, width, height);
	}
}
