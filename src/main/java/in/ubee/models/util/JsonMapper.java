/*
 * Converts between model objects and org.json values by reflection, keeping no state between
 * calls. Serialization starts at toJson, which keeps only fields carrying JsonField and sends each
 * one, by declared type, to a simple, HashMap, Iterable or nested writer; Jsonable objects met
 * along the way serialize themselves. Deserialization starts at fillFromString or fillFromJson,
 * which send fields, by exact declared type, to the list, set, map or single-value readers; array
 * elements pass through readArrayElement. Generic fields must name plain classes as type
 * arguments, because element and value classes are read from those arguments. The remaining public
 * helpers move whole collections and string maps in and out of JSON.
 */
package in.ubee.models.util;

import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.models.util.JsonModel.JsonField;
import in.ubee.private_.Preconditions;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonMapper {

    /*Parse an object (Object) to a JSON representation using reflection library to map
    the object properties to a corresponding JSON representation. Only fields annotated
    with JsonField are serialized.*/
    public static JSONObject toJson(Object object) {
        // A null input yields null rather than an empty object; otherwise every
        // JsonField-annotated field that ReflectionUtil.getFields returns is considered.
        JSONObject json = null;
        if (object != null) {
            json = new JSONObject();
            Field[] fields = ReflectionUtil.getFields(object.getClass());
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                JsonField annotation = field.getAnnotation(JsonField.class);
                if (annotation != null) {
                    String name = annotation.key();
                    // A failure while converting one field is caught below and only drops that
                    // field's key; the rest of the object is still written.
                    try {
                        Object value = (Object) fieldValue(object, field);
                        // Null field values are left out, so the key is absent rather than holding
                        // JSON null.
                        if (value != null) {
                            json.put(name, value);
                        }
                    } catch (IllegalAccessException | IllegalArgumentException | JSONException | InvalidMappingException exception){
                    }
                }
            }
        }
        return json;
    }

    /**
     * Branch order matters: simple types come first, then HashMap and its subtypes, then anything
     * Iterable, and every other type is treated as a nested object. For example, a List<String>
     * field lands in arrayValue, while a field holding another model object lands in nestedValue.
     */
    private static Object fieldValue(Object object, Field field) throws InvalidMappingException, IllegalAccessException {
        Class<?> type = field.getType();
        return isSimpleType(type) ? primitiveFieldValue(object, field) :
               (HashMap.class.isAssignableFrom(type)) ? mapValue(object, field) :
               (Iterable.class.isAssignableFrom(type)) ? arrayValue(object, field) :
               nestedValue(object, field);
    }

    private static Object primitiveFieldValue(Object object, Field field) throws IllegalAccessException {
        return field.get(object);
    }

    private static Object nestedValue(Object object, Field field) throws InvalidMappingException, IllegalAccessException {
        Object object1 = field.get(object);
        // A Jsonable value writes itself and anything else is reflected over recursively; a null
        // value maps to null, so toJson omits the key.
        return object1 instanceof Jsonable ? ((Jsonable) object1).toJson() : toJson(object1);
    }

    /**
     * The field must be declared with class type arguments, such as HashMap<String, Integer>,
     * because both the key and value classes are read from its generic signature.
     */
    private static JSONObject mapValue(Object object, Field field) throws InvalidMappingException, IllegalAccessException {
        HashMap<String, ?> map = (HashMap<String, ?>) field.get(object);
        final JSONObject result;
        if (map != null) {
            final Class<?> keyType;
            final Class<?> valueType;
            Type genericType = field.getGenericType();
            ParameterizedType params =  (ParameterizedType) genericType;
            keyType = (Class<?>) params.getActualTypeArguments()[0];
            valueType = (Class<?>) params.getActualTypeArguments()[1];

            // A non-String key type raises IllegalArgumentException, which toJson catches, so that
            // map field is simply left out of the output.
            if(keyType != String.class){
                throw new IllegalArgumentException("The keys of the hashmap must be of the type String.");
            }else{
                result = new JSONObject();
                for (String key : map.keySet()) {
                    Object value = map.get(key);
                    try {
                        // The declared value type decides the branch, not each value's runtime
                        // class. Simple values are stored as they are, and any other value is
                        // reflected over with toJson, even if it implements Jsonable.
                        if(isSimpleType(valueType)){
                            result.put(key, value);
                        }else{
                            result.put(key, JsonMapper.toJson(value));
                        }
                    } catch (JSONException exception) {
                        // toJson also catches this exception, so a failed put drops the whole map
                        // field.
                        throw new InvalidMappingException("Invalid key or child values to put in HashMap.", exception);
                    }
                }
            }

        } else {
            result = null;
        }
        return result;
    }

    private static JSONArray arrayValue(Object object, Field field) throws InvalidMappingException, IllegalAccessException {
        Iterable<?> array = (Iterable<?>) field.get(object);
        JSONArray value;
        if (array != null) {
            value = new JSONArray();
            // The first type argument decides whether items are stored raw; otherwise each item's
            // own Jsonable implementation takes priority over reflection.
            ParameterizedType listType = (ParameterizedType) field.getGenericType();
            Class<?> childType = (Class<?>) listType.getActualTypeArguments()[0];
            for (Object item : array) {
                if(isSimpleType(childType)){
                    value.put(item);
                }else if(item instanceof Jsonable){
                    value.put(((Jsonable)item).toJson());
                }else{
                    value.put(JsonMapper.toJson(item));
                }
            }
        } else {
            value = null;
        }
        return value;
    }

    /**
     * Parses the text as a JSON object first and, only if that parse fails, as a top-level array.
     * For example, {"a":1} fills fields by key, while [1,2] goes to the model's list field.
     * InvalidMappingException is thrown only when neither parse succeeds, and it wraps the array
     * parse error.
     */
    public static void fillFromString(String contentString, Object model) throws InvalidMappingException {
        Preconditions.checkNotEmpty(contentString, "contentString");
        Preconditions.checkNotNull(model, "model");
        try {
            JSONObject response = new JSONObject(contentString);
            JsonMapper.fillFromJson(response, model);
        } catch (JSONException firstException) {
            try {
                JSONArray arrayList = new JSONArray(contentString);
                fillListField(model, arrayList);
            } catch (JSONException e) {
                throw new InvalidMappingException("Json is invalid.",
                        e);
            }

        }
    }

    /**
     * Fields are routed by exact declared type. List, Set and HashMap fields use the collection
     * readers, while a field declared as, say, ArrayList falls through to readValue. Each field is
     * handled on its own: reflection and argument errors are caught and leave that field as it
     * was.
     */
    public static void fillFromJson(JSONObject json, Object model) throws InvalidMappingException {
        Field[] fields = ReflectionUtil.getFields(model.getClass());
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            JsonField annotation = field.getAnnotation(JsonField.class);
            // Fields without the annotation are never touched.
            if (annotation == null) continue;
            String name = annotation.key();
            try {
                if (field.getType() == List.class) {
                    setListField(model, field, json.getJSONArray(name));
                } else if (field.getType() == Set.class) {
                    setSetField(model, field, json.getJSONArray(name));
                } else if(field.getType() == HashMap.class){
                    setMapField(model, field, json.getJSONObject(name));
                }else {
                    setFieldValue(model, field, json, name);
                }
            } catch (IllegalAccessException | InstantiationException firstException) {

            } catch (IllegalArgumentException | InvocationTargetException e) {

            } catch (JSONException e) {
                // A JSONException here means the key is missing or holds the wrong JSON type. A
                // required field turns it into InvalidMappingException naming the field, while an
                // optional field keeps its current value.
                if (annotation.required()) {
                    throw new InvalidMappingException(field.getName()
                            + " is required.", e);
                } else if (!e.getMessage().contains("No value for")) {

                }
            }
        }
    }

    // A top-level JSON array fills the model's field named "list".
    private static void fillListField(Object model, JSONArray json)
            throws InvalidMappingException {
        // Any reflection failure during the lookup or the set is caught and leaves the model
        // unchanged. A JSONException can only come from setListField after the lookup succeeded,
        // so field is set when the required flag is checked.
        Field field = null;
        try {
            field = ReflectionUtil.getField(model.getClass(),
                    "list");
            setListField(model, field, json);
        } catch (NoSuchFieldException | IllegalArgumentException
                | IllegalAccessException | InstantiationException firstException) {

        } catch (JSONException e) {
            if (field.getAnnotation(JsonField.class).required()) {
                throw new InvalidMappingException(field.getName()
                        + " is required.", e);
            } else if (!e.getMessage().contains("No value for")) {

            }
        }
    }

    private static void setFieldValue(Object model, Field field,
                                      JSONObject json, String name) throws InvalidMappingException,
            IllegalAccessException, InstantiationException, InvocationTargetException, JSONException {
        // Whatever readValue returns is written to the field, including null.
        field.set(model, readValue(json, field.getType(), name));
    }

    private static Object readValue(JSONObject json, Class<?> type,
                                    String name) throws InvalidMappingException, InstantiationException,
            InvocationTargetException, JSONException {
        Object value = null;
        // For String and nested types, isNull is true both for an absent key and for JSON null, so
        // both cases yield null without a JSONException. The numeric and boolean getters instead
        // throw JSONException when the key is missing.
        if (type == String.class) {
            if (!json.isNull(name)) {
                value = json.getString(name);
            }
        } else if (type == boolean.class || type == Boolean.class) {
            value = json.getBoolean(name);
        } else if (type == int.class || type == Integer.class) {
            value = json.getInt(name);
        } else if (type == double.class || type == Double.class) {
            value = json.getDouble(name);
        } else if (type == float.class || type == Float.class) {
            // Floats are read as double and then narrowed, so 2.5 becomes 2.5f.
            value = (float) json.getDouble(name);
        } else if (type == long.class || type == Long.class) {
            value = json.getLong(name);
        } else {
            if (!json.isNull(name)) {
                Object element;
                try {
                    // Any type reaching here needs a no-argument constructor, which may be
                    // private. Without one, newInstanceOf throws IllegalAccessException and this
                    // method returns null.
                    element = newInstanceOf(type);
                } catch (IllegalAccessException e) {
                    return value;
                }
                value = element;
                // Only Jsonable types are accepted, and the instance fills itself from the nested
                // object under name. Other types raise IllegalArgumentException, which
                // fillFromJson catches before the field is set.
                if (element instanceof Jsonable) {
                    JSONObject json2 = json.getJSONObject(name);
                    ((Jsonable) element).fromJson(json2);
                } else {
                    throw new IllegalArgumentException(
                            "The field named " + name + " must be Jsonable");
                }

            }
        }
        return value;
    }

    private static void setListField(Object model, Field field, JSONArray json)
            throws InvalidMappingException, IllegalAccessException,
            InstantiationException, JSONException {
        // The element class is the field's first type argument, so a List<Foo> field decodes each
        // entry as a Foo.
        Type listType = field.getGenericType();
        field.set(model,
                readList(json, (Class<?>) ((ParameterizedType) listType)
                        .getActualTypeArguments()[0]));
    }

    private static List<?> readList(JSONArray json, Class<?> type)
            throws InvalidMappingException, IllegalAccessException,
            InstantiationException, JSONException {
        // Vector is presized to the array length; entries keep JSON order, and JSON nulls become
        // null elements.
        List<Object> list = new Vector<>(json.length());
        for (int i = 0; i < json.length(); i++) {
            list.add(readArrayElement(type, json, i));
        }
        return list;
    }

    private static void setSetField(Object model, Field field, JSONArray json)
            throws InvalidMappingException, IllegalAccessException,
            InstantiationException, JSONException {

        field.set(model, readSet(json, (Class<?>) ((ParameterizedType) field
                .getGenericType()).getActualTypeArguments()[0]
        ));
    }

    private static Set<?> readSet(JSONArray json, Class<?> type) throws InvalidMappingException,
            IllegalAccessException, InstantiationException, JSONException {
        // Duplicates collapse: the array [1,1,2] read as Integer yields a set of two values.
        Set<Object> set = new HashSet<>(json.length());
        for (int i = 0; i < json.length(); i++) {
            set.add(readArrayElement(type, json, i));
        }
        return set;
    }

    private static void setMapField(Object model, Field field, JSONObject json)
            throws InvalidMappingException, IllegalAccessException,
            InstantiationException, JSONException {
        final Class<?> keyType;
        final Class<?> valueType;
        Type genericType = field.getGenericType();
        ParameterizedType params =  (ParameterizedType) genericType;
        keyType = (Class<?>) params.getActualTypeArguments()[0];
        // Both type arguments must be classes, and only the value type affects decoding, because
        // the map's keys are always the JSON object's string keys.
        valueType = (Class<?>) params.getActualTypeArguments()[1];

        field.set(model, readMap(json,keyType,valueType));
    }

    private static HashMap<?,?> readMap(JSONObject json, Class<?> keyType, Class<?> valueType)
            throws InvalidMappingException, IllegalAccessException,
            InstantiationException, JSONException {
        // Keys come straight from the JSON object, so the result is always a String-keyed map
        // sized to the key count.
        HashMap<String, Object> map = new HashMap<>(json.length());
        Iterator<String> iterator = json.keys();
        while(iterator.hasNext()){
            String key = iterator.next();
            //Value can be: a Map representation of a Jsonable Object, a String, a List, or a simple type.
            Object value = null;
            // Each value is decoded by the declared value type; a missing or mismatched value
            // throws JSONException, which fillFromJson handles.
            if(valueType == String.class){
                value = json.getString(key);
            }else if(valueType == int.class || valueType == Integer.class){
                value = json.getInt(key);
            }else if(valueType == boolean.class || valueType == Boolean.class){
                value = json.getBoolean(key);
            }else if(valueType == double.class || valueType == Double.class){
                value = json.getDouble(key);
            }else if(valueType == float.class || valueType == Float.class){
                value = (float) json.getDouble(key);
            }else if(valueType == long.class || valueType == Long.class){
                value = json.getLong(key);
            }else if(valueType == List.class){
                value = readList(json.getJSONArray(key), valueType);
            }else{
                // Other value types need an accessible no-argument constructor, and they are
                // filled by reflection through fillFromJson, not through Jsonable.fromJson.
                value = valueType.newInstance();
                fillFromJson(json.getJSONObject(key), value);
            }
            map.put(key, value);
        }
        return map;
    }

    private static Object readArrayElement(Class<?> type, JSONArray json,
                                           int index) throws InvalidMappingException, IllegalAccessException,
            InstantiationException, JSONException {
        Object value;
        // JSON null entries become null elements whatever the element type is.
        if (json.isNull(index)) {
            value = null;
        } else if (type == List.class) {
            value = readList(json.getJSONArray(index), type);
        } else if (type == Set.class) {
            value = readSet(json.getJSONArray(index), type);
        } else if (type == String.class) {
            value = json.getString(index);
        } else if (type == boolean.class || type == Boolean.class) {
            value = json.getBoolean(index);
        } else if (type == int.class || type == Integer.class) {
            value = json.getInt(index);
        } else if (type == double.class || type == Double.class) {
            value = json.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            value = (float) json.getDouble(index);
        } else if (type == long.class || type == Long.class) {
            value = json.getLong(index);
        } else {
            // Other element classes need an accessible no-argument constructor and must implement
            // Jsonable; otherwise IllegalArgumentException is thrown, naming the created instance.
            value = type.newInstance();
            if (value instanceof Jsonable) {
                JSONObject json2 = json.getJSONObject(index);
                ((Jsonable) value).fromJson(json2);
                fillFromJson(json.getJSONObject(index), value);
            } else {
                throw new IllegalArgumentException("The field type "
                        + value + " must be Jsonable");
            }
        }
        return value;
    }

    /**
     * Primitives, String, and the Long, Double, Float, Integer and Boolean wrappers count as
     * simple. Other wrappers, such as Short, are not simple here, so callers treat them as nested
     * objects.
     */
    private static boolean isSimpleType(Class<?> type) {
        return type.isPrimitive() ||
                type == String.class ||
                type == Long.class ||
                type == Double.class ||
                type == Float.class ||
                type == Integer.class ||
                type == Boolean.class;
    }

    /**
     * Reads the array under rootTag and appends one new instance per element; Jsonable instances
     * fill themselves, and the rest are filled by reflection. Errors end the loop without being
     * thrown, so elements added before the failure stay: with three elements where the second is
     * not an object, the collection gains only the first. A missing rootTag leaves the collection
     * unchanged.
     */
    public static <T> Collection<T> fillCollection(JSONObject json, Class<T> type, String
            rootTag, Collection<T> collection) throws InvalidMappingException {
        try{
            JSONArray placementGroupArray = json.getJSONArray(rootTag);
            for(int i = 0; i < placementGroupArray.length(); i++) {
                T placementGroup = type.newInstance();
                if(placementGroup instanceof Jsonable){
                    ((Jsonable) placementGroup).fromJson(placementGroupArray.getJSONObject(i));
                }else{
                    JsonMapper.fillFromJson(placementGroupArray.getJSONObject(i), placementGroup);
                }
                collection.add(placementGroup);
            }
        } catch(InstantiationException | IllegalAccessException | JSONException e) {
        }

        return collection;
    }

    /**
     * Wraps the items in an array under rootTag: each Jsonable item writes itself, simple values
     * are stored raw, and anything else is reflected over.
     */
    public static JSONObject toJsonObject(Collection<?> collection, String rootTag) throws InvalidMappingException {
        JSONObject json = new JSONObject();
        try {
            JSONArray collectionArray = new JSONArray();
            for(Object item : collection){
                if(item instanceof Jsonable){
                    collectionArray.put(((Jsonable)item).toJson());
                }else if(isSimpleType(item.getClass())){
                    collectionArray.put(item);
                }else{
                    collectionArray.put(JsonMapper.toJson(item));
                }
            }
            json.put(rootTag, collectionArray);
        } catch(JSONException e) {
            throw new InvalidMappingException(JsonModel.class.getSimpleName() + " " + e.getMessage(), e);
        }
        if (!json.has(rootTag)) {
            throw new InvalidMappingException(JsonModel.class.getSimpleName() + " json mapping has failed");
        }
        return json;
    }

    /**
     * Runs the same element loop as fillCollection, but over an array passed in directly; a
     * failure likewise ends the loop silently and keeps the items already added.
     */
    public static <T> Collection<T> fillCollectionFromArray(JSONArray json, Class<T> type, Collection<T> collection) throws InvalidMappingException {
        try{
            for(int i = 0; i < json.length(); i++) {
                T item = type.newInstance();
                if(item instanceof Jsonable){
                    ((Jsonable) item).fromJson(json.getJSONObject(i));
                }else{
                    JsonMapper.fillFromJson(json.getJSONObject(i), item);
                }
                collection.add(item);
            }
        } catch(InstantiationException | IllegalAccessException | JSONException e) {
        }

        return collection;
    }

    /**
     * Applies the same per-item rules as toJsonObject, but returns the bare array without a root
     * key.
     */
    public static JSONArray toJsonArray(Collection<?> collection) throws InvalidMappingException {
        JSONArray  collectionArray = new JSONArray();
        for(Object item : collection){
            if(item instanceof Jsonable){
                collectionArray.put(((Jsonable)item).toJson());
            }else if(isSimpleType(item.getClass())){
                collectionArray.put(item);
            }else{
                collectionArray.put(JsonMapper.toJson(item));
            }
        }
        return collectionArray;
    }

    /**
     * Scans the declared constructors, so a class's no-argument constructor is used even when it
     * is private. A class without one yields IllegalAccessException.
     */
    private static Object newInstanceOf(Class<?> type) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        Object result = null;
        for (Constructor<?> ctor : type.getDeclaredConstructors()) {
            Constructor<?> privCtor = ctor;
            if(privCtor.getParameterTypes().length == 0) {
                privCtor.setAccessible(true);
                result = privCtor.newInstance();
            }
        }
        if(result == null) {
            throw new IllegalAccessException("Missing empty constructor for class " + type);
        }
        return result;
    }

    /**
     * Every value is read with getString, and a JSONException from that call stops the conversion
     * and propagates to the caller.
     */
    public static HashMap<String, String> toStringMap(JSONObject jsonObject) throws JSONException {
        HashMap<String,String> map = new HashMap<String,String>();
        for(Iterator iterator = jsonObject.keys(); iterator.hasNext();){
            String key = (String)iterator.next();
            map.put(key, jsonObject.getString(key));
        }
        return map;
    }

    public static JSONObject fromStringMap(HashMap<String, String> hashMap) throws JSONException {
        JSONObject json = new JSONObject();
        for(String key : hashMap.keySet()){
            json.put(key, hashMap.get(key));
        }
        return json;
    }

    public static JSONArray stringsToJsonArray(Collection<String> strings){
        JSONArray jsonArray = new JSONArray();
        for(String string : strings){
            jsonArray.put(string);
        }
        return jsonArray;
    }

    /**
     * Appends each entry, in array order, to the caller's collection and returns that same
     * collection.
     */
    public static Collection<String> fillStrings(JSONArray jsonArray, Collection<String> stringList) throws JSONException {

        for(int i = 0; i < jsonArray.length(); i++) {
            String item = jsonArray.getString(i);
            stringList.add(item);
        }

        return stringList;
    }
}
