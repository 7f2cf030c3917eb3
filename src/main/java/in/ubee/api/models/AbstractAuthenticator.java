/*
 * Keeps an app's id and secret, plus a token, request timeout and lifetime, for a subclass that
 * supplies the preference key and auth key; the id and secret carry JsonField keys, and configure
 * stores the model through PersistentModel.save.
 */
package in.ubee.api.models;

import android.content.Context;

import in.ubee.models.util.JsonModel.JsonField;
import in.ubee.models.util.PersistentModel;

public abstract class AbstractAuthenticator extends PersistentModel {

    @JsonField(key = "app_id")
    private String appId;
    @JsonField(key = "app_secret")
    private String appSecret;
    private String token = "";
    private long requestTimeout = 7000000;
    private long lifetime = 0;

    public abstract String getAuthKey();

    public AbstractAuthenticator(Context context) {
        super(context);
    }

    public String getAppId(){
        return appId;
    }
    
    public String getAppSecret(){
        return appSecret;
    }
    
    public String getToken(){
        return token;
    }
    
    public long getRequestTimeout(){
        return requestTimeout;
    }
    
    public long getLifetime(){
        return lifetime;
    }
    
    /**
     * Acts only when both id and secret are non-null; it then resets token, timeout and lifetime
     * to starting values (lifetime to 1, not the field's initial 0) and saves before returning.
     */
    public void configure(Context context, String appId, String appSecret) {
        if (appId != null && appSecret != null) {
            this.appId = appId;
            this.appSecret = appSecret;
            this.token = "";
            this.requestTimeout = 7000000;
            this.lifetime = 1;
            this.save(context);
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRequestTimeout(long timeout) {
        this.requestTimeout = timeout;
    }

    /**
     * Restores the same starting timeout that the field initializer and configure use.
     */
    public void resetRequestTimeout() {
        this.requestTimeout = 7000000;
    }

    public void setLifetime(long lifetime) {
        this.lifetime = lifetime;
    }

    public boolean isConfigured() {
        return this.appId != null && this.appSecret != null;
    }

}
