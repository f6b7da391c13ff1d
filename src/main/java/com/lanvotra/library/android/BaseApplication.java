/*
 * Application subclass that keeps a static reference to itself and a list of activities registered
 * by callers. onCreate must run before anything else is used, since it sets the instance, creates
 * the list and then initialises AccountManager and DeviceUtils. exit finishes every tracked
 * activity and then ends the process.
 */
package com.lanvotra.library.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lanvotra.library.android.utils.DeviceUtils;

import java.util.Iterator;
import java.util.LinkedList;

public class BaseApplication extends Application {
    /**
     * Null until onCreate runs, so getContext and getInstance called earlier fail or return null.
     */
    private static BaseApplication mInstance;
    /**
     * Filled only through addActivity and emptied only through removeActivity; activities are not
     * tracked on their own.
     */
    private LinkedList<Activity> mAllActivitys = null;

    public static Context getContext() {
        return mInstance.getApplicationContext();
    }

    public static BaseApplication getInstance() {
        return mInstance;
    }

    public void addActivity(Activity activity) {
        this.mAllActivitys.add(activity);
    }

    public void exit() {
        Iterator<Activity> iterator = this.mAllActivitys.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                // Runs once every tracked activity has been asked to finish, so the process ends
                // even if some finish calls have not completed.
                System.exit(0);
                return;
            }
            Activity activity = iterator.next();
            if (activity == null)
                continue;
            activity.finish();
        }
    }

    public void onCreate() {
        super.onCreate();
        mInstance = this;
        this.mAllActivitys = new LinkedList();
        // The instance is set first so AccountManager.init can receive the application context
        // from getContext.
        AccountManager.init(getContext());
        DeviceUtils.setAppType();
    }

    public void removeActivity(Activity activity) {
        if (activity != null)
            this.mAllActivitys.remove(activity);
    }
}
