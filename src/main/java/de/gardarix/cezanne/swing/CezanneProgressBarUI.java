package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.jvm.CezanneJVMInternals;
import de.gardarix.cezanne.swing.properties.CezannePropertiesProgressBar;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * The UI delegate to paint progress bars.
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneProgressBarUI extends BasicProgressBarUI implements CezanneUI<JProgressBar>, 
CezannePropertiesProgressBar, PropertyChangeListener {

  /** Context for rendering */
  protected CezanneContext<JProgressBar> context;
  
  /** Painting manager */
  protected ProgressBarProgressRegion painter;
  
  /** The cached bound of the draw area */
  protected Rectangle barBounds;
  
  /** The preferred inner size */
  protected Dimension preferredInnerSize;
  
  /** <b>true</b> if the painting should be clipped */
  protected boolean clipPainting;
  
  /**
   * Creates the UI delegate; called via reflection.
   * @param c The progessbar
   * @return the UI delegate
   */
  @ReflectionTarget
  public static ComponentUI createUI(final JComponent c) {
    return new CezanneProgressBarUI();
  }
  
  @Override
  public void installUI(final JComponent c) {
    context = CezanneUtil.createContext(this, (JProgressBar) c);
    painter = createPainter();
    super.installUI(c);
    painter.refreshStyle();
  }
  
  @Override
  public void uninstallUI(final JComponent c) {
    super.uninstallUI(c);
    painter.disposeContext();
    painter = null;
    context.dispose();
    context = null;
  }
  
  @Override
  protected void installDefaults() {
    context.updateStyle();
  }
  
  @Override
  protected void uninstallDefaults() {
    getContext().revalidateLayout();
  }
  
  @Override
  protected void installListeners() {
    super.installListeners();
    getJComponent().addPropertyChangeListener(this);
  }
  
  @Override
  protected void uninstallListeners() {
    getJComponent().removePropertyChangeListener(this);
    super.uninstallListeners();
  }
  
  @Override
  public void installStyle(final CezanneContext<JProgressBar> context, final boolean repack) {
    final JProgressBar bar = context.getComponent();
    if ((bar.getFont() == null || bar.getFont() instanceof UIResource) && context.getFont() != null) {
      bar.setFont(new FontUIResource(context.getFont()));
    }
    // Reset values
    setCellLength(1);
    setCellSpacing(0);
    preferredInnerSize = PREFERRED_INNER_SIZE.get(context);
    clipPainting = CLIP_PAINTING.get(context).booleanValue();
  }
  
  /**
   * Returns the <i>JProgressBar</i> this UI paints for.
   * @return The progressbar
   */
  @Override
  @UnclarifiedRequirement
  public JProgressBar getJComponent() {
    return context.getComponent();
  }
  
  /**
   * Returns the context for this UI delegate.
   * @return The main context of this UI delegate
   */
  @Override
  public CezanneContext<JProgressBar> getContext() {
    return context;
  }
  
  @Override
  public int getRegionState() {
    return CezanneState.getComponentState(this);
  }
  
  @Override
  public CezanneDirection getRegionDirection() {
    // PB's are always horizontal or vertical
    return (getJComponent().getOrientation() == SwingConstants.HORIZONTAL)
        ? CezanneDirection.HORIZONTAL : CezanneDirection.VERTICAL;
  }
  
  @Override
  public void update(final Graphics g, final JComponent c) {
    getContext().refresh().paintBackground(g, true, false);
  }
  
  @Override
  public void paint(final Graphics g, final JComponent c) {
    // Paint the background like usual
    getContext().refresh().paintBackground(g, false, false);
  }
  
  @Override
  public void paint(final CezanneContext<JProgressBar> c, final Graphics g) {
    paintBar(c, g);
  }
  
  @Override
  public void propertyChange(final PropertyChangeEvent evt) {
    if (CezanneUtil.isStyleChange(evt, context)) {
      context.updateStyle();
      painter.updateStyle();
    }
  }
  
  @Override
  public boolean isRollover() {
    return false;
  }
  
  @Override
  public boolean contains(final JComponent c, final int x, final int y) {
    // Delegate the hit test to the context
    return getContext().isPointInside(x, y);
  }
  
  @Override
  public String getCustomStyleBindingValue() {
    // No further bindings
    return null;
  }
  
  /**
   * Provides an own instance of a bar painter.
   * @return The painter for the active progress
   */
  protected ProgressBarProgressRegion createPainter() {
    return new ProgressBarProgressRegion(this);
  }
  
  //
  // Painting
  //
  
  /**
   * Returns a sixth of the available length as the box length.
   * @param availableLength The available space
   * @param otherDimension The other dimension
   * @return the rounded sixth of the available length
   */
  @Override
  protected int getBoxLength(int availableLength, int otherDimension) {
    return (int) Math.round(availableLength / 6.0);
  }

  /**
   * Paints the filling bar and, if enabled, the progress string. 
   * @param c The context for rendering
   * @param g The graphics for painting
   */
  protected void paintBar(final CezanneContext<JProgressBar> c, final Graphics g) {
    if (clipPainting) {
      // Clip to the filled part and paint the region over the inner bounds
      barBounds = computeFillBounds(c, barBounds);
      final Shape oldClip = g.getClip();
      g.clipRect(barBounds.x, barBounds.y, barBounds.width, barBounds.height);
      
      barBounds = computeInnerBounds(c, barBounds);
      painter.setBounds(barBounds);
      painter.paintRegion(g);
      
      g.setClip(oldClip);
      
      if (CezannePanelUI.debugPainting) {
        barBounds = computeFillBounds(c, barBounds);
        painter.setBounds(barBounds);
        painter.paintRegion(g);
      }
    } else {
      barBounds = computeFillBounds(c, barBounds);
      painter.setBounds(barBounds);
      painter.paintRegion(g);
    }
    
    // Paint the text
    final JProgressBar progressBar = c.getComponent();
    if (progressBar.isStringPainted() && !progressBar.isIndeterminate()) {
      paintString(c, g, progressBar.getString());
    }
  }
  
  /**
   * Computes the bounds of the progress filling bar.
   * @param c The context for rendering
   * @param barRectangle The optional to reuse instance
   * @return The filled part of the inner bounds; the extent is related to 
   * the {@link #CELL_LENGTH} property.
   */
  protected Rectangle computeFillBounds(final CezanneContext<JProgressBar> c, Rectangle barRectangle) {
    final boolean debugPaint = CezannePanelUI.debugPainting;
    final JProgressBar progressBar = c.getComponent();
    
    // Special paint for indeterminate progressindicator
    if (!progressBar.isIndeterminate()) {
      // Calculate new state
      final double percentComplete = progressBar.getPercentComplete();
      if (percentComplete == 0.0d) {
        // There's no filled part
        if (barRectangle == null) {
          barRectangle = new Rectangle();
          if (!debugPaint) {
            return barRectangle;
          }
        }
        
        // Seems that nothing needs to get painted
        barRectangle.setBounds(0, 0, 0, 0);
        if (!debugPaint) {
          return barRectangle;
        }
      }
      
      // Compute required bounds
      barRectangle = computeInnerBounds(c, barRectangle);
      
      // Reduce the size
      if (progressBar.getOrientation() == SwingConstants.HORIZONTAL) {
        final int newWidth = computeFillExtent(c, percentComplete, barRectangle.width);
        if (!Util.isLeftToRight(progressBar)) {
          barRectangle.x += barRectangle.width - newWidth;
        }
        barRectangle.width = newWidth;
        
        if (debugPaint) {
          final int newHeight = computeFillExtent(c, percentComplete, barRectangle.height);
          barRectangle.y += barRectangle.height - newHeight;
          barRectangle.height = newHeight;
        }
      } else {
        // Always the cells need to fill up from bottom to top
        final int newHeight = computeFillExtent(c, percentComplete, barRectangle.height);
        barRectangle.y += barRectangle.height - newHeight;
        barRectangle.height = newHeight;
      }
      
      // Return the filled bounds
      if (!debugPaint) {
        return barRectangle;
      }
    }
    // Indeterminate
    barRectangle = getBox(barRectangle); // getBox() fills the bounds, too
    return barRectangle;
  }
  
  /**
   * Computes the extent of the fill bar related to the percent value.
   * <br>The {@link #CELL_LENGTH} might force the extent to get rounded down to a  
   * whole cell.
   * @param c The context
   * @param percent The percent relation of the fill part
   * @param fullExtent The full extent, whith all the filled area
   * @return The new extent to paint
   */
  protected int computeFillExtent(final CezanneContext<JProgressBar> c, final double percent, final int fullExtent) {
    int result = (int) Math.round(percent * fullExtent);
    
    // Snap the result to whole cells, limited by the full extent
    final int cellLength = CELL_LENGTH.get(c).intValue();
    if (cellLength != 1) {
      result = Math.min(Math.round(result / cellLength) * cellLength, fullExtent);
    }
    
    return result;
  }
  
  /**
   * Computes the inner bounds of this progressbar: the component size without
   * its insets.
   * @param c The context of the progressbar
   * @param result The optional Rectangle to reuse as result
   * @return the inner bounds
   */
  protected Rectangle computeInnerBounds(final CezanneContext<JProgressBar> c, Rectangle result) {
    final JProgressBar progressBar = c.getComponent();
    if (result == null) {
      result = new Rectangle();
    }
    
    result.y = 0;
    result.x = 0;
    result.width = progressBar.getWidth();
    result.height = progressBar.getHeight();
    
    // Reduce the space only by the border
    Util.subtractInsets(result, progressBar.getInsets());
    return result;
  }
  
  /**
   * Paints the bar text, rotated for vertical progressbars.
   * @param c The context for rendering
   * @param g The graphics to paint on
   * @param progressString The string to paint
   */
  protected void paintString(final CezanneContext<JProgressBar> c, final Graphics g, final String progressString) {
    final JProgressBar progressBar = c.getComponent();
    if (!progressBar.isStringPainted()) {
      return;
    }
    
    final boolean horizontal = (progressBar.getOrientation() == SwingConstants.HORIZONTAL);
    
    // Calculate the drawable space
    final Rectangle paintRect = new Rectangle(progressBar.getSize()); // Size includes border
    Util.subtractInsets(paintRect, progressBar.getInsets()); // Relative to 0 already
    Util.subtractInsets(paintRect, STRING_PADDING.get(c)); // Relative to 0 already
    
    // Calculate the string size, rotated for vertical use
    final FontMetrics metrics = c.getFontMetrics();
    final int largestString = horizontal ? paintRect.width : paintRect.height;
    final int otherExtent = horizontal ? paintRect.height : paintRect.width;
    final Rectangle stringBounds = new Rectangle(largestString, otherExtent);
    final String clippedString = SwingUtilities.layoutCompoundLabel(c.getComponent(), metrics, progressString, null, 
        SwingUtilities.CENTER, SwingUtilities.CENTER, SwingUtilities.CENTER, SwingUtilities.CENTER, 
        stringBounds, (new Rectangle()), stringBounds, 0);
    
    final int preciseHeight = metrics.getAscent() + metrics.getDescent();
    final int textWidth = c.getGraphicsUtils().getStringWidth(progressBar, metrics, clippedString);
    final int stringWidth = horizontal ? textWidth : preciseHeight;
    final int stringHeight = horizontal ? preciseHeight : textWidth;
    
    // Calculate the center point
    int x = paintRect.x + ((paintRect.width - stringWidth) / 2);
    final int y = paintRect.y + ((paintRect.height - stringHeight) / 2);
    
    Font oldFont = c.getFont();
    if (!horizontal) {
      final Font vertical = oldFont.deriveFont(CezanneUtil.ROTATED_FONT_SIZE);
      oldFont = vertical;
      x += metrics.getDescent();
    }
    
    g.setFont(oldFont);
    g.setColor(c.getColor(ColorUsage.FOREGROUND));
    c.getGraphicsUtils().paintPlainText(c, g, clippedString, x, y, -1);
  }
  
  /**
   * Updates the position of the animation and notifies the painter.
   */
  @Override
  protected void incrementAnimationIndex() {
    super.incrementAnimationIndex();
    painter.incrementAnimationIndex();
  }
  
  //
  // Sizes
  //
  
  /**
   * Returns a copy of the preferred inner size (horizontal).
   * @return Horizontal (normal) size
   */
  @Override
  protected Dimension getPreferredInnerHorizontal() {
    return new Dimension(preferredInnerSize);
  }
  
  /**
   * Returns a copy of the preferred inner size (vertical).
   * @return Vertical size; same values as the horizontal size
   */
  @Override
  protected Dimension getPreferredInnerVertical() {
    return new Dimension(preferredInnerSize);
  }
  
  /**
   * Calculates the preferred size of the progressbar depending on the direction.
   * <br>The debug mode uses the vertical preferred inner size in any case.
   * @param c Handle to the progressbar
   * @return The preferred size of the progressbar
   */
  @Override
  public Dimension getPreferredSize(final JComponent c) {
    final JProgressBar pBar = getJComponent();
    Dimension size;
    if (pBar.getOrientation() == SwingConstants.HORIZONTAL) {
      size = new Dimension(getPreferredInnerHorizontal());
      if (CezannePanelUI.debugPainting) {
        size = new Dimension(getPreferredInnerVertical());
      }
    } else {
      size = new Dimension(getPreferredInnerVertical());
    }
    
    // Add the space of the border
    Util.addInsets(size, pBar.getInsets());
    
    // Consider minimum dimensions (string drawing)
    final Dimension minSize = getMinimumSize(c);
    size.width = Math.max(size.width, minSize.width);
    size.height = Math.max(size.height, minSize.height);
    return size;
  }
  
  /**
   * Calculates the minimum size the progress bar might have. It's related to the
   * {@link JProgressBar#getOrientation()}; basic minimum is <b>10px</b> in filling 
   * direction, 0px to the other.
   * <br>In debug painting mode, the vertical minimum is used in any case.
   * @see JProgressBar#getMinimumSize()
   */
  @Override
  public Dimension getMinimumSize(final JComponent c) {
    final boolean debugPaint = CezannePanelUI.debugPainting;
    final JProgressBar pB = getJComponent();
    final boolean horizontal = (pB.getOrientation() == SwingConstants.HORIZONTAL);
    Dimension size;
    
    // Just return a size
    if (horizontal) {
      size = new Dimension(10, 0);
      if (debugPaint) {
        size = new Dimension(0, 10);
      }
    } else {
      size = new Dimension(0, 10);
    }
    
    // Add the string, sized by a rotation by 90° if needed
    if (pB.isStringPainted()) {
      final String progressString = pB.getString();
      final FontMetrics fontSizer = pB.getFontMetrics(pB.getFont());
      final int preciseStringWidth = CezanneJVMInternals.get().stringWidth(pB, fontSizer, progressString);
      final int preciseStringHeight = fontSizer.getAscent() + fontSizer.getDescent();
      
      if (horizontal) {
        size.width = Math.max(size.width, preciseStringWidth);
        size.height = Math.max(size.height, preciseStringHeight);
        
        if (debugPaint) {
          size.width = Math.max(size.width, preciseStringHeight);
          size.height = Math.max(size.height, preciseStringWidth);
        }
      } else {
        size.width = Math.max(size.width, preciseStringHeight);
        size.height = Math.max(size.height, preciseStringWidth);
      }
      
      Util.addInsets(size, STRING_PADDING.get(getContext()));
    }
    
    // Add the needed space for the border
    Util.addInsets(size, pB.getInsets());
    return size;
  }
}
