package in.ubee.models.util;

import in.ubee.models.exceptions.InvalidMappingException;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.json.JSONObject;

/**
 * Models extend this to get reflective mapping from JsonField annotations. Subclasses that
 * implement fromJson or toJson themselves replace it.
 */
public abstract class JsonModel implements Jsonable, Serializable {

    /*** Default constructor */
    public JsonModel() {
    }

    /**
     * Constructor
     * 
     * @param json
     *          json payload to fill this model with
     * @throws InvalidMappingException
     */
    public JsonModel(JSONObject json) throws InvalidMappingException {
        // Runs before subclass field initializers, so any field with an initializer is overwritten
        // after being filled here.
        fromJson(json);
    }

    /**
     * Fill this model object from a String that contains Json data
     * 
     * @param contentString
     *          content string json
     * @return this
     * @throws InvalidMappingException
     */
    public JsonModel fillFromString(String contentString) throws InvalidMappingException {
        // Returns this so calls can be chained; a failed parse may leave fields partly filled.
        JsonMapper.fillFromString(contentString, this);
        return this;
    }

    @Override
    public void fromJson(JSONObject json) throws InvalidMappingException {
        JsonMapper.fillFromJson(json, this);
    }

    @Override
    public JSONObject toJson() {
        return JsonMapper.toJson(this);
    }

    /**
     * JsonField.
     * <p/>
     * Annotate your Model fields to indicate its JSON name on deserialization.
     */
    @Inherited
    @Target({ElementType.FIELD, ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface JsonField {
        String key();

        // When true, a missing key throws InvalidMappingException instead of leaving the field
        // unchanged.
        boolean required() default false;
    }

}
