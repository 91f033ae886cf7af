/*
 * Base FontMetrics that forwards every query it overrides to another FontMetrics instance.
 * FontMetricsNoLeading extends it and replaces only leading and height. The wrapped instance is
 * fixed at construction. Its font is also passed to the FontMetrics constructor, but getFont still
 * answers from the wrapped object. hashCode, equals and toString come from the wrapped metrics as
 * well.
 */
package de.gardarix.cezanne;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.text.CharacterIterator;

public class FontMetricsWrapper extends FontMetrics {
    private static final long serialVersionUID = 1L;

    /**
     * Target of every forwarded call; set once in the constructor and never replaced in this
     * class, and protected so subclasses can reach it directly.
     */
    protected FontMetrics wrapped;

    public FontMetricsWrapper(final FontMetrics metrics) {
        // FontMetrics has no no-argument constructor, so a font must be passed up; a null metrics
        // argument throws NullPointerException here.
        super(metrics.getFont());
        wrapped = metrics;
    }

    @Override
    public int hashCode() {
        return wrapped.hashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        // Delegates the whole comparison, so the wrapper is equal to whatever the wrapped metrics
        // considers equal.
        return wrapped.equals(obj);
    }

    @Override
    public Font getFont() {
        return wrapped.getFont();
    }

    @Override
    public FontRenderContext getFontRenderContext() {
        return wrapped.getFontRenderContext();
    }

    @Override
    public int getLeading() {
        return wrapped.getLeading();
    }

    @Override
    public int getAscent() {
        return wrapped.getAscent();
    }

    @Override
    public int getDescent() {
        return wrapped.getDescent();
    }

    @Override
    public int getHeight() {
        // Subclasses that change height, such as FontMetricsNoLeading, reach the wrapped value
        // through super.getHeight.
        return wrapped.getHeight();
    }

    @Override
    public int getMaxAscent() {
        return wrapped.getMaxAscent();
    }

    @Override
    public int getMaxDescent() {
        return wrapped.getMaxDescent();
    }

    @Override
    public int getMaxDecent() {
        // Forwarded separately because FontMetrics declares this older spelling as a method of its
        // own.
        return wrapped.getMaxDecent();
    }

    @Override
    public int getMaxAdvance() {
        return wrapped.getMaxAdvance();
    }

    @Override
    public int charWidth(final int codePoint) {
        return wrapped.charWidth(codePoint);
    }

    @Override
    public int charWidth(final char ch) {
        return wrapped.charWidth(ch);
    }

    @Override
    public int stringWidth(final String str) {
        // Width is measured by the wrapped metrics, not rebuilt from this object's charWidth, so a
        // subclass overriding charWidth would not change string widths.
        return wrapped.stringWidth(str);
    }

    @Override
    public int charsWidth(final char[] data, final int off, final int len) {
        return wrapped.charsWidth(data, off, len);
    }

    @Override
    public int bytesWidth(final byte[] data, final int off, final int len) {
        return wrapped.bytesWidth(data, off, len);
    }

    @Override
    public int[] getWidths() {
        return wrapped.getWidths();
    }

    @Override
    public boolean hasUniformLineMetrics() {
        return wrapped.hasUniformLineMetrics();
    }

    @Override
    public LineMetrics getLineMetrics(final String str, final Graphics context) {
        // Line metrics and string bounds come straight from the wrapped object, so subclass
        // overrides of getAscent, getLeading or getHeight are not reflected in them.
        return wrapped.getLineMetrics(str, context);
    }

    @Override
    public LineMetrics getLineMetrics(final String str, final int beginIndex, final int limit,
            final Graphics context) {
        return wrapped.getLineMetrics(str, beginIndex, limit, context);
    }

    @Override
    public LineMetrics getLineMetrics(final char[] chars, final int beginIndex, final int limit,
            final Graphics context) {
        return wrapped.getLineMetrics(chars, beginIndex, limit, context);
    }

    @Override
    public LineMetrics getLineMetrics(final CharacterIterator ci, final int beginIndex, final int limit,
            final Graphics context) {
        return wrapped.getLineMetrics(ci, beginIndex, limit, context);
    }

    @Override
    public Rectangle2D getStringBounds(final String str, final Graphics context) {
        return wrapped.getStringBounds(str, context);
    }

    @Override
    public Rectangle2D getStringBounds(final String str, final int beginIndex, final int limit,
            final Graphics context) {
        return wrapped.getStringBounds(str, beginIndex, limit, context);
    }

    @Override
    public Rectangle2D getStringBounds(final char[] chars, final int beginIndex, final int limit,
            final Graphics context) {
        return wrapped.getStringBounds(chars, beginIndex, limit, context);
    }

    @Override
    public Rectangle2D getStringBounds(final CharacterIterator ci, final int beginIndex, final int limit,
            final Graphics context) {
        return wrapped.getStringBounds(ci, beginIndex, limit, context);
    }

    @Override
    public Rectangle2D getMaxCharBounds(final Graphics context) {
        return wrapped.getMaxCharBounds(context);
    }

    @Override
    public String toString() {
        return wrapped.toString();
    }

}
