/*
 * Opens screens from URIs. Hosts registered with registeMap map to activity classes and get an
 * explicit intent carrying the full URI as the "uri" extra. Any other URI is sent as a generic
 * VIEW intent. Intents are only started when some activity resolves them, so unresolvable links
 * are dropped without error.
 */
package com.lanvotra.library.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanvotra.library.android.utils.Formater;

import java.util.HashMap;

public class IntentDispatcher {
    /**
     * Stays null until registeMap runs; createIntent reads it directly, so startActivity needs a
     * registration first.
     */
    private static HashMap<String, Class<?>> mHostActivities = null;

    private static Intent createIntent(Context context, String host) {
        Class activityClass = mHostActivities.get(host);
        Intent intent = null;
        if (activityClass != null) {
            intent = new Intent(context, activityClass);
            // NEW_TASK lets the intent start from a non-activity context such as the application
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static boolean isAvaiableIntent(Intent intent) {
        // Resolves through the application's package manager rather than the caller's context.
        return intent.resolveActivity(BaseApplication.getContext().getPackageManager()) != null;
    }

    public static int registeMap(HashMap<String, Class<?>> map) {
        // Each call replaces the whole table, so earlier registrations are discarded; a null or
        // empty map leaves it empty and returns 0.
        mHostActivities = new HashMap();
        if ((map != null) && (!map.isEmpty()))
            mHostActivities.putAll(map);
        return mHostActivities.size();
    }

    // Routes registered hosts to their activity; anything else is opened with ACTION_VIEW.
    public static void startActivity(Context context, Uri uri) {
        Intent intent;
        // Null or empty URIs are ignored with no intent started.
        if ((uri != null) && (!Formater.isEmpty(uri.toString()))) {
            intent = createIntent(context, uri.getHost());
            if (intent != null) {
                if (isAvaiableIntent(intent)) {
                    // The target activity receives the whole URI string so it can read its own
                    // query parameters.
                    intent.putExtra("uri", uri.toString());
                    context.startActivity(intent);
                }
            } else {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.setData(uri);
                if (isAvaiableIntent(viewIntent)) {
                    context.startActivity(viewIntent);
                }
            }
        }
    }

    public static void startActivity(Context context, String uri) {
        startActivity(context, Uri.parse(uri));
    }

    public static void startActivity(Context context, String scheme, String host, String query) {
        startActivity(context, String.format("%s://%s/?%s", new Object[]{scheme, host, query}));
    }
}
