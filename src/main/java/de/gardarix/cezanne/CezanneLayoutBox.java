package de.gardarix.cezanne;

import java.awt.Rectangle;

/**
 * <p>
 * Layout class.
 * </p>
 *
 */
public class CezanneLayoutBox extends Rectangle {

    private static final long serialVersionUID = 1L;

    public static class LayoutItem {

        protected String name;
        protected int width, height;

        /**
         * <p>
         * Getter for the field <code>name</code>.
         * </p>
         *
         * @return a {@link java.lang.String} object.
         */
        public String getName() {
            return name;
        }

        /**
         * <p>
         * Setter for the field <code>name</code>.
         * </p>
         *
         * @param name
         *            a {@link java.lang.String} object.
         */
        public void setName(final String name) {
            this.name = name;
        }

        /**
         * <p>
         * Getter for the field <code>width</code>.
         * </p>
         *
         * @return a int.
         */
        public int getWidth() {
            return width;
        }

        /**
         * <p>
         * Setter for the field <code>width</code>.
         * </p>
         *
         * @param width
         *            a int.
         */
        public void setWidth(final int width) {
            this.width = width;
        }

        /**
         * <p>
         * Getter for the field <code>height</code>.
         * </p>
         *
         * @return a int.
         */
        public int getHeight() {
            return height;
        }

        /**
         * <p>
         * Setter for the field <code>height</code>.
         * </p>
         *
         * @param height
         *            a int.
         */
        public void setHeight(final int height) {
            this.height = height;
        }

    }

    protected int index;
    protected LayoutItem[] items;

    /**
     * <p>
     * Setter for the field <code>items</code>.
     * </p>
     *
     * @param items
     *            an array of {@link LayoutItem} objects.
     */
    public void setItems(final LayoutItem[] items) {
        this.items = items;
    }

    /**
     * <p>
     * Getter for the field <code>items</code>.
     * </p>
     *
     * @return an array of {@link LayoutItem} objects.
     */
    public LayoutItem[] getItems() {
        return items;
    }

    /**
     * <p>
     * Setter for the field <code>index</code>.
     * </p>
     *
     * @param index
     *            a int.
     */
    public void setIndex(final int index) {
        this.index = index;
    }

    /**
     * <p>
     * Getter for the field <code>index</code>.
     * </p>
     *
     * @return a int.
     */
    public int getIndex() {
        return index;
    }
}
