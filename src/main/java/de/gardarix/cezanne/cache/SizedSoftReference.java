/*
 * A soft reference, registered with a reference queue, that also carries a key and a size
 * estimate. These are ordinary fields of the reference object, so they stay readable after the
 * collector clears the referent and enqueues the reference.
 */
package de.gardarix.cezanne.cache;

import de.gardarix.util.integrated.CodeGroup;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

/**
 * A soft reference that also stores a key and an estimated size.
 * 
 */
@CodeGroup("cezanne-core")
public class SizedSoftReference<T> extends SoftReference<T> {

    protected long size;
    protected Object key;

    public SizedSoftReference(final T object, final Object referenceKey, final long referenceSize, final ReferenceQueue<T> queue) {
        super(object, queue);
        size = referenceSize;
        key = referenceKey;
    }

    public long getSize() {
        return size;
    }

    public Object getKey() {
        return key;
    }

}
