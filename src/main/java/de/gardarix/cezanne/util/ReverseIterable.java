/*
 * Lets a for-each loop walk a list from last element to first without copying it, by starting a
 * ListIterator at the end and stepping backwards.
 */
package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

@CodeGroup("cezanne-util")
public class ReverseIterable<T>
        implements Iterable<T> {

    protected List<T> items;

    public ReverseIterable(List<T> aItems) {
        this.items = aItems;
    }

    protected static class ReverseIterator<T>
            implements Iterator<T> {

        protected ListIterator<T> listIterator;

        public ReverseIterator(List<T> aItems) {
            // Starting at index size puts the cursor after the last element, so the first
            // previous() returns it; an empty list yields nothing.
            this.listIterator = aItems.listIterator(aItems.size());
        }

        public boolean hasNext() {
            return listIterator.hasPrevious();
        }

        public T next() {
            return listIterator.previous();
        }

        /**
         * Removes the element last returned by next, under the list iterator's own rules.
         */
        public void remove() {
            listIterator.remove();
        }

    }

    public Iterator<T> iterator() {
        return new ReverseIterator<T>(items);
    }

}
