// A small replacement for GsonUtils written from the app's calls: reads one member of a JSON
// object.
package br.com.cybereagle.commonlibrary.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class GsonUtils {

    private final Gson gson;

    public GsonUtils(Gson gson) {
        this.gson = gson;
    }

    public JsonElement getElement(String key, JsonElement json) {
        return json.getAsJsonObject().get(key);
    }
}
