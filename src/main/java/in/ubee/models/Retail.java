/*
 * A retail location mapped from JSON keys id, name, lat and lng by JsonModel. Equality and hashing
 * depend only on the id, so setRetailId changes how an instance compares. Changing it while the
 * object is in a hash set or map leaves it filed under its old hash.
 */
package in.ubee.models;

import in.ubee.models.util.JsonModel.JsonField;
import in.ubee.models.util.JsonModel;

public class Retail extends JsonModel
{
  @JsonField(key = "id")
  private String retailId;

  @JsonField(key = "name")
  private String retailName;

  @JsonField(key = "lat")
  private double latitude;

  @JsonField(key = "lng")
  private double longitude;

  public String getRetailId()
  {
    return retailId;
  }

  public void setRetailId(String retailId)
  {
    this.retailId = retailId;
  }

  public String getRetailName()
  {
    return retailName;
  }

  @Override
  public String toString()
  {
    // Gives id and name joined by a colon, for example 42:Mall; missing values print as null.
    return retailId + ":" + getRetailName();
  }

  public double getLatitude()
  {
    return latitude;
  }

  public double getLongitude()
  {
    return longitude;
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((retailId != null) ? retailId.hashCode() : 0);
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
    Retail other = (Retail) obj;
    if (retailId == null)
    {
      if (other.retailId != null) return false;
    }
    else if (!retailId.equals(other.retailId)) return false;
    return true;
  }
}
