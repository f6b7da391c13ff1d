/*
 * AsyncTask base for String work whose default background step returns null.
 */
package com.lanvotra.flash.android.core.common;

import android.os.AsyncTask;

public class BackgroundTask extends AsyncTask<String, Void, String>{
	@Override
	protected String doInBackground(String... params) {
		return null;
	}
}
