/*
 * A category mapped from JSON keys id and name by the JsonModel field annotations. Identity
 * depends on the id alone: equals and hashCode ignore the name, so two categories with the same id
 * match in sets and maps. The static helpers convert whole JSON arrays to and from lists through
 * JsonMapper.
 */
package in.ubee.models;

import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.models.util.JsonModel.JsonField;
import in.ubee.models.util.JsonMapper;
import in.ubee.models.util.JsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class Category extends JsonModel
{
  @JsonField(key = "id")
  private String categoryId;
  @JsonField(key = "name")
  private String categoryName;

  public String getCategoryId()
  {
    return categoryId;
  }

  public String getCategoryName()
  {
    return categoryName;
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    // A null id hashes to 31 * 1 + 0 = 31.
    result = prime * result + ((categoryId == null) ? 0 : categoryId.hashCode());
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
    Category other = (Category) obj;
    // Two categories that both have a null id are equal.
    if (categoryId == null)
    {
      if (other.categoryId != null)
        return false;
    }
    else if (!categoryId.equals(other.categoryId))
      return false;
    return true;
  }

  public static List<Category> fromJsonArray(JSONArray objs) throws InvalidMappingException
  {
    return (List<Category>) JsonMapper.fillCollectionFromArray(objs, Category.class, new ArrayList<Category>());
  }

  public static JSONArray toJsonArray(List<Category> collection) throws InvalidMappingException
  {
    return JsonMapper.toJsonArray(collection);
  }

  @Override
  public String toString()
  {
    // Returns null when no name was mapped.
    return getCategoryName();
  }
}
