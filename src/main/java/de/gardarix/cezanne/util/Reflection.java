package de.gardarix.cezanne.util;

import de.gardarix.util.integrated.CodeGroup;

import java.beans.EventSetDescriptor;
import java.beans.Introspector;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;

@CodeGroup("cezanne-util")
public class Reflection {

    /**
     * Encoded string table, decoded on class load.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = {"", "", "", "", "", "", ""};
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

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
                    key = 103;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Passes a property change listener to a listener method of the bean.
     * @param bean The bean.
     * @param listener The listener.
     * @return true on success
     */
    public static boolean invokeListenerMethod(Object bean, PropertyChangeListener listener) {
        try {
            invokeMethod(bean, STRINGS[6], listener);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Passes a property change listener to the other listener method of the bean.
     * @param bean The bean.
     * @param listener The listener.
     * @return true on success
     */
    public static boolean invokeOtherListenerMethod(Object bean, PropertyChangeListener listener) {
        try {
            invokeMethod(bean, STRINGS[5], listener);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Adds a property change listener to the bean through the add method of its property change event set.
     * @param bean The bean.
     * @param listener The listener.
     * @return true on success
     */
    public static boolean addListener(Object bean, PropertyChangeListener listener) {
        return invokeEventSetMethod(bean, listener, true);
    }

    /**
     * Removes a property change listener from the bean through the remove method of its property change event set.
     * @param bean The bean.
     * @param listener The listener.
     * @return true on success
     */
    public static boolean removeListener(Object bean, PropertyChangeListener listener) {
        return invokeEventSetMethod(bean, listener, false);
    }

    private static boolean invokeEventSetMethod(Object bean, PropertyChangeListener listener, boolean add) {
        try {
            for (EventSetDescriptor set : Introspector.getBeanInfo(bean.getClass()).getEventSetDescriptors()) {
                if (set.getListenerType() == PropertyChangeListener.class) {
                    Method method = add ? set.getAddListenerMethod() : set.getRemoveListenerMethod();
                    method.setAccessible(true);
                    method.invoke(bean, listener);
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Invokes a method on a target bean.
     * @param target The bean.
     * @param methodName The method name.
     * @param args The arguments.
     * @return The method's return value.
     */
    public static Object invokeMethod(Object target, String methodName, Object... args) {
        Class<?>[] argTypes = new Class<?>[args.length];
        for (int i = 0; i < argTypes.length; i++) {
            if (args[i] != null) {
                argTypes[i] = args[i].getClass();
            }
        }

        try {
            Method method = findMethod(target.getClass(), methodName, argTypes);
            if (method == null) {
                throw new IllegalArgumentException(STRINGS[4]);
            }
            return method.invoke(target, args);
        } catch (Throwable t) {
            throw new RuntimeException(STRINGS[2] + methodName + STRINGS[1] + target + STRINGS[0] + args.length
                    + STRINGS[3], t);
        }
    }

    /**
     * Finds a public method on the given clazz; <code>null</code> argument types match any parameter.
     * @param clazzOld The class.
     * @param methodName The method name.
     * @param argsOld The argument types.
     * @return The method if found, else <code>null</code>.
     */
    public static Method findMethod(Class<?> clazzOld, String methodName, Class<?>... argsOld) {
        int ordinal = argsOld.length;
        for (Method method : clazzOld.getMethods()) {
            try {
                if (method.getName().equals(methodName) && method.getParameterTypes().length == ordinal) {
                    boolean matches = true;
                    Class<?>[] nu = method.getParameterTypes();
                    for (int i = 0; i < ordinal; i++) {
                        if (argsOld[i] == null) {
                            continue;
                        }
                        if (!nu[i].isAssignableFrom(argsOld[i])) {
                            matches = false;
                            break;
                        }
                    }
                    if (matches) {
                        return method;
                    }
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }
        }
        return null;
    }

}
