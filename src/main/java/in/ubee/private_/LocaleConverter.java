package in.ubee.private_;

import in.ubee.models.exceptions.InvalidMappingException;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts locales to JSON and to and from a String tag
 */
public final class LocaleConverter {

    /**
     * Convert a java {@link Locale} to a JSON representation, based on a simple String tag
     * @param locale to be converter to JSON
     * @return JSONObject, containing a locale tag
     * @throws InvalidMappingException if json conversion fails
     */
    public static JSONObject toJson(Locale locale) throws InvalidMappingException {
        JSONObject json = new JSONObject();
        try {
            json.put("locale", LocaleConverter.toTag(locale));
        } catch (JSONException e) {
            throw new InvalidMappingException("Failed at mapping Locale to json", e);
        }
        return json;
    }

    /**
     * Convert an {@link Locale} object to a String tag, containing the country and language of the user.
     * @param locale to be converted to string tag
     * @return String, containing the current locale converted to tag
     */
    public static String toTag(Locale locale) {
        // Language "pt" with country "BR" gives "pt-BR"; an empty country gives just "pt".
        return locale.getLanguage() + (locale.getCountry() != null && !locale.getCountry().isEmpty() ? "-" + locale.getCountry() : "");
    }

    /**
     * Generate a Locale object from a simple String tag, which should contain the language and country.
     * @param tag to convert to {@link Locale}
     * @return Locale, representing the current tag
     */
    public static Locale fromTag(String tag) {
        Locale locale;
        // Splits at the first hyphen only: "zh-Hant-TW" gives language "zh" and country "Hant-TW".
        // A null tag throws NullPointerException.
        if (tag.contains("-")) {
            String[] parts = tag.split("-", 2);
            locale = new Locale(parts[0], parts[1]);
        } else {
            locale = new Locale(tag);
        }
        return locale;
    }
}
