/*
 * Reads and writes one declared field, named by a string, on objects of a given type through
 * reflection, with every failure turned into null or silently ignored. The field is looked up and
 * made accessible on first use, and the outcome is cached, including a failed lookup. The lookup
 * therefore runs at most once per accessor.
 */
package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

import java.lang.reflect.Field;

@CodeGroup("cezanne-util")
public class FieldAccessor<T> {

    protected SafeType type;
    protected String fieldName;

    protected Field field;
    /**
     * Set after the first lookup attempt whether or not it succeeded, so a missing field is not
     * searched for again.
     */
    protected boolean resolved;

    public FieldAccessor(Class<?> aClass, String aFieldName) {
        this(new SafeType(aClass), aFieldName);
    }

    public FieldAccessor(SafeType aType, String aFieldName) {
        this.type = aType;
        this.fieldName = aFieldName;
    }

    public boolean isAvailable() {
        return resolveField() != null;
    }

    protected Field resolveField() {
        if (!resolved) {
            try {
                // getDeclaredField finds only fields declared on this exact class, not inherited
                // ones.
                field = type.getType().getDeclaredField(fieldName);
                field.setAccessible(true);
            } catch (Throwable ignore) {
                field = null;
            }
            resolved = true;
        }
        return field;
    }

    @SuppressWarnings("unchecked")
    public T getValue(Object aObject) {
        Field f = resolveField();
        if (f != null) {
            try {
                return (T)f.get(aObject);
            } catch (Throwable ignore) {
            }
        }
        return null;
    }

    public void setValue(Object aObject, T aValue) {
        Field f = resolveField();
        if (f != null) {
            try {
                f.set(aObject, aValue);
            } catch (Throwable ignore) {
            }
        }
    }

}
