/*
 * Finds one public method by name, argument values and expected return type at construction, then
 * calls it reflectively on views. findMethod compares the runtime classes of the stored args with
 * each candidate's parameters, with boxed and primitive types equated through unwrapPrimitive.
 * invoke calls the method only on views assignable to its declaring class, and returns null
 * otherwise.
 */
package o;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveCaller {
    /**
     * Maps each of the eight wrapper classes to its primitive type and returns any other class
     * unchanged, so Integer.class and int.class compare equal once unwrapped.
     */
    static Class<?> unwrapPrimitive(Class<?> clazz) {
        Class<?> type;
        if (clazz == Byte.class) {
            type = Byte.TYPE;
        } else {
            if (clazz == Short.class) {
                type = Short.TYPE;
            } else {
                if (clazz == Integer.class) {
                    type = Integer.TYPE;
                } else {
                    if (clazz == Long.class) {
                        type = Long.TYPE;
                    } else {
                        if (clazz == Float.class) {
                            type = Float.TYPE;
                        } else {
                            if (clazz == Double.class) {
                                type = Double.TYPE;
                            } else {
                                if (clazz == Boolean.class) {
                                    type = Boolean.TYPE;
                                } else {
                                    if (clazz == Character.class) {
                                        type = Character.TYPE;
                                    } else {
                                        type = clazz;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return type;
    }

    private final String methodName;
    final Method method;
    final Object[] args;
    private final Class<?> returnType;
    private final Class<?> declaringClass;

    /**
     * Throws NoSuchMethodException when no public method of clazz matches the name, the args and
     * the return type.
     */
    public ReflectiveCaller(Class<?> clazz, String methodName, Object[] args, Class<?> returnType) throws NoSuchMethodException {
        this.methodName = methodName;
        this.args = args;
        this.returnType = returnType;
        this.method = findMethod(clazz);
        if (this.method == null) {
            throw new NoSuchMethodException("Method " + clazz.getName() + "." + methodName + " doesn't exit");
        }
        this.declaringClass = this.method.getDeclaringClass();
    }

    @Override
    public final String toString() {
        return "[Caller " + this.methodName + "(" + this.args + ")]";
    }

    /**
     * Returns null when the view is not an instance of the declaring class and also when
     * invocation throws, so a null result cannot tell these apart from a method that returns null.
     * callArgs are passed as given; the stored args are not used here.
     */
    public final Object invoke(View view, Object[] callArgs) {
        Object result = null;
        Class cls = view.getClass();
        if (this.declaringClass.isAssignableFrom(cls)) {
            try {
                result = this.method.invoke(view, callArgs);
            } catch (IllegalAccessException e) {
                this.method.getName();
                DebugLog.reflectionFailed();
            } catch (IllegalArgumentException e2) {
                this.method.getName();
                DebugLog.reflectionFailed();
            } catch (InvocationTargetException e3) {
                this.method.getName();
                DebugLog.reflectionFailed();
            }
        }
        return result;
    }

    private Method findMethod(Class<?> clazz) {
        boolean matches;
        // Reads the runtime class of each arg, so no element of args may be null, and the
        // signature comes from the values rather than from declared types.
        Class[] argTypes = new Class[this.args.length];
        for (int i = 0; i < this.args.length; i++) {
            argTypes[i] = this.args[i].getClass();
        }
        for (Method method : clazz.getMethods()) {
            String name = method.getName();
            Class[] parameterTypes = method.getParameterTypes();
            // Return types are compared after unwrapping. Integer.class accepts a method returning
            // int, but isAssignableFrom between two different primitives is false, so asking for
            // long rejects a method returning int.
            if (name.equals(this.methodName) && parameterTypes.length == this.args.length && unwrapPrimitive(this.returnType).isAssignableFrom(unwrapPrimitive(method.getReturnType()))) {
                boolean parametersMatch = true;
                for (int i2 = 0; i2 < parameterTypes.length && parametersMatch; i2++) {
                    // An Integer arg unwraps to int and matches an int or Integer parameter, and a
                    // String arg matches an Object parameter. The first method in getMethods order
                    // that passes every check is returned.
                    parametersMatch = unwrapPrimitive(parameterTypes[i2]).isAssignableFrom(unwrapPrimitive(argTypes[i2]));
                }
                if (parametersMatch) {
                    matches = true;
                } else {
                    matches = false;
                }
                if (matches) {
                    return method;
                }
            }
        }
        return null;
    }
}
