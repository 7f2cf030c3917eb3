/*
 * An Android Address that reads from and writes to a JSON object with short keys such as lat, lng,
 * country and city. fromJson sets only the fields whose keys are present, so absent keys leave the
 * current values unchanged. toJson writes the coordinates, then every text field that is not null.
 */
package in.ubee.models;

import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.models.util.Jsonable;

import org.json.JSONException;
import org.json.JSONObject;

public class Address extends android.location.Address implements Jsonable
{
  protected Address()
  {
    // Passes a null locale to the Android Address constructor.
    super(null);
  }

  @Override
  public void fromJson(JSONObject obj) throws InvalidMappingException
  {
    try
    {
      // getDouble also accepts numeric strings. Any other value raises a JSONException, which is
      // rethrown as InvalidMappingException.
      if (obj.has("lat"))
        setLatitude(obj.getDouble("lat"));
      if (obj.has("lng"))
        setLongitude(obj.getDouble("lng"));
      if (obj.has("country"))
        setCountryName(obj.getString("country"));
      if (obj.has("country_code"))
        setCountryCode(obj.getString("country_code"));
      if (obj.has("state"))
        setAdminArea(obj.getString("state"));
      if (obj.has("city"))
        setSubAdminArea(obj.getString("city"));
      if (obj.has("postal_code"))
        setPostalCode(obj.getString("postal_code"));
      if (obj.has("sub_locality"))
        setSubLocality(obj.getString("sub_locality"));
      // The key is spelled throughfare in both fromJson and toJson, so the two must be kept in
      // step.
      if (obj.has("throughfare"))
        setThoroughfare(obj.getString("throughfare"));
      if (obj.has("sub_throughfare"))
        setSubThoroughfare(obj.getString("sub_throughfare"));
    }
    catch (JSONException e)
    {
      throw new InvalidMappingException("Address JSON Serialization has failed", e);
    }
  }

  @Override
  public JSONObject toJson() throws InvalidMappingException
  {
    final JSONObject obj = new JSONObject();
    try
    {
      // Android's coordinate getters throw IllegalStateException when the value was never set. If
      // only the latitude was set, lat is written and lng is left out.
      try
      {
        obj.put("lat", getLatitude());
        obj.put("lng", getLongitude());
      }
      catch (IllegalStateException e)
      {
      }
      // putOpt skips null values, so unset fields produce no key.
      obj.putOpt("country", getCountryName());
      obj.putOpt("country_code", getCountryCode());
      obj.putOpt("state", getAdminArea());
      obj.putOpt("city", getSubAdminArea());
      obj.putOpt("postal_code", getPostalCode());
      obj.putOpt("sub_locality", getSubLocality());
      obj.putOpt("throughfare", getThoroughfare());
      obj.putOpt("sub_throughfare", getSubThoroughfare());
    }
    catch (JSONException e)
    {
      throw new InvalidMappingException("Address JSON Serialization has failed", e);
    }
    return obj;
  }

}
