/*
 * Measures and empties one cache directory off the main thread. Both public entry points store
 * their callback in a field and start a CacheTask. The task's string command is returned from
 * doInBackground to onPostExecute, where it picks which callback to notify on the main thread. The
 * callback fields are shared across calls, so a second request of the same kind started before the
 * first finishes replaces the listener that both results will reach.
 */
package com.lanvotra.library.android.utils;

import android.os.AsyncTask;

import java.io.File;

/**
 * 类描述: 负责缓存的清楚和获取工作
 *
 */
public class CacheManager {
    private File mCacheRootDir = null;
    /**
     * Written by the background task and read in onPostExecute; holds the last measured total in
     * bytes.
     */
    private long mTotalCacheSize;
    private static final String CLEAN_CACHE = "clean_cache";
    private static final String GET_CACHE = "get_cache";

    public CacheManager(String cacheDirName) {
        mCacheRootDir = FileUtils.getRootCacheDir(cacheDirName);
    }

    /**
     * 删除缓存文件夹
     */
    private void cleanCache() {
        File[] files = mCacheRootDir.listFiles();
        for (File file : files) {
            deleteFile(file);
        }
    }

    /**
     * 递归删除缓存文件夹，这里如果是删除文件夹就递归删除文件夹下的所有内容，如果是要删除文件直接删除即可
     *
     * @param file 要删除的路径
     */
    private void deleteFile(File file) {
        // Files are deleted outright, and a directory whose listing is null or empty is removed. A
        // directory with content only has its children processed, so the directory itself remains
        // after this call.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                if (files == null || files.length == 0) {
                    file.delete();
                } else {
                    for (File f : files) {
                        deleteFile(f);
                    }
                }
            }
        }
    }

    /**
     * 获取缓存大小，这个会自动去计算所有文件大小
     *
     * @return 返回缓存的大小
     */
    private long getCacheSize() {
        long cacheSize = 0;
        File[] files = mCacheRootDir.listFiles();
        for (File file : files) {
            cacheSize += getCacheSize(file);
        }
        return cacheSize;
    }

    /**
     * 计算指定路径内内容的大小值
     *
     * @param file 指定的文件路径对象
     */
    private long getCacheSize(File file) {
        long size = 0;
        // Recurses into directories and counts only file lengths. A directory whose listing is
        // null or empty adds 0, so directory entries themselves never add to the total.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length != 0) {
                for (File f : files) {
                    size += getCacheSize(f);
                }
            }
        } else {
            size = file.length();
        }
        return size;
    }

    public void cleanCacheSize(CleanCacheCallback callback) {
        mCleanCacheCallback = callback;
        new CacheTask().execute(new String[]{CLEAN_CACHE});
    }

    public void getCacheSize(GetCacheCallback callback) {
        mGetCacheCallback = callback;
        new CacheTask().execute(new String[]{GET_CACHE});
    }

    private CleanCacheCallback mCleanCacheCallback;

    public interface CleanCacheCallback {
        void cleanSuccess();
    }

    private GetCacheCallback mGetCacheCallback;

    public interface GetCacheCallback {
        void cacheSize(long cacheSize);
    }

    class CacheTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String cmd = params[0];
            // Any command other than GET_CACHE cleans, and the command is returned so
            // onPostExecute can route to the matching callback.
            if (cmd.equals(GET_CACHE)) {
                mTotalCacheSize = getCacheSize();
            } else {
                cleanCache();
            }
            return cmd;
        }

        @Override
        protected void onPostExecute(String cmd) {
            if (cmd.equals(GET_CACHE)) {
                if (mGetCacheCallback != null) {
                    mGetCacheCallback.cacheSize(mTotalCacheSize);
                }
            } else {
                if (mCleanCacheCallback != null) {
                    mCleanCacheCallback.cleanSuccess();
                }
            }
        }

    }

}
