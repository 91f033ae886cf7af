/*
 * Wraps an optional Swing border and forwards insets, opacity and painting to it. When the
 * delegate is null, it acts as an empty, non-opaque border with zero insets and paints nothing.
 * Implementing UIResource marks the border as set by the look and feel rather than by the
 * application. Equality and the hash code depend only on the delegate, so two wrappers around
 * equal borders compare equal and hash alike.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.util.HashCodeUtil;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

@PrivateAPI
@CodeGroup("cezanne-core")
public class CezanneViewportBorder implements Border, UIResource {

    protected Border delegate;


    @PrivateAPI
    public CezanneViewportBorder(Border delegate) {
        super();
        this.delegate = delegate;
    }

    /*
     * @see javax.swing.border.Border#getBorderInsets(java.awt.Component)
     */
    @Override
    public Insets getBorderInsets(Component c) {
        // With a null delegate, a new zero Insets is built on each call, so the caller may change
        // it without affecting later calls.
        return this.delegate == null ? new Insets(0, 0, 0, 0) : this.delegate.getBorderInsets(c);
    }

    /*
     * @see javax.swing.border.Border#isBorderOpaque()
     */
    @Override
    public boolean isBorderOpaque() {
        return this.delegate == null ? false : this.delegate.isBorderOpaque();
    }

    /*
     * @see javax.swing.border.Border#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int, int)
     */
    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        if (this.delegate != null) {
            this.delegate.paintBorder(c, g, x, y, width, height);
        }
    }

    @Override
    public int hashCode() {
        int hash = HashCodeUtil.seed(CezanneViewportBorder.class);
        hash = HashCodeUtil.hash(hash, this.delegate);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The instanceof test also rejects null and accepts subclasses, which are then compared by
        // delegate alone.
        if (!(obj instanceof CezanneViewportBorder)) {
            return false;
        }
        CezanneViewportBorder other = (CezanneViewportBorder) obj;
        return Util.equals(this.delegate, other.delegate);
    }
}
