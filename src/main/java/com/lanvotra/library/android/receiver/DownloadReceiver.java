/*
 * Handles a download-complete broadcast: when the finished download's ID matches the one stored
 * under "download_request_id" via UpgradeModel, it queries DownloadManager for the local file and
 * opens it with the package-archive type.
 */
package com.lanvotra.library.android.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.lanvotra.library.android.UpgradeModel;

import java.io.File;

/**
 * Class explanation:下载完成之后，进行跳转安装
 */
public class DownloadReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
		long downLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		long reqId = UpgradeModel.getLong("download_request_id");
		// -1 is the fallback for a missing ID, so intents without one are ignored, and so is any
		// download whose ID differs from the stored one.
		if(downLoadId != -1 && downLoadId == reqId) {
			DownloadManager downLoadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Query query = new DownloadManager.Query().setFilterById(downLoadId);
			Cursor c = null;
			try {
				c = downLoadManager.query(query);
				if (c != null && c.moveToFirst()) {
					String fileUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					String filename = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
					if (fileUri != null) {
						Intent newIntent = new Intent(Intent.ACTION_VIEW);
						// A local URI ending in .apk is used as is; otherwise a file URI is built
						// from the local filename column.
						if(fileUri.endsWith(".apk")) {
							newIntent.setDataAndType(Uri.parse(fileUri), "application/vnd.android.package-archive");
						} else {
							newIntent.setDataAndType(Uri.fromFile(new File(filename)), "application/vnd.android.package-archive");
						}
						// Needed because a receiver's context has no activity task to start the
						// installer screen into.
						newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(newIntent);
					}
				}
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
    }
}
