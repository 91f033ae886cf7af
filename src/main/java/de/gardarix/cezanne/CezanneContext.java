package de.gardarix.cezanne;

import de.gardarix.cezanne.color.CezanneColor;
import de.gardarix.cezanne.image.CezanneImageCache;
import de.gardarix.cezanne.image.CezanneImageUtil;
import de.gardarix.cezanne.scaling.ScaleFactor;
import de.gardarix.cezanne.util.Duplicable;
import de.gardarix.util.integrated.API;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Provides access to styling information of a component for a certain Cezanne {@link CezanneRegion} 
 * in a specific state.
 * 
 * @see CezanneUI
 */
@API
@CodeGroup("cezanne-core")
public interface CezanneContext<T extends JComponent> extends Duplicable {
  
  /**
   * T is the component type, and getComponent and getUI are typed by it, so callers need no cast.
   */
  @PrivateAPI
  public CezanneFactory getFactory();
  
  /**
   * Returns the UI this context is configured for.
   * 
   * @return  the UI delegate of this context
   * 
   * @see  <a href="http://java.sun.com/javase/6/docs/api/javax/swing/plaf/ComponentUI.html">
   *           ComponentUI
   *       </a>
   */
  @PrivateAPI
  public CezanneUI<T> getUI();
  
  /**
   * The region associated with this context.
   * 
   * @return  the Cezanne region
   * 
   * @see  <a href="http://java.sun.com/javase/6/docs/api/javax/swing/plaf/SynthContext.html">
   *           SynthContext
   *       </a>
   */
  @PrivateAPI
  public CezanneRegion getRegion();
  
  @PrivateAPI
  public CezanneRegionAccessor getRegionAccessor();
  
  @PrivateAPI
  public void setRegionAccessor(CezanneRegionAccessor pRegionAccessor);

  /**
   * The style associated with this context.
   * 
   * @return  the Cezanne style
   * @see  <a href="http://java.sun.com/javase/6/docs/api/javax/swing/plaf/synth/SynthContext.html">
   *           SynthContext
   *       </a>
   */
  @PrivateAPI
  public CezanneStyle getStyle();
  
  public void setStyle(CezanneStyle pStyle);
  
  
  
  /**
   * @param pInsets  the insets to scale
   * @return  the scaled version of the insets
   */
  public Insets getScaledInsets(Insets pInsets);
  
  public void reset();
  
  public boolean isReady();
  
  public void setEnabledState(boolean enabled);
  
  /**
   * Refreshes the styles of the associated context with respect to the current state.
   * 
   * @return  {@code true} if the styles have been changed, {@code false} otherwise
   * 
   * @see  #refresh()
   * @see  #setStyle(CezanneStyle)
   * @see  <a href="http://java.sun.com/javase/6/docs/api/javax/swing/plaf/synth/SynthContext.html">
   *           SynthContext
   *       </a>
   */
  @PrivateAPI
  public boolean updateStyle();
  
  public void paintBackground(Graphics g, boolean focusOutline, boolean draw3DDown);

  
  /**
   * Fills the rectangle with the corresponding box color.
   *
   * @deprecated Use getColor/getUsageColor and fillRect instead
   */
  @Deprecated
  public void paintBox(Graphics g, int x, int y, int w, int h);
  
  /**
   * Returns the component this context is configured for.
   * 
   * @return  the component of this context
   * 
   * @see  <a href="http://java.sun.com/javase/6/docs/api/javax/swing/plaf/ComponentUI.html">
   *           ComponentUI
   *       </a>
   */
  @API
  public T getComponent();
  
  /**
   * Refreshes the styles of the associated context.
   * 
   * @return  {@code this}
   * 
   * @see  #updateStyle()
   * @see  #getStyle()
   * @see  #setStyle(CezanneStyle)
   * @see  <a href="http://java.sun.com/javase/6/docs/api/javax/swing/plaf/synth/SynthContext.html">
   *           SynthContext
   *       </a>
   */
  @PrivateAPI
  public CezanneContext<T> refresh();
  
  /**
   * Returns the Cezanne look&amp;feel of the current UI manager.
   * 
   * @see  <a href="http://java.sun.com/javase/6/docs/api/javax/swing/plaf/synth/SynthContext.html">
   *           SynthContext
   *       </a>
   */
  @PrivateAPI
  public CezanneLookAndFeel getLookAndFeel();
  
  /**
   * Return the scaling information of the component managed by this context.
   * 
   * @return the scaling information object
   */
  public ScaleFactor getScalingInfo();
  
  /**
   * Returns the raw CezanneConfig type, hence the suppressed rawtypes warning; callers get no type
   * argument checks.
   */
  @SuppressWarnings("rawtypes")
  public CezanneConfig getStyleBundle();
  
  /**
   * Untyped and takes no default; callers cast the result.
   */
  @API
  public Object get(String key);


  
  /**
   * U is inferred from the default. Nothing in the signature ties the stored value's type to it.
   */
  @API
  public <U> U get(String key, U defaultValue);

  
  
  /**
   * Returns the context state as {@code int} value.
   */
  public int getState();

  @PrivateAPI
  public void setRegionState(int state);
  
  @PrivateAPI
  public void dispose();
  
  /**
   * CezanneBorder paints through this with PaintLayer.BORDER and the rectangle it was given.
   */
  @PrivateAPI
  public void paintLayer(PaintLayer layer, Graphics g, int x, int y, int w, int h);
  
  @PrivateAPI
  public Color getColor(String key, Color defaultValue);
  
  public CezanneColor getCezanneColor(String key, CezanneColor defaultValue);
  
  @PrivateAPI
  public Insets getInsets(String key, Insets defaultValue);
  
  @PrivateAPI
  public int getLength(String key, int defaultValue);
  
  /**
   * Boxed parameter and result, so null can be passed as the default.
   */
  public Integer getIntegerObject(String key, Integer defaultValue);
  
  /**
   * Primitive result, so a missing value cannot come back as null. Choose a default that cannot be
   * mistaken for a real value.
   */
  @PrivateAPI
  public int getInt(String key, int defaultValue);
  
  public Integer findInteger(String key, Integer defaultValue);
  
  @PrivateAPI
  public long getLong(String key, long defaultValue);
  
  /**
   * Boxed like getIntegerObject, so null is a valid default.
   */
  public Long getLongObject(String key, Long defaultValue);

  
  @PrivateAPI
  public Dimension getDimension(String key, Dimension defaultValue);
  
  @PrivateAPI
  public Point getPoint(String key, Point defaultValue);
  
  @PrivateAPI
  public Font getFont(String key, Font defaultValue);
  
  @PrivateAPI
  public boolean getBoolean(String key, boolean defaultValue);
  
  /**
   * Boxed, unlike getBoolean, so null is a valid default.
   */
  public Boolean getBooleanObject(String key, Boolean defaultValue);
  
  @PrivateAPI
  public String getString(String key, String defaultValue);
  
  /**
   * Extracts an {@link Icon} from a Cezanne style theme design by its context name part.
   */
  @PrivateAPI
  public Icon getIcon(String pContextName);
  
  public CezanneGraphicsUtils getGraphicsUtils();
 
  @PrivateAPI
  public boolean isOpaque();

  public void setBorderPainted(boolean pBorderPainted);

  public void setOpaqueBackground(boolean pOpaqueBackground);

  @PrivateAPI
  public Font getFont();
  
  public FontMetrics getFontMetrics();
  
  /** 
   * Returns the font without any Cezanne font size customization.
   */
  public Font getBaseFont();
  
  @PrivateAPI
  public Color getColor(ColorUsage pUsage);
  
  @PrivateAPI
  public Color getColor(ColorUsage pUsage, boolean pResultInactive);
  
  public Color getUsageColor(ColorUsage pUsage);
  
  public CezanneColor getUsageCezanneColor(ColorUsage pUsage);
  
  public void setFocusPainted(boolean pFocusPainted);

  public void revalidateLayout();
  
  /**
   * CezanneBorder.getContextInsets passes a new Insets here and returns the result unchanged to
   * getBorderInsets.
   */
  @PrivateAPI
  public Insets getInsets(Insets pInsets);
  
  public void setRollover(boolean pRollover);
  
  public void setHovered(boolean pHovered);
  
  public void setPressed(boolean pPressed);
  
  public void setSelectedState(boolean pSelectedState);
  
  /**
   * @return  the image utilities related to this context
   */
  @PrivateAPI
  public CezanneImageUtil getImageUtil();

  /**
   * Public like every interface method, even without the modifier.
   */
  boolean isPointInside(int pX, int pY);
  
  /**
   * Returns if the point is visible inside the component. This 
   * depends not only on the components shape but also on the 
   * styles (a vanishing component isn't).
   */
  public boolean isPointVisible(int x, int y);

  /**
   * @return a context that has property changes that may differ from the actual state of the component
   */
  public CezanneContext<T> getDerivedContext();
  
  /**
   * @return the backing CezanneImageCache of this context.
   */
  public CezanneImageCache getImageCache();

  /**
   * A call without tags passes an empty array. The component is passed separately and need not be
   * getComponent().
   */
  public void applyStyles(JComponent pComponent, String ... pTagNames);

  /**
   * Same varargs rule as applyStyles.
   */
  public void removeStyles(JComponent pComponent, String ... pTagNames);

  
}
