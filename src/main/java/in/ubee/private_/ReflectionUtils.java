/*
 * Looks up a method by exact name and parameter types, first on a class and then on each
 * superclass in turn, returning the first match.
 */
package in.ubee.private_;

import java.lang.reflect.Method;

public final class ReflectionUtils {

    /**
     * getDeclaredMethod finds non-public methods too, but only those declared on that exact class,
     * which is why the search walks up the superclasses. Interfaces are never searched. A null
     * class, or no match anywhere, throws NoSuchMethodException without a message.
     */
    public static Method findMethod(Class<?> clazz, String methodName, Class<?>... types) throws NoSuchMethodException {
        Class<?> searchType = clazz;
        while (searchType != null) {
            try {
                Method method = searchType.getDeclaredMethod(methodName, types);
                return method;
            } catch (NoSuchMethodException e) {
                searchType = searchType.getSuperclass();
            }
        }
        throw new NoSuchMethodException();
    }

}
