/*
 * Icon whose image comes from an ImageHolder resolved against a CezanneTheme context, not from the
 * image stored by ImageIcon. Size queries and getImage resolve the image with no component and
 * without asking the theme to create a context. paintIcon asks the theme to create one for the
 * target component and can draw the image mirrored on either axis. A null source gives no image,
 * sizes of -1 and no painting.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.image.FilterChainImage;
import de.gardarix.cezanne.image.ImageHolder;
import de.gardarix.cezanne.theme.CezanneTheme;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.ImageIcon;

@CodeGroup("cezanne-core")
public class ThemedIcon extends ImageIcon implements ScalableUiResource {

    private static final long serialVersionUID = 1L;

    protected CezanneTheme theme;
    protected ImageHolder source;
    /**
     * Mirror the drawn image horizontally or vertically. These take effect only when the Graphics
     * copy is a Graphics2D.
     */
    protected boolean flipX, flipY;

    public ThemedIcon(CezanneTheme theme) {
        this.theme = theme;
    }

    /* --- Constructors --- */
    public ThemedIcon(CezanneTheme theme, String filterName) {
        this(theme);
        setSource(new FilterChainImage(theme.getThemeLocator(), filterName));
    }

    public ThemedIcon(CezanneTheme theme, ImageHolder source) {
        this(theme);
        setSource(source);
    }

    public CezanneTheme getTheme() {
        return theme;
    }

    public ImageHolder getSource() {
        return source;
    }

    public void setSource(ImageHolder source) {
        this.source = source;
    }

    /** @see javax.swing.ImageIcon#getIconWidth() */
    @Override
    public int getIconWidth() {
        Image image = getImage();
        // Returns -1, as ImageIcon does for an unknown size, when no image resolves. The image is
        // resolved again on every call.
        return image == null ? -1 : image.getWidth(null);
    }

    /** @see javax.swing.ImageIcon#getIconHeight() */
    @Override
    public int getIconHeight() {
        Image image = getImage();
        return image == null ? -1 : image.getHeight(null);
    }

    /** @see javax.swing.ImageIcon#paintIcon(java.awt.Component, java.awt.Graphics, int, int) */
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        CezanneContext<?> context = getContext(c, true);
        Image image = loadImage(context);

        // Paint nothing if icon is unavailable
        if (image == null)
            return;

        // do we need to transform the graphics-object?
        Graphics2D g2 = null;
        if (flipX || flipY) {
            // dispose copied graphics if it's no graphics2d
            Graphics g2d = g.create();
            if (g2d instanceof Graphics2D) {
                g2 = (Graphics2D) g2d;
                g = g2; // use this graphics object
            } else {
                // Only use when graphics is Graphics2D
                g2d.dispose();
            }
        }

        // flip and mirror if required
        if (g2 != null && (flipX || flipY)) {
            int w = image.getWidth(null);
            int h = image.getHeight(null);
            // Translating by 2x+w and then scaling by -1 maps x to x+w and x+w to x, so the image
            // stays in place. For example, x 10 and width 20 mirror the span 10 to 30 onto itself.
            g2.translate(flipX ? 2 * x + w : 0, flipY ? 2 * y + h : 0);
            g2.scale(flipX ? -1 : 1, flipY ? -1 : 1);
        }

        context.getImageUtil().drawImage(g, image, x, y, null);

        if (g2 != null)
            g2.dispose(); // do not dispose reference graphics
    }

    /** @see de.gardarix.cezanne.ScalableUiResource#getImage() */
    @Override
    public Image getImage() {
        // Passes no component and asks the theme not to create a context.
        CezanneContext<?> context = getContext(null, false);
        return loadImage(context);
    }

    protected Image loadImage(CezanneContext<?> context) {
        if (source == null)
            return null;
        return source.getImage2(context).getImage();
    }

    protected CezanneContext<?> getContext(Component c, boolean create) {
        return theme.getCezanneImageIconContext(this, c, create);
    }

}
