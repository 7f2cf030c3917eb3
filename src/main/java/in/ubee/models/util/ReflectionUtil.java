package in.ubee.models.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Field lookup over a class and its superclasses. Every field returned is made accessible, so
 * JsonMapper can read and write private fields.
 */
public final class ReflectionUtil {

    public static Field[] getFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> type = clazz; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields.toArray(new Field[fields.size()]);
    }

    public static Field getField(Class<?> clazz, String name) throws NoSuchFieldException {
        for (Class<?> type = clazz; type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

}
