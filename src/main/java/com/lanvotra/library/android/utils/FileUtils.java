/*
 * Resolves cache directories under the app's cache, creating them on demand.
 */
package com.lanvotra.library.android.utils;

import android.content.Context;

import com.lanvotra.library.android.BaseApplication;

import java.io.File;

public class FileUtils {

    /**
     * 获取缓存根目录(不存在时创建): 外部存储的应用缓存目录下的rootName, 没有外部存储时用内部缓存目录
     */
    public static File getRootCacheDir(String rootName) {
        Context context = BaseApplication.getContext();
        File cacheDir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, hence the
        // internal fallback.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File rootDir = new File(cacheDir, rootName);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        return rootDir;
    }

    /**
     * 获取缓存根目录下的子目录(不存在时创建)
     */
    public static File getDir(String rootName, String dirName) {
        // Going through getRootCacheDir creates the root as well as the subdirectory.
        File dir = new File(getRootCacheDir(rootName), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
