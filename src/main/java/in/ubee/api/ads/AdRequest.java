package in.ubee.api.ads;

import android.content.Context;

import in.ubee.api.profile.ProfileData;
import in.ubee.models.Category;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

/**
 * What an ad request asks for: the user's locale and profile, and the categories and keywords to
 * target.
 */
public class AdRequest {
    private Locale locale;
    private ProfileData userProfile;
    private Collection<Category> categories = new ArrayList<Category>();
    private Collection<String> keywords = new ArrayList<String>();

    public AdRequest() {
        this.locale = Locale.getDefault();
    }

    /**
     * The default request for the context, in the locale of its configuration.
     */
    public static AdRequest load(Context context) {
        AdRequest request = new AdRequest();
        request.locale = context.getResources().getConfiguration().locale;
        return request;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public ProfileData getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(ProfileData userProfile) {
        this.userProfile = userProfile;
    }

    public Collection<Category> getCategories() {
        return categories;
    }

    public void setCategories(Collection<Category> categories) {
        this.categories = categories;
    }

    public Collection<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(Collection<String> keywords) {
        this.keywords = keywords;
    }
}
