/*
 * Stores a JsonModel subclass as one JSON string in the app's private SharedPreferences file,
 * under the key each subclass returns from preferenceKey. save serializes with toJson and commits
 * the write; load reads that string back through fillFromString.
 */
package in.ubee.models.util;

import android.content.Context;
import android.content.SharedPreferences;

import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.private_.DebugFlags;

import org.json.JSONObject;

public abstract class PersistentModel extends JsonModel {

    protected abstract String preferenceKey();

    /*** Default constructor */
    public PersistentModel() {
        super();
    }

    public PersistentModel(Context context) {
        // Calls load during construction, so preferenceKey is invoked before the subclass's own
        // field initializers run.
        load(context);
    }

    /**
     * Save to sharedPreferences.
     */
    protected void save(Context context) {
        JSONObject jsonObject = toJson();
        getPreferences(context).edit().putString(preferenceKey(), jsonObject.toString()).commit();
    }

    /**
     * Load from sharedPreferences.
     */
    protected boolean load(Context context) {
        boolean success = false;
        // Returns false and leaves the model untouched when nothing has been saved; if the stored
        // JSON fails to map, it also returns false, printing the error only when debugging is on.
        String jsonString = getPreferences(context).getString(preferenceKey(), null);
        if (jsonString != null) {
            try {
                fillFromString(jsonString);
                success = true;
            } catch (InvalidMappingException exception) {
                if (DebugFlags.isDebugEnabled()) {
                    exception.printStackTrace();
                }
            }
        }
        return success;
    }

    private SharedPreferences getPreferences(Context context) {
        // All persistent models share this one file, so their preferenceKey values must differ to
        // avoid overwriting each other.
        return context.getSharedPreferences("com.inlocomedia.persistentModel", Context.MODE_PRIVATE);
    }

}
