/*
 * Builder for one reflective method call. The constructor fixes the receiver and the method name,
 * withArgument appends a parameter type and value in call order, and inClass switches to a static
 * call on a given class. invoke then resolves the method through ReflectionUtils.findMethod and
 * calls it.
 */
package in.ubee.private_;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MethodInvoker {


    private final String methodName;
    private final List<Class<?>> paramTypes;
    private final List<Object> args;
    private final Object target;
    private Class<?> targetClass;
    private boolean isStatic;
    private boolean forceAccessible;

    public MethodInvoker(Object target, String methodName) {
        this.target = target;
        this.methodName = methodName;
        paramTypes = new ArrayList<Class<?>>();
        args = new ArrayList<Object>();
        // With a null target, the class stays null until inClass sets it; invoking without that
        // fails with NoSuchMethodException.
        targetClass = target != null ? target.getClass() : null;
    }

    /**
     * paramType is matched exactly, not by assignability, so Context.class finds a method declared
     * with a Context parameter but not one declared with Object.
     */
    public <T> MethodInvoker withArgument(Class<T> paramType, T arg) {
        paramTypes.add(paramType);
        args.add(arg);
        return this;
    }

    public MethodInvoker inClass(Class<?> clazz) {
        isStatic = true;
        targetClass = clazz;
        return this;
    }

    public Object invoke() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?>[] typeArray = new Class<?>[paramTypes.size()];
        Class<?>[] parameterTypes = paramTypes.toArray(typeArray);
        Method method = ReflectionUtils.findMethod(targetClass, methodName, parameterTypes);
        if (forceAccessible) {
            method.setAccessible(true);
        }
        Object[] argArray = args.toArray();
        // Exceptions thrown by the called method come back wrapped in InvocationTargetException.
        return isStatic ? method.invoke(null, argArray) : method.invoke(target, argArray);
    }

}
