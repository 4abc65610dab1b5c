/*
 * Downloads the image of a weather, news or place item and wraps it as a BitmapDrawable. It
 * returns null when the item is of another type, when a news item has no image URL, or when the
 * download throws an IOException. The call blocks on the network, so it belongs on a worker
 * thread, as DownloadNewsImages uses it.
 */
package com.health.healthmobile.worker_threads;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.health.healthmobile.rss_xml_handlers.NewsRSSHandler;
import com.health.healthmobile.rss_xml_handlers.PlacesServiceHandler;
import com.health.healthmobile.rss_xml_handlers.WeatherRSSHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageRetrieverTask {
	
	public static BitmapDrawable fillListImage(Object Item, Resources res){
		
		BitmapDrawable drawable = null;
		if(Item instanceof WeatherRSSHandler.WeatherItem){
			WeatherRSSHandler.WeatherItem weatherItem = (WeatherRSSHandler.WeatherItem)Item;
			drawable = setBitmap(weatherItem.getUrl(), res);
		}else if(Item instanceof NewsRSSHandler.NewsItem){
			NewsRSSHandler.NewsItem newsItem = (NewsRSSHandler.NewsItem)Item;
			if(newsItem.getBitmapUrl() != null)
				drawable = setBitmap("http:" + newsItem.getBitmapUrl(), res);
		}else if(Item instanceof PlacesServiceHandler.LocationItem){
			PlacesServiceHandler.LocationItem PlaceItem = (PlacesServiceHandler.LocationItem)Item;
			drawable = setBitmap(PlaceItem.getIcon(), res);
		}
		return drawable;
		
	}

	/**
	 * Opens a connection, decodes the response body into a bitmap and wraps it with res. A
	 * MalformedURLException is a subclass of IOException, so a bad URL also yields null.
	 */
	private static BitmapDrawable setBitmap(String url, Resources res) {
		BitmapDrawable drawable = null;
		InputStream imageStream;
		try{
			URL imageUrl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection)imageUrl.openConnection();
			connection.setDoInput(true);
			connection.connect();
			imageStream = connection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
			drawable = new BitmapDrawable(res, bitmap);
			imageStream.close();
		}catch(IOException e){
			drawable = null;
		}
		return drawable;
	}

}
