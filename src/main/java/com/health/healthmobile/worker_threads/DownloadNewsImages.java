/*
 * Downloads the image of each news item in one category on a worker thread and saves it as a PNG
 * in the app's private files. Each file is named by the category and the item's list position, the
 * same pattern DownloadNewsTask uses for news_entry_id, so each image matches its database row.
 * Any file already stored under that name is deleted first. A local "NEWS_DATA_IMAGE" broadcast
 * follows each image that is written.
 */
package com.health.healthmobile.worker_threads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.health.healthmobile.rss_xml_handlers.NewsRSSHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;

public class DownloadNewsImages extends Thread {
	private ArrayList<NewsRSSHandler.NewsItem> newsItems;
	private Context context;
	private String category;
	
	private static final String TAG = DownloadNewsImages.class.getSimpleName();
	/**
	 * Accepts only a file whose name equals the given string exactly, so listFiles returns at most
	 * the one earlier image stored for this slot.
	 */
	private class fileFilter implements FilenameFilter{
		String filterString;
		
		public fileFilter(final String filter){
			filterString = filter;
		}
		
		public boolean accept(File dir, String filename) {
			return filterString.equals(filename);
		}
		
	}
	
	public DownloadNewsImages(Context c, ArrayList<NewsRSSHandler.NewsItem> newsItemsList, final String category) {
		super();
		context = c;
		newsItems = newsItemsList;
		this.category = category;
	}

	@Override
	public void run() {
		for (int i = 0; i < newsItems.size(); i++) {
			BitmapDrawable drawable = ImageRetrieverTask.fillListImage(newsItems.get(i), context.getResources());
			// Position-based name, e.g. category "Fitness" and i = 2 give "Fitness_2", the same id
			// the database row for that item gets.
			String fileName = category + "_" + String.valueOf(i);
			// With a null category nothing is written, although the image has already been
			// downloaded.
			if(category != null){
				File[] existingFiles = context.getFilesDir().listFiles(new fileFilter(fileName));
				if(existingFiles != null)
					for(int j = 0; j < existingFiles.length; j++)
						existingFiles[j].delete();
				
				try{
					FileOutputStream fOut = context.openFileOutput(fileName, Context.MODE_PRIVATE);
					
					//Compress Bitmap
					if(drawable != null){
						drawable.getBitmap().compress(Bitmap.CompressFormat.PNG, 0, fOut);
						// One broadcast goes out per stored image, not one per category.
						notifyNewsItemsUpdated();
					}
					else
						Log.i(TAG, "Drawable was null");
					fOut.close();
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
		}
	}


	private void notifyNewsItemsUpdated() {
		Intent msg = new Intent("NEWS_DATA_IMAGE");
		LocalBroadcastManager.getInstance(context).sendBroadcast(msg);
	}
}
