/*
 * Converts any JSON tree into plain Java values: null for JSON null, Boolean or String for those
 * primitives, a boxed number for numeric primitives, Object[] for arrays and HashMap for objects.
 * Array elements and object members are passed back to the context as Object, so nesting recurses
 * through whatever deserializer that Gson instance has registered for Object.
 */
package com.bravalin.service.rest.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class NaturalDeserializer implements JsonDeserializer<Object> {
    @Override
    public Object deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        if (json.isJsonNull()) {
            return null;
        } else if (json.isJsonPrimitive()) {
            return convertPrimitive(json.getAsJsonPrimitive());
        } else if (json.isJsonArray()) {
            return convertArray(json.getAsJsonArray(), context);
        } else {
            return convertObject(json.getAsJsonObject(), context);
        }
    }
    
    private Object convertPrimitive(final JsonPrimitive value) {
        if (value.isBoolean()) {
            return value.getAsBoolean();
        } else if (value.isString()) {
            return value.getAsString();
        }
        
        Object n = null;
        final BigDecimal d = value.getAsBigDecimal();
        
        // Whole numbers become Integer if they fit, otherwise Long if they fit, otherwise Double. Numbers with a nonzero
        // fraction become Double. For example, 5 and 5.0 give Integer, 3000000000 gives Long, and
        // 2.5 gives Double.
        try {
            // toBigIntegerExact throws when the fraction is nonzero, which sends the value
            // straight to the outer catch.
            d.toBigIntegerExact();
            try {
                n = d.intValueExact();
            } catch (final ArithmeticException arithmeticException) {
                // longValueExact can itself throw for a whole number beyond long range; that
                // exception escapes the inner catch and is caught by the outer one, which yields a
                // Double.
                n = d.longValueExact();
            }
        } catch (final ArithmeticException arithmeticException) {
            n = d.doubleValue();
        }
        
        return n;
    }
    
    private Object convertArray(final JsonArray json, final JsonDeserializationContext context) {
        // The resulting array keeps the length and element order of the JSON array.
        final Object[] array = new Object[json.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = context.deserialize(json.get(i), Object.class);
        }
        return array;
    }
    
    private Object convertObject(final JsonObject json, final JsonDeserializationContext context) {
        // A HashMap does not preserve the order of the JSON object's members.
        final Map<String, Object> map = new HashMap<String, Object>();
        for (final Map.Entry<String, JsonElement> entry : json.entrySet()) {
            map.put(entry.getKey(), context.deserialize(entry.getValue(), Object.class));
        }
        return map;
    }
}
