/*
 * A MapPlace used as a store. It has a helper that turns the place's map coordinates into an
 * Android PointF, and a parser that reads the areas array of a JSON object into a list of stores.
 */
package in.ubee.models;

import android.graphics.PointF;

import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.models.util.JsonMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Store extends MapPlace
{
  public PointF toPointF()
  {
    return new PointF(getX(), getY());
  }

  public static List<Store> parseAreas(JSONObject obj) throws InvalidMappingException
  {
    return (List<Store>) JsonMapper.fillCollection(obj, Store.class, "areas", new ArrayList<Store>());
  }

  @Override
  public String toString()
  {
    return super.getName();
  }

}
