/*
 * Loads a properties file from the assets and never returns null.
 */
package com.lanvotra.library.android.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils {

    /**
     * 读取assets下的properties文件, 读取失败时返回空的Properties
     */
    public static Properties loadProperties(Context context, String assetName) {
        Properties props = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            props.load(in);
        } catch (IOException e) {
            // A missing asset or a read error leaves the returned Properties empty.
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return props;
    }
}
