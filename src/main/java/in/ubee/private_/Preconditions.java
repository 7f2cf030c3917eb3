/*
 * Static argument checks and empty tests for strings and collections; the check methods throw
 * unchecked exceptions naming the argument.
 */
package in.ubee.private_;

import java.util.Collection;

/**
 * Static argument checks. They throw unchecked exceptions, so callers declare nothing.
 */
public class Preconditions {

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    public static void checkNotEmpty(String value, String name) {
        if (isEmpty(value)) {
            throw new IllegalArgumentException(name + " must not be empty");
        }
    }

    public static boolean isEmpty(String value) {
        // Null and a zero-length string both count as empty; whitespace does not.
        return value == null || value.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNullOrEmpty(String value) {
        return isEmpty(value);
    }

}
