package de.gardarix.cezanne.util;

import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.lang.reflect.Method;

/**
 * Wraps a method call on the object and method level.
 * 
 *
 * @param <OWNER> the type declaring the method
 * @param <RETURN> the method return type
 */
@CodeGroup("cezanne-util")
public abstract class MethodCall<OWNER, RETURN> {

    /**
     * The logger.
     */
    protected static final Logger LOG = Logger.getLogger(MethodCall.class);

    /**
     * The owner class.
     */
    protected SafeType ownerType;

    /**
     * The method name.
     */
    protected String methodName;

    /**
     * The method parameter types.
     */
    protected SafeType[] paramTypes;

    /**
     * A default return value in case the method could not be invoked.
     */
    protected RETURN defaultValue;

    /**
     * The resolved method.
     */
    protected Method method;

    /**
     * True when the method was resolved.
     */
    protected boolean resolved;

    /**
     * Creates a method invoker.
     * @param ownerType the owner class
     * @param methodName the method name
     * @param paramTypes the parameter types
     * @param defaultValue a default
     */
    public MethodCall(SafeType ownerType, String methodName, SafeType[] paramTypes, RETURN defaultValue) {
        super();
        this.ownerType = ownerType;
        this.methodName = methodName;
        this.paramTypes = paramTypes;
        this.defaultValue = defaultValue;
    }

    /**
     * @return true when this wrapper method is available (i.e. could be resolved)
     */
    public boolean isAvailable() {
        return resolveMethod() != null;
    }

    /**
     * Resolves and returns the method object.
     * @return the method object
     */
    protected Method resolveMethod() {
        if (!resolved) {
            try {
                Class<?>[] paramTypes2 = new Class<?>[paramTypes.length];
                for (int i = 0; i < paramTypes2.length; i++) {
                    paramTypes2[i] = paramTypes[i].getType();
                }
                method = this.ownerType.getType().getDeclaredMethod(methodName, paramTypes2);
                method.setAccessible(true);
            } catch (Throwable e) {
                method = null;
            }
            resolved = true;
        }
        return method;
    }

    /**
     * Invokes the method protected.
     * @param owner the owner object
     * @param args the method parameters
     * @return the value, or the default value if the method could not be invoked
     */
    public RETURN call(Object owner, Object[] args) {
        Method method2 = resolveMethod();
        if (method2 != null) {
            try {
                return (RETURN) method2.invoke(owner, args);
            } catch (Throwable e) {
                // falls back to the default value
            }
        }
        return this.defaultValue;
    }

    /**
     * A methodcall wrapper with 0 parameters.
     * 
     *
     * @param <OWNER>    owner type
     * @param <RETURN>   return type
    */
    public static class Call0<OWNER, RETURN> extends MethodCall<OWNER, RETURN> {

        /**
         * Default ctor.
         * @param ownerType the owner type class
         * @param methodName the method name
         * @param defaultValue a default value
         */
        public Call0(Class<? super OWNER> ownerType, String methodName, RETURN defaultValue) {
            this(new SafeType(ownerType), methodName, defaultValue);
        }

        /**
         * Default ctor.
         * @param ownerType the owner type class
         * @param methodName the method name
         * @param defaultValue a default value
         */
        public Call0(SafeType ownerType, String methodName, RETURN defaultValue) {
            super(ownerType, methodName, new SafeType[]{}, defaultValue);
        }

        /**
         * Invokes this wrapper's method.
         * @param owner the owner object
         * @return the method return value
         */
        public RETURN invoke0(OWNER owner) {
            return this.call(owner, null);
        }

    }

    /**
     * A methodcall wrapper with 1 parameter.
     * 
     *
     * @param <OWNER>   owner type
     * @param <RETURN>   return type
     * @param <ARG1>    parameter type
     */
    public static class Call1<OWNER, RETURN, ARG1> extends MethodCall<OWNER, RETURN> {

        /**
         * Default ctor.
         * @param ownerType owner class
         * @param methodName method name
         * @param arg1type parameter class
         * @param defaultValue a default value
         */
        public Call1(Class<? super OWNER> ownerType, String methodName, Class<? super ARG1> arg1type, RETURN defaultValue) {
            this(new SafeType(ownerType), methodName, new SafeType(arg1type), defaultValue);
        }

        /**
         * Default ctor.
         * @param ownerType owner class
         * @param methodName method name
         * @param arg1type parameter type
         * @param defaultValue a default value
         */
        public Call1(SafeType ownerType, String methodName, SafeType arg1type, RETURN defaultValue) {
            super(ownerType, methodName, new SafeType[]{arg1type}, defaultValue);
        }

        /**
         * Invokes the wrapper method.
         * @param owner owner object
         * @param param1 the parameter
         * @return the method return value
         */
        public RETURN invoke1(OWNER owner, ARG1 param1) {
            return this.call(owner, new Object[]{param1});
        }

    }

    /**
     * A methodcall wrapper with 2 parameters.
     * 
     *
     * @param <OWNER>   owner class
     * @param <RETURN>   return type
     * @param <ARG1>   first parameter type
     * @param <ARG2>    second parameter type
     */
    public static class Call2<OWNER, RETURN, ARG1, ARG2> extends MethodCall<OWNER, RETURN> {

        /**
         * Default ctor.
         * @param ownerType the owner class
         * @param methodName the method name
         * @param arg1type the first parameter type
         * @param arg2type the second parameter type
         * @param defaultValue a default value
         */
        public Call2(Class<? super OWNER> ownerType, String methodName, Class<? super ARG1> arg1type, Class<? super ARG2> arg2type, RETURN defaultValue) {
            this(new SafeType(ownerType), methodName, new SafeType(arg1type), new SafeType(arg2type), defaultValue);
        }

        /**
         * Default ctor.
         * @param ownerType the owner type
         * @param methodName the method name
         * @param arg1type the first parameter type
         * @param arg2type the second parameter type
         * @param defaultValue a default value
         */
        public Call2(SafeType ownerType, String methodName, SafeType arg1type, SafeType arg2type, RETURN defaultValue) {
            super(ownerType, methodName, new SafeType[]{arg1type, arg2type}, defaultValue);
        }

        /**
         * Invokes this wrapper's method.
         * @param owner the owner object
         * @param param1 the first parameter
         * @param param2 the second parameter
         * @return the method's return value
         */
        public RETURN invoke2(OWNER owner, ARG1 param1, ARG2 param2) {
            return this.call(owner, new Object[]{param1, param2});
        }

    }

    /**
     * A methodcall wrapper with 3 parameters.
     * 
     *
     * @param <OWNER>    owner type
     * @param <RETURN>   return type
     * @param <ARG1>    first parameter type
     * @param <ARG2>    second parameter type
     * @param <ARG3>    third parameter type
     */
    public static class Call3<OWNER, RETURN, ARG1, ARG2, ARG3> extends MethodCall<OWNER, RETURN> {

        /**
         * Default ctor.
         * @param ownerType owner class
         * @param methodName the method name
         * @param arg1type first parameter type
         * @param arg2type second parameter type
         * @param arg3type third parameter type
         * @param defaultValue a default value
         */
        public Call3(Class<? super OWNER> ownerType, String methodName, Class<? super ARG1> arg1type, Class<? super ARG2> arg2type, Class<? super ARG3> arg3type, RETURN defaultValue) {
            this(new SafeType(ownerType), methodName, new SafeType(arg1type), new SafeType(arg2type), new SafeType(arg3type), defaultValue);
        }

        /**
         * Default ctor.
         * @param ownerType owner type
         * @param methodName the method name
         * @param arg1type first parameter type
         * @param arg2type second parameter type
         * @param arg3type third parameter type
         * @param defaultValue a default value
         */
        public Call3(SafeType ownerType, String methodName, SafeType arg1type, SafeType arg2type, SafeType arg3type, RETURN defaultValue) {
            super(ownerType, methodName, new SafeType[]{arg1type, arg2type, arg3type}, defaultValue);
        }

        /**
         * Invokes this wrapper's method.
         * @param owner the owner
         * @param param1 first parameter
         * @param param2 second parameter
         * @param param3 third parameter
         * @return the method return value
         */
        public RETURN invoke3(OWNER owner, ARG1 param1, ARG2 param2, ARG3 param3) {
            return this.call(owner, new Object[]{param1, param2, param3});
        }

    }

}
