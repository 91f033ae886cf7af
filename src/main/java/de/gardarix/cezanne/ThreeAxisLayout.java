package de.gardarix.cezanne;

import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;

import javax.swing.BoxLayout;
import javax.swing.JToolBar;
import javax.swing.SizeRequirements;
import javax.swing.plaf.UIResource;

/**
 * The ThreeAxisLayout arranges components either vertically or horizontally,
 * similar to BoxLayout.
 *
 * Along the tiled axis the components are given their requested sizes, along
 * the other axis they are aligned according to their alignment.
 * LINE_AXIS and PAGE_AXIS are resolved using the component orientation of
 * the container.
 */
@CodeGroup("cezanne-core")
public class ThreeAxisLayout implements LayoutManager2, Serializable,
        UIResource {

    private static final long serialVersionUID = 1;

    /**
     * Specifies the axis to layout the components along.  It can be one of
     * <code>X_AXIS</code>, <code>Y_AXIS</code>,
     * <code>LINE_AXIS</code>, or <code>PAGE_AXIS</code>
     */
    protected int axis;


    /**
     * The container that uses this layout manager.
     */
    protected Container container;

    /**
     * Caches for the size requirements.
     */
    protected transient SizeRequirements[] xRequirements;
    protected transient SizeRequirements[] yRequirements;

    /**
     * Caches for the total size requirements for x and y axis.
     */
    protected transient SizeRequirements xTotal;
    protected transient SizeRequirements yTotal;


    /** Creates a ThreeAxisLayout object
    *
    * @param target Target component
    * @param axis The given axis
    * @exception IllegalArgumentException if the axis is invalid
     */
    public ThreeAxisLayout( Container target, int axis )
    {
        if( 
            ( ( axis != BoxLayout.X_AXIS ) && ( axis != BoxLayout.Y_AXIS ) ) && 
            ( ( axis != BoxLayout.LINE_AXIS ) && ( axis != BoxLayout.PAGE_AXIS ) )
          ) {
            throw new IllegalArgumentException(strings[0] + axis + "");
        }

        this.axis = axis;
        container = target;
 
    }

    /**
     * Indicates that any layout-related information previously
     * computed for the container with the ThreeAxisLayout manager
     * should be flushed. This method will be called when layout-related
     * information becomes invalid in the nested hierarchy of the container.
     *
     * @param target the container that which is laid out by
     *          the specified layout manager.
     */
    @Override
    public void invalidateLayout(Container target) {
        checkContainer(target);
        xRequirements = null;
        yRequirements = null;
        xTotal = null;
        yTotal = null;
    }


    /**
     * Not used by this layout.
     *
     * @param name the string specifying the component's display area.
     * @param comp the component to be laid out.
     * @see #addLayoutComponent
     * @see #removeLayoutComponent
     * @see #preferredLayoutSize
     * @see #minimumLayoutSize
     */
    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    /**
     * Not used by this layout.
     * @param comp the component to remove
     * @see #addLayoutComponent
     * @see #preferredLayoutSize
     * @see #minimumLayoutSize
     */
    @Override
    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Not used by this layout.
     *
     */
    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
        // Not used by this class
    }

    /**
     * Returns the preferred dimensions for this layout, given the
     * components in the specified target container.
     * @param target the component which needs to be laid out
     * @see     Container
     * @see     #minimumLayoutSize
     * @see     #maximumLayoutSize
     */
    @Override
    public Dimension preferredLayoutSize(Container target) {
        Dimension size;
        checkContainer(target);
        initRequirements();
        size = new Dimension(xTotal.preferred, yTotal.preferred);
        addInsets(size, container.getInsets());
        return size;
    }


    /**
     * Returns the minimum dimensions needed to layout the components
     * contained in the specified target container.
     * @param target the component which needs to be laid out
     * @see #preferredLayoutSize
     * @see #maximumLayoutSize
     */
    @Override
    public Dimension minimumLayoutSize(Container target) {
        Dimension size;
        checkContainer(target);
        initRequirements();
        size = new Dimension(xTotal.minimum, yTotal.minimum);
        addInsets(size, container.getInsets());
        return size;
    }

    /**
     * Returns the maximum dimensions this layout can have,
     * given the components in the specified target container.
     * @param target the component which needs to be laid out
     * @see #preferredLayoutSize
     * @see #minimumLayoutSize
     */
    @Override
    public Dimension maximumLayoutSize(Container target) {
        Dimension size;
        checkContainer(target);
        initRequirements();
        size = new Dimension(xTotal.maximum, yTotal.maximum);
        addInsets(size, container.getInsets());
        return size;
    }

    /**
     * Returns the alignment along the x axis for the container.
     */
    @Override
    public float getLayoutAlignmentX(Container target) {
        checkContainer(target);
        initRequirements();
        return xTotal.alignment;
    }

    /**
     * Returns the alignment along the y axis for the container.
     */
    @Override
    public float getLayoutAlignmentY(Container target) {
        checkContainer(target);
        initRequirements();
        return yTotal.alignment;
    }

    /**
     * Called by the AWT when the specified container needs to be laid out.
     *
     * @param target The container that needs to be laid out.
     * @exception IllegalArgumentException If the target isn't the container
     *						specified to the constructor.
     */
    @Override
    public void layoutContainer(Container target)
    {
        checkContainer(target);

        int nChildren = countComponents();
        int[] xOffsets = new int[ nChildren ];
        int[] xSpans = new int[ nChildren ];
        int[] yOffsets = new int[ nChildren ];
        int[] ySpans = new int[ nChildren ];

        Dimension alloc = container.getSize();
        Insets in = container.getInsets();
        Util.subtractInsets( alloc, in );

        initRequirements();
        boolean ltor = isReversed();

        if( computeTiledAxis() == BoxLayout.X_AXIS ) {
            SizeRequirements.calculateTiledPositions( alloc.width, xTotal, xRequirements, xOffsets, xSpans, ltor );
            SizeRequirements.calculateAlignedPositions( alloc.height, yTotal, yRequirements, yOffsets, ySpans );
        } else {
            SizeRequirements.calculateAlignedPositions( alloc.width, xTotal, xRequirements, xOffsets, xSpans, ltor );
            SizeRequirements.calculateTiledPositions( alloc.height, yTotal, yRequirements, yOffsets, ySpans );
        }

        for( int i = 0; i < nChildren; i++ ) {
            xOffsets[ i ] = sumWithInset( in.left, xOffsets[ i ] );
            yOffsets[ i ] = sumWithInset( in.top, yOffsets[ i ] );
        }
        applyBounds( xOffsets, yOffsets, xSpans, ySpans );
    }

    protected void applyBounds(
        int[] xOffsets,  int[] yOffsets,
        int[] xSpans, int[] ySpans
    ) {
        Component [] components = getComponents();
        for( int i = 0; i < components.length; i++ ) {
            components[ i ].setBounds( xOffsets[ i ], yOffsets[ i ], xSpans[ i ], ySpans[ i ] );
        }
    }

    protected Component[] getComponents() {
        return container.getComponents();
    }

    protected int countComponents() {
        return container.getComponentCount();
    }

    protected int computeTiledAxis() {
        ComponentOrientation o = container.getComponentOrientation();
        return resolveOrientation( axis, o );
    }

    protected boolean isReversed() {
        ComponentOrientation o = container.getComponentOrientation();
        int ta = resolveOrientation( axis, o );
        return ta == axis ? true : o.isLeftToRight();
    }

    protected void addInsets(Dimension size, Insets in) {
        
        size.width = sumClamped(size.width, in.left, in.right);
        size.height = sumClamped(size.height, in.top, in.bottom);
    }

    protected int sumClamped( int n1, int n2, int n3 ) {
        return (int) Math.min( (long) n1 + n2 + n3, Integer.MAX_VALUE );
    }

    protected int sumWithInset( int in, int total ) {
        return sumClamped( in, total, 0 );
    }

    protected void checkContainer(Container target) {
        if (this.container != target) {
            throw new IllegalArgumentException(strings[1]);
        }
    }


    protected void initRequirements() {
        if( ( xRequirements == null ) || ( yRequirements == null ) ) {
            Component[] children = getComponents();
            xRequirements = new SizeRequirements[children.length];
            yRequirements = new SizeRequirements[children.length];

            for( int i = 0; i < children.length; i++ ) {
                Component c = children[ i ];

                if( !c.isVisible() ) {
                    xRequirements[ i ] = new SizeRequirements( 0, 0, 0, c.getAlignmentX() );
                    yRequirements[ i ] = new SizeRequirements( 0, 0, 0, c.getAlignmentY() );
                    continue;
                }

                Dimension min = getSeparatorMinimumSize( c );
                Dimension pref = getSeparatorPreferredSize( c );
                Dimension max = getSeparatorMaximumSize( c );

                xRequirements[ i ] = new SizeRequirements( min.width, pref.width, max.width, c.getAlignmentX() );
                yRequirements[ i ] = new SizeRequirements( min.height, pref.height, max.height, c.getAlignmentY() );
            }

            int resolvedAxis = resolveOrientation( axis, container.getComponentOrientation() );
            if( resolvedAxis == BoxLayout.X_AXIS ) {
                xTotal = SizeRequirements.getTiledSizeRequirements( xRequirements );
                yTotal = SizeRequirements.getAlignedSizeRequirements( yRequirements );
            } else {
                xTotal = SizeRequirements.getAlignedSizeRequirements( xRequirements );
                yTotal = SizeRequirements.getTiledSizeRequirements( yRequirements );
            }
        }
    }

    /**
     * Returns the <code>minimumSize</code> of the <code>Component</code>
     * if the <code>Component</code>
     * is an instance of <code>JToolBar.Separator</code>.
     * Otherwise returns the <code>Component</code>'s minimum size.
     */
    protected Dimension getSeparatorMinimumSize(Component c) {
        if ((c instanceof JToolBar.Separator) &&
            (((JToolBar.Separator)c).getSeparatorSize() instanceof UIResource)) {
            JToolBar.Separator sep = (JToolBar.Separator) c;

            Dimension ret = sep.getUI().getMinimumSize(sep);
            if (ret != null) {
                return ret;
            }
        }
        return c.getMinimumSize();
    }

    /**
     * Returns the <code>preferredSize</code> of the <code>Component</code>
     * if the <code>Component</code>
     * is an instance of <code>JToolBar.Separator</code>.
     * Otherwise returns the <code>Component</code>'s preferred size.
     */
    protected Dimension getSeparatorPreferredSize(Component c) {
        if ((c instanceof JToolBar.Separator) &&
            (((JToolBar.Separator)c).getSeparatorSize() instanceof UIResource)) {
            JToolBar.Separator sep = (JToolBar.Separator) c;

            Dimension ret = sep.getUI().getPreferredSize(sep);
            if (ret != null) {
                return ret;
            }
        }
        return c.getPreferredSize();
    }

    /**
     * Returns the <code>maximumSize</code> of the <code>Component</code>
     * if the <code>Component</code>
     * is an instance of <code>JToolBar.Separator</code>.
     * Otherwise returns the <code>Component</code>'s maximum size.
     */
    protected Dimension getSeparatorMaximumSize(Component c) {
        if ((c instanceof JToolBar.Separator) &&
            (((JToolBar.Separator)c).getSeparatorSize() instanceof UIResource)) {
            JToolBar.Separator sep = (JToolBar.Separator) c;

            Dimension ret = sep.getUI().getMaximumSize(sep);
            if (ret != null) {
                return ret;
            }
        }
        return c.getMaximumSize();
    }

    /**
     * Given a BoxLayout axis value and a ComponentOrientation, resolves
     * LINE_AXIS and PAGE_AXIS to BoxLayout.X_AXIS or BoxLayout.Y_AXIS using
     * the ComponentOrientation. Any other value is returned unchanged.
     */
    protected int resolveOrientation(int requestedAxis, ComponentOrientation o) {
        int ret;
        switch (requestedAxis) {
            case BoxLayout.PAGE_AXIS:
                ret = (o.isHorizontal() ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS);
                break;

            case BoxLayout.LINE_AXIS:
                ret = (o.isHorizontal() ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS);
                break;

            default:
                ret = requestedAxis;
                break;
        }
        return ret;
    }


    private static final String[] strings = {
        decode( "" ),
        decode( "" )
    };

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode( String encoded ) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while ( i < chars.length ) {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[ i ] = (char) ( chars[ i ] ^ key );
            i++;
        }
        return new String( chars ).intern();
    }

}
