/*
 * Contract for models that read themselves from, and write themselves to, a JSONObject; JsonMapper
 * prefers it over reflection for nested values.
 */
package in.ubee.models.util;

import in.ubee.models.exceptions.InvalidMappingException;

import java.io.Serializable;

import org.json.JSONObject;

public interface Jsonable extends Serializable {
    void fromJson(JSONObject record) throws InvalidMappingException;
    JSONObject toJson() throws InvalidMappingException;
}
