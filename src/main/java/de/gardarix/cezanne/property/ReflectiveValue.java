package de.gardarix.cezanne.property;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.util.CezanneClassLoader;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.swing.plaf.ColorUIResource;

/**
 * A value provider using reflection as lazy value resolution.
 * 
 * @param <T> The value type.
 */
@CodeGroup("cezanne-core")
public class ReflectiveValue<T> {

    /** The access control context captured on creation. */
    protected AccessControlContext accessContext = AccessController.getContext();

    /** The name of the corresponding class. */
    protected String className;

    /** The corresponding method name. May be <code>null</code>. */
    protected String methodName;

    /** Array of arguments to pass to the method on invocation. May be <code>null</code>. */
    protected Object[] args;

    /**
     * Create a new reflective value.
     * 
     * @param className The class name of the class to lookup.
     */
    public ReflectiveValue(String className) {
        this(className, (String) null);
    }

    /**
     * Create a new reflective value.
     * 
     * @param className The name of the class to load.
     * @param methodName The method name of the static method to invoke.
     */
    public ReflectiveValue(String className, String methodName) {
        this(className, methodName, null);
    }

    /**
     * Create a new reflective value with arguments.
     * 
     * @param className The name of the class to load.
     * @param methodName The method name of the static method to invoke.
     * @param args The arguments of the method.
     */
    public ReflectiveValue(String className, String methodName, Object[] args) {
        this.className = className;
        this.methodName = methodName;
        if (args != null) {
            this.args = args.clone();
        }
    }

    /**
     * Resolves the corresponding default value using reflection.
     * 
     * @param laf The corresponding look and feel.
     * @return The resolved value or <code>null</code>.
     */
    @SuppressWarnings("unchecked")
    public T resolve(final CezanneLookAndFeel laf) {
        return (T) AccessController.doPrivileged(new PrivilegedAction() {
            @Override
            public Object run() {
                Class<?> cls;
                try {
                    cls = CezanneClassLoader.get().loadClass(className);

                    if (methodName != null) {
                        Class<?>[] types = paramTypes(args);
                        Method m = cls.getMethod(methodName, types);
                        return m.invoke(cls, args);

                    } else {
                        Class<?>[] types = paramTypes(args);
                        Constructor<?> c = cls.getConstructor(types);
                        return c.newInstance(args);
                    }
                } catch (Exception e) {
                    return null;
                }
            }
        }, accessContext);
    }

    /**
     * Create a type array for the type of the given parameters.
     * 
     * @param arguments The arguments.
     * @return The corresponding array of types or <code>null</code>.
     */
    protected Class<?>[] paramTypes(Object[] arguments) {
        if (arguments == null) {
            return null;
        }

        Class<?>[] types = new Class<?>[arguments.length];
        for (int i = 0; i < arguments.length; i++) {
            Class<?> c = arguments[i] == null ? null : arguments[i].getClass();
            if (c == Integer.class) {
                types[i] = int.class;
            } else if (c == Boolean.class) {
                types[i] = boolean.class;
            } else if (arguments[i] instanceof ColorUIResource) {
                types[i] = Color.class;
            } else {
                types[i] = arguments[i].getClass();
            }
        }
        return types;
    }

}
