// Stand-in helper for the CyberEagle android library's Retained* activities (not served by any
// registry): copies the @Retained fields of an activity into a map and back.
package br.com.cybereagle.androidlibrary.ui;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import br.com.cybereagle.androidlibrary.annotation.Retained;

class RetainedFields {

    static Map<String, Object> save(Object activity) {
        Map<String, Object> values = new HashMap<String, Object>();
        try {
            for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(Retained.class)) {
                        field.setAccessible(true);
                        values.put(c.getName() + "." + field.getName(), field.get(activity));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    static void restore(Object activity, Object retained) {
        Map<String, Object> values = (Map<String, Object>) retained;
        try {
            for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    String key = c.getName() + "." + field.getName();
                    if (field.isAnnotationPresent(Retained.class) && values.containsKey(key)) {
                        field.setAccessible(true);
                        field.set(activity, values.get(key));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
