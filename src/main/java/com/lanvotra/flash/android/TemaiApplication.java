/*
 * Application class whose onCreate only runs CoreApplication's startup.
 */
package com.lanvotra.flash.android;

import com.lanvotra.flash.android.core.CoreApplication;

public class TemaiApplication extends CoreApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
