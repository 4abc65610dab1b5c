/*
 * Downloads the default thumbnail of one video id and saves it as a PNG in app-private storage, in
 * a file named by the bare id. It then broadcasts THUMB_NAIL_DATA_RECEIVED. Any IOException on the
 * way is logged and no broadcast is sent.
 */
package com.health.healthmobile.worker_threads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoadFirstAidVideoTask extends Thread {

	Context context;
	String videoId;
	private static final String TAG = LoadFirstAidVideoTask.class.getSimpleName();
	
	public LoadFirstAidVideoTask(Context c, String videoId) {
		context = c;
		this.videoId = videoId;
	}

	@Override
	public void run() {
		try {
			URL url = new URL("http://img.youtube.com/vi/" + videoId + "/default.jpg");
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap myBitmap = BitmapFactory.decodeStream(input);
			BitmapDrawable returnBitmap = new BitmapDrawable(
					context.getResources(), myBitmap);
			input.close();
			// The file name is exactly videoId, so readers find the thumbnail by id; MODE_PRIVATE
			// replaces an earlier file of that name.
			FileOutputStream fOut = context.openFileOutput(videoId, Context.MODE_PRIVATE);
			
			returnBitmap.getBitmap().compress(Bitmap.CompressFormat.PNG, 0, fOut);
			fOut.close();
			Log.i(TAG, "Image Loaded");
			notifyThumbnailItemsUpdated();
		} catch (IOException e) {
			Log.e(TAG, e.toString());
		}
		// This thread was built without a Runnable, so Thread.run does nothing here.
		super.run();
	}
	
	private void notifyThumbnailItemsUpdated() {
		Intent msg = new Intent("THUMB_NAIL_DATA_RECEIVED");
		LocalBroadcastManager.getInstance(context).sendBroadcast(msg);
	}

}
