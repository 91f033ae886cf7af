package de.gardarix.cezanne.util;

import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Enables the get/setting of a beans properties.
 *
 * @param <BEAN> the bean type
 * @param <PROPERTY> the property type
 */
@CodeGroup("cezanne-util")
public class BeanProperty<BEAN, PROPERTY> {

    /**
     * Encoded string table, decoded on class load.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    /**
     * The logger.
     */
    protected static final Logger LOG = Logger.getLogger(BeanProperty.class);

    /**
     * Caches instances of this class.
     */
    protected static Map<Class<?>, Map<String, BeanProperty<?, ?>>> cache;

    /**
     * The bean class.
     */
    protected Class<? extends BEAN> beanClass;

    /**
     * The property name.
     */
    protected String propertyName;

    /**
     * The getter.
     */
    protected Method getter;

    /**
     * A fallback getter on the bean that takes the property name.
     */
    protected Method getterByName;

    /**
     * The setter.
     */
    protected Method setter;

    /**
     * A fallback setter on the bean that takes the property name and the value.
     */
    protected Method setterByName;

    /**
     * Decodes an entry of the string table.
     * @param encoded the encoded text
     * @return the decoded text
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a property's accessor.
     * @param bean the bean class
     * @param property the property name
     */
    protected BeanProperty(Class<? extends BEAN> bean, String property) {
        super();
        this.beanClass = bean;
        this.propertyName = property;
        PropertyDescriptor descriptor = null;
        try {
            for (PropertyDescriptor desc : Introspector.getBeanInfo(bean).getPropertyDescriptors()) {
                if (desc.getName().equals(property)) {
                    descriptor = desc;
                    break;
                }
            }
        } catch (IntrospectionException e) {
            throw new RuntimeException(e);
        }

        if (descriptor != null) {
            getter = descriptor.getReadMethod();
            setter = descriptor.getWriteMethod();
        }

        if (getter == null) {
            getterByName = Reflection.findMethod(beanClass, STRINGS[5], String.class);
        }
        if (setter == null) {
            setterByName = Reflection.findMethod(beanClass, STRINGS[6], String.class, Object.class);
        }

        if (getter == null && setter == null && getterByName == null && setterByName == null) {
            throw new IllegalArgumentException(STRINGS[7] + property + STRINGS[1] + bean + STRINGS[3]);
        }

        makeAccessible(getter);
        makeAccessible(getterByName);
        makeAccessible(setter);
        makeAccessible(setterByName);

    }

    /**
     * Makes a property's method accessible.
     * @param method the method
     */
    protected void makeAccessible(Method method) {
        if (method != null) {
            try {
                method.setAccessible(true);
            } catch (SecurityException e) {
                // ignored; the method is used as it is
            }
        }

    }

    /**
     * Gets an appropriate accessor.
     * @param <BEAN> the bean type
     * @param <PROPERTY> the property type
     * @param bean the bean object
     * @param property the property
     * @return an accessor
     */
    public static synchronized <BEAN, PROPERTY> BeanProperty<BEAN, PROPERTY> forObject(BEAN bean, String property) {
        return forClass((Class<BEAN>) bean.getClass(), property);
    }

    /**
     * Gets an appropriate accessor.
     * @param <BEAN> the bean type
     * @param <PROPERTY> the property type
     * @param bean the bean class
     * @param property the property
     * @return an accessor
     */
    public static synchronized <BEAN, PROPERTY> BeanProperty<BEAN, PROPERTY> forClass(Class<BEAN> bean, String property) {
        if (cache == null) {
            cache = new HashMap<Class<?>, Map<String, BeanProperty<?, ?>>>();
        }

        Map<String, BeanProperty<?, ?>> accessors = cache.get(bean);
        if (accessors == null) {
            accessors = new HashMap<String, BeanProperty<?, ?>>();
            cache.put(bean, accessors);
        }

        BeanProperty<BEAN, PROPERTY> accessor = (BeanProperty<BEAN, PROPERTY>) accessors.get(property);
        if (accessor == null) {
            accessor = new BeanProperty<BEAN, PROPERTY>(bean, property);
            accessors.put(property, accessor);
        }

        return accessor;

    }

    /**
     * Gets the value of a bean for an accessor's property.
     * @param bean the bean
     * @return the value
     * @throws IllegalArgumentException if no usable getter remains
     */
    public PROPERTY getValue(BEAN bean) {
        if (getter != null) {
            try {
                return (PROPERTY) getter.invoke(bean);
            } catch (IllegalAccessException e) {
                LOG.warn(this, STRINGS[9], e);
                getter = null;
            } catch (IllegalArgumentException e) {
                LOG.warn(this, STRINGS[9], e);
                getter = null;
            } catch (InvocationTargetException e) {
                Throwable targetException = e.getCause();
                if (targetException instanceof RuntimeException) {
                    throw (RuntimeException) targetException;
                }
                throw new RuntimeException(targetException);
            }
        }
        if (getterByName != null) {
            try {
                return (PROPERTY) getterByName.invoke(bean, new Object[]{propertyName});
            } catch (IllegalAccessException e) {
                LOG.warn(this, STRINGS[8], e);
                getterByName = null;
            } catch (IllegalArgumentException e) {
                LOG.warn(this, STRINGS[8], e);
                getterByName = null;
            } catch (InvocationTargetException e) {
                Throwable targetException = e.getCause();
                if (targetException instanceof RuntimeException) {
                    throw (RuntimeException) targetException;
                }
                throw new RuntimeException(targetException);
            }
        }
        throw new IllegalArgumentException(STRINGS[10] + propertyName + STRINGS[1] + beanClass
                + STRINGS[3]);
    }

    /**
     * Sets the value for the given bean and the accessor's property.
     * @param bean the bean
     * @param value the value
     */
    public void setValue(BEAN bean, PROPERTY value) {
        try {
            if (setter != null) {
                try {
                    setter.invoke(bean, new Object[]{value});
                    return;
                } catch (IllegalAccessException e) {
                    LOG.warn(this, STRINGS[0], e);
                    setter = null;
                } catch (IllegalArgumentException e) {
                    LOG.warn(this, STRINGS[0], e);
                    setter = null;
                } catch (InvocationTargetException e) {
                    Throwable targetException = e.getCause();
                    if (targetException instanceof RuntimeException) {
                        throw (RuntimeException) targetException;
                    }
                    throw new RuntimeException(targetException);
                }
            }
            if (setterByName != null) {
                try {
                    setterByName.invoke(bean, new Object[]{propertyName, value});
                    return;
                } catch (IllegalAccessException e) {
                    LOG.warn(this, STRINGS[4], e);
                    setterByName = null;
                } catch (IllegalArgumentException e) {
                    LOG.warn(this, STRINGS[4], e);
                    setterByName = null;
                } catch (InvocationTargetException e) {
                    Throwable targetException = e.getCause();
                    if (targetException instanceof RuntimeException) {
                        throw (RuntimeException) targetException;
                    }
                    throw new RuntimeException(targetException);
                }
            }
            throw new IllegalArgumentException(STRINGS[2] + propertyName + STRINGS[1] + beanClass
                    + STRINGS[3]);
        } catch (SecurityException e) {
            throw e;
        }

    }

}
