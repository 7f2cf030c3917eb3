/*
 * Builds the intents that carry data between the SDK and LocationService. Location results go out
 * as a broadcast on a package-specific action. Commands such as registration, the authentication
 * token and stop are sent by starting the service with flag extras. Registration can merge in a
 * caller's bundle, such as the goals bundle built here from a list of locations.
 */
package in.ubee.api.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import in.ubee.api.models.AbstractAuthenticator;
import in.ubee.api.models.Location;
import in.ubee.api.models.LocationFixMap;
import in.ubee.models.LocationResult;
import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.private_.Accuracy;

import java.util.List;

public final class LocationIntents implements LocationDispatcher {
    public LocationIntents(){}

    @Override
    public void sendLocationBroadcast(Context context, LocationResult locationResult, LocationFixMap locationFixMap) {
        // A null result or a null fix map is left out of the intent instead of being stored as a
        // null extra.
        Intent intent = new Intent(LocationIntents.getActionName(context));

        if (locationResult != null)
            intent.putExtra("location_service.message_tag", locationResult);
        if (locationFixMap != null)
            intent.putExtra("location_service.error_message_tag", locationFixMap);

        context.sendBroadcast(intent);
    }

    public static void sendAuthToken(Context context,AbstractAuthenticator authToken){
        Intent intent = new Intent(context, LocationService.class);
        intent.putExtra("message.wifi_unavailable", true);
        intent.putExtra("service.authentication_token", authToken);
        context.startService(intent);
    }

    public static void startRegistration(Context context,Accuracy locationType, Bundle extras){
        Intent intent = new Intent(context, LocationService.class);
        // The accuracy travels in the register_type extra; the caller's extras are added last, so
        // any key they share with the keys set here replaces them.
        intent.putExtra("service.location.register",true);
        intent.putExtra("service.location.register_type",locationType);
        intent.putExtra("service.advertisement.request_message_tag",true);
        if(extras !=null){
            intent.putExtras(extras);
        }
        context.startService(intent);
    }

    public static void stopService(Context context){
        Intent intent = new Intent(context, LocationService.class);
        intent.putExtra("service.stop",true);
        context.startService(intent);
    }

    public static void startServiceWithExtras(Context context,Bundle extras){
        // A null bundle sends nothing, so the service is not started at all.
        if ( extras != null ) {
            Intent intent = new Intent( context, LocationService.class );
            intent.putExtras( extras );
            context.startService( intent );
        }

    }

    public static Bundle buildGoalsBundle(List<Location> locations) {
        Bundle bundle = new Bundle();
        try{
            // If mapping fails, the stack trace is printed and an empty bundle is returned, so
            // callers get no goals key rather than an exception.
            bundle.putString("service.location.extras_location_goals", Location.toJson(locations).toString());
        } catch ( InvalidMappingException e){
            e.printStackTrace();
        }

        return bundle;
    }
    public static String getActionName(Context context) {
        // For a package com.example.app this gives com.example.app.action.new_location_action.
        return context.getPackageName() + ".action.new_location_action";
    }
}
