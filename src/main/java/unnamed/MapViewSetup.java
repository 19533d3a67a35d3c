package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.maps.MapView;

/**
 * Readies a MapView: a MapView draws (and hands out its map) only when its owner forwards the
 * activity lifecycle to it, so this forwards the lifecycle of the activity that hosts it. Also
 * holds the Google API key (manifest meta-data com.google.android.geo.API_KEY) that the
 * directions and distance requests send.
 */
public class MapViewSetup {

    public static final String API_KEY_META = "com.google.android.geo.API_KEY";
    public static String apiKey = "";

    public static void init(Context context, MapView mapView) {
        readApiKey(context);
        mapView.onCreate(null);
        LifecycleOwner owner = findOwner(context);
        if (owner == null) {
            return;
        }
        // Adding the observer replays the owner's current state to it, so a started or resumed
        // owner starts or resumes the map once here.
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override public void onStart(@NonNull LifecycleOwner o) { mapView.onStart(); }
            @Override public void onResume(@NonNull LifecycleOwner o) { mapView.onResume(); }
            @Override public void onPause(@NonNull LifecycleOwner o) { mapView.onPause(); }
            @Override public void onStop(@NonNull LifecycleOwner o) { mapView.onStop(); }
            @Override public void onDestroy(@NonNull LifecycleOwner o) {
                mapView.onDestroy();
                o.getLifecycle().removeObserver(this);
            }
        });
    }

    static LifecycleOwner findOwner(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof LifecycleOwner) {
                return (LifecycleOwner) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    static void readApiKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.getString(API_KEY_META) != null) {
                apiKey = meta.getString(API_KEY_META);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // keeps the key read before
        }
    }

    public static String getApiKey() {
        return apiKey;
    }
}
