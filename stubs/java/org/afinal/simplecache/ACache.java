package org.afinal.simplecache;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the ASimpleCache library (not served by Maven Central): a file cache in one folder,
 * one file per key, named by the key, so a key must be a valid file name. Entries do not expire.
 */
public class ACache {

    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
    }

    /**
     * The folder is made when missing.
     */
    public static ACache get(File cacheDir) {
        cacheDir.mkdirs();
        return new ACache(cacheDir);
    }

    public void put(String key, JSONObject value) {
        try (OutputStream out = new FileOutputStream(new File(mCacheDir, key))) {
            out.write(value.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the key has no entry or its file does not hold a JSON object.
     */
    public JSONObject getAsJSONObject(String key) {
        File file = new File(mCacheDir, key);
        if (!file.isFile())
            return null;
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                data.write(buffer, 0, n);
            }
            return new JSONObject(data.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
