/*
 * Keeps an on-device text log alongside Android logging and uploads finished log files to a
 * configured address. Setup calls setLogDir, optionally setLogPattern, setLogSize and
 * setUploadUrl, then enable to turn recording on, and checkLog to pick the current file and upload
 * older ones; all of this is shared static state. Each d, e or i call writes to logcat and appends
 * a tagged, timestamped entry to the current file. Uploads run in an AsyncTask and delete the
 * local file once the server accepts it.
 */
package com.lanvotra.library.android.log;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import com.lanvotra.library.android.AccountManager;
import com.lanvotra.library.android.BaseApplication;
import com.lanvotra.library.android.http.JsonCallback;
import com.lanvotra.library.android.http.Uploader;
import com.lanvotra.library.android.utils.Formater;
import com.lanvotra.library.android.utils.NetworkUtils;
import com.lanvotra.library.android.utils.ToastUtils;
import com.lanvotra.library.android.utils.UrlUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 本地日志记录及上传 (可全局禁用)
 */
public class Logs {

    /**
     * Off by default; while false, d, e and i produce neither logcat nor file output.
     */
    private static boolean enableLogs = false;

    private static final long LOG_SIZE = 100 * 1024;// 默认日志大小限制为100kb

    private static File mLogDir = null;
    private static File mCurrentLogFile = null;
    private static String mLogUploadUrl = null;

    private static final String ERROR_LOG = "--错误信息--";
    private static final String DEBUG_LOG = "--调试信息--";
    private static final String API_LOG = "--API信息--";

    private static final String DEF_LOG_PATTERN = "flashLog_%s.txt";//默认的log命名格式
    private static String mLogPattern = DEF_LOG_PATTERN;
    private static long mLogSize = LOG_SIZE;

    /**
     * 初始化崩溃捕获, 确定当前日志文件并上传旧日志
     * 
     * @throws FileNotFoundException 未设置日志目录时
     */
    public static void checkLog(JsonCallback callback) throws FileNotFoundException {
        // The crash handler is set up even when the method then throws because no directory was
        // set.
        CrashHandler.getInstance().init(BaseApplication.getContext());
        if (mLogDir == null) {
            throw new FileNotFoundException();
        }
        if (!mLogDir.exists()) {
            mLogDir.mkdirs();
        }

        // With more than one file, the files are sorted with CompratorByLastModified, every file
        // except the last one is uploaded, and the last one stays current. A single file is reused
        // as it is.
        File[] logs = mLogDir.listFiles();
        if (logs == null || logs.length == 0) {
            mCurrentLogFile = createLog();
        } else if (logs.length == 1) {
            mCurrentLogFile = logs[0];
        } else {
            Arrays.sort(logs, new CompratorByLastModified());

            // 上传除最新一个外的所有log文件
            for (int i = 0; i < logs.length - 1; i++) {
                uploadLog(logs[i], callback);
            }

            mCurrentLogFile = logs[logs.length - 1];
        }

        // The current file is uploaded and replaced only when the user is logged in and the file
        // is over the size limit or LogPref reports it expired.
        if (isUpload()) {
            uploadLog(mCurrentLogFile, callback);
            mCurrentLogFile = createLog();
        }
    }

    @SuppressLint("SimpleDateFormat")
    private static File createLog() {
        String dateFormat = "yyyy-MM-dd_HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        String currentDate = format.format(new Date());
        // The pattern must contain one %s, which receives the creation time. With the default
        // pattern the name is flashLog_ followed by that time and .txt, and files created within
        // the same second get the same name.
        String logName = String.format(mLogPattern, currentDate);
        File log = new File(mLogDir, logName);
        try {
            // A failure here is only printed; the File is still returned and the time still
            // recorded, and saveLog creates another file when it finds this one missing.
            log.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogPref.setCreateLogTime(System.currentTimeMillis());
        return log;
    }

    public static void d(String msg) {
        d("Logs", msg);
    }

    public static void d(String tag, String msg) {
        d(tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable t) {
        if (enableLogs) {
            Log.d(tag, msg, t);
            // Log.getStackTraceString returns an empty string for a null throwable, so an entry
            // without one ends in a blank line.
            saveLog(DEBUG_LOG, msg+ "\n" + Log.getStackTraceString(t));
        }
    }

    public static void e(String msg) {
        e("Logs", msg);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        if (enableLogs) {
            Log.e(tag, msg, t);
            saveLog(ERROR_LOG, msg + "\n" + Log.getStackTraceString(t));
        }
    }

    public static void enable() {
        enableLogs = true;
    }

    public static File getCurrentLog() {
        return mCurrentLogFile;
    }

    public static void i(String msg) {
        i("Logs", msg);
    }

    public static void i(String tag, String msg) {
        i(tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable t) {
        if (enableLogs) {
            Log.i(tag, msg, t);
            // Unlike d and e, the throwable reaches logcat only; the file entry holds the message
            // alone.
            saveLog(API_LOG, msg);
        }
    }

    /**
     * 判断日志文件是否有效
     */
    private static boolean isAVaildLog(File logFile) {
        return logFile != null && logFile.exists() && logFile.length() != 0;
    }

    /**
     * 是否达到上传条件
     */
    private static boolean isUpload() {
        return AccountManager.isLogin() && mCurrentLogFile != null
                && (mCurrentLogFile.length() > mLogSize || LogPref.isExpire());
    }

    @SuppressLint("SimpleDateFormat")
    private static void saveLog(String tag, final String msg) {
        // The size is checked before writing, so a file can pass the limit by one entry. With the
        // default limit of 102400 bytes, a file at 102000 bytes still takes one more entry, and
        // the write after that starts a new file.
        if (mCurrentLogFile == null || !mCurrentLogFile.exists() || mCurrentLogFile.length() > mLogSize) {
            mCurrentLogFile = createLog();
        }

        String dateFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        String currentDate = format.format(new Date());
        String info = tag + "\n" + currentDate + "\n" + msg + "\n";
        FileWriter writer = null;
        try {
            // Opened in append mode and closed after each entry, so nothing stays buffered between
            // calls.
            writer = new FileWriter(mCurrentLogFile, true);
            writer.append(info);
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public static void setLogDir(File logDir) {
        mLogDir = logDir;
    }

    public static void setLogPattern(String pattern) {
        mLogPattern = pattern;
    }

    public static void setLogSize(long limit) {
        mLogSize = limit;
    }

    public static void setUploadUrl(String url) {
        mLogUploadUrl = url;
    }

    public static void uploadLog(File logFile, JsonCallback callback) {
        if (NetworkUtils.isAvaiable(BaseApplication.getContext()) && isAVaildLog(logFile)
                && Formater.isNotEmpty(mLogUploadUrl)) {
            new UploadLogTask(mLogUploadUrl, logFile, callback).upload();
        }
    }

    static class UploadLogTask extends AsyncTask<String, Void, JSONObject> {
        String uploadUrl;
        File logFile;
        JsonCallback mCallback;

        public UploadLogTask(String url, File log, JsonCallback callback) {
            this.uploadUrl = url;
            this.logFile = log;
            this.mCallback = callback;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            String result = "";
            // This is the address that upload passes to execute, which is uploadUrl.
            String url = params[0];

            String uploadUrlWithoutParams = UrlUtils.getBaseUrl(url);
            HashMap<String, String> uploadUrlParams = UrlUtils.getUrlParams(url);

            try {
                // Any exception leaves result empty, so a failed upload reaches onPostExecute as
                // null and is reported as failure -1.
                result = Uploader.uploadFileSubmit(uploadUrlWithoutParams, uploadUrlParams, logFile);
            } catch (Exception e) {
            }

            JSONObject jObj = null;

            if (Formater.isNotEmpty(result)) {
                try {
                    jObj = new JSONObject(result);
                } catch (Exception e) {
                    jObj = null;
                }
            }

            return jObj;
        }

        @Override
        protected void onPostExecute(JSONObject jObj) {
            if (jObj != null) {
                JSONObject status = jObj.optJSONObject("status");

                String success = status.optString("success");
                String msg = status.optString("msg");

                // Either success "1" or the message file_exists counts as uploaded: the local file
                // is deleted and the callback gets status 0 with the whole response.
                if ("1".equals(success) || "file_exists".equals(msg)) {
                    logFile.delete();
                    ToastUtils.showToast("上传成功");
                    if (mCallback != null) {
                        mCallback.onSuccess(0, jObj);
                    }
                } else {
                    if (mCallback != null) {
                        mCallback.onFailure(-1);
                    }
                }
            } else {
                if (mCallback != null) {
                    mCallback.onFailure(-1);
                }
            }
        }

        public void upload() {
            this.execute(uploadUrl);
        }

    }
}
