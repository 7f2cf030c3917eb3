/*
 * One floor map of a retail location, mapped from JSON keys id, version, floor and name. The
 * static builders read the array under retail_maps from a JSON object into a list, and
 * fromJsonWithClass lets the caller choose a subclass of RetailMap as the element class. Equality
 * uses only the map id, while floorComparator orders maps by floor number.
 */
package in.ubee.models;

import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.models.util.JsonModel.JsonField;
import in.ubee.models.util.JsonMapper;
import in.ubee.models.util.JsonModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class RetailMap extends JsonModel
{
  @JsonField(key = "id")
  private String retailMapId;

  @JsonField(key = "version")
  private long version;

  @JsonField(key = "floor")
  private int floor;

  @JsonField(key = "name")
  private String name;

  public static List<RetailMap> fromJson2(JSONObject obj) throws InvalidMappingException
  {
    // Same as fromJsonWithClass with RetailMap itself as the element class.
    return fromJsonWithClass(RetailMap.class, obj);
  }

  public static List<RetailMap> fromJsonWithClass(Class<? extends RetailMap> classs, JSONObject obj)
      throws InvalidMappingException
  {
    // The cast to Class<RetailMap> only satisfies the generic signature; the class object passed
    // on is the one the caller gave.
    return (List<RetailMap>) JsonMapper.fillCollection(obj, (Class<RetailMap>) classs, "retail_maps", new ArrayList<RetailMap>());
  }

  public String getRetailMapId()
  {
    return retailMapId;
  }

  public long getVersion()
  {
    return version;
  }

  public int getFloor()
  {
    return floor;
  }

  public String getName()
  {
    return name;
  }

  @Override
  public String toString()
  {
    // Returns null when no name was mapped.
    return getName();
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((retailMapId != null) ? retailMapId.hashCode() : 0);
    return result;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    RetailMap other = (RetailMap) obj;
    if (retailMapId == null)
    {
      if (other.retailMapId != null) return false;
    }
    else if (!retailMapId.equals(other.retailMapId)) return false;
    return true;
  }

  public static Comparator<RetailMap> floorComparator()
  {
    return new Comparator<RetailMap>()
    {
      @Override
      public int compare(RetailMap lhs, RetailMap rhs)
      {
        // Sorts in ascending floor order, so floors 2, -1, 0 become -1, 0, 2. Integer.compareTo
        // avoids the overflow that subtracting two floors could cause.
        return ((Integer) lhs.getFloor()).compareTo(rhs.getFloor());
      }

    };
  }

}
