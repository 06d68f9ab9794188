package ad.dialog.banner;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Base of the ad loaders. ADLoader registers the banner loader on the Application; once an
 * activity is destroyed, destroyed is set and the loader starts no further attempt.
 */
public abstract class AdLoaderBase implements Application.ActivityLifecycleCallbacks {
    public volatile boolean destroyed;

    @Override
    public void onActivityDestroyed(Activity activity) {
        destroyed = true;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
