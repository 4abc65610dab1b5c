/*
 * Builds an OAuth-signed food request through OAuthAuthenticator, posts it, and passes the
 * response text to a parser chosen by the action. SEARCH uses FoodSearchHandler and GET uses
 * FoodGetHandler. The outcome is broadcast as FOOD_SEARCH_LOADED or FOOD_GET_LOADED. Its RESULT
 * extra is "SUCCESS" when the handler's static result list is non-empty and "FAILED" otherwise.
 */
package com.health.healthmobile.worker_threads;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.health.healthmobile.rss_xml_handlers.FoodGetHandler;
import com.health.healthmobile.rss_xml_handlers.FoodSearchHandler;
import com.health.healthmobile.services.OAuthAuthenticator;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class LoadFoodItemsTask extends Thread {

	Context context;
	/**
	 * Chooses both the API method named in the request URL and the handler that parses the reply.
	 */
	Action action;
	/**
	 * Search text for SEARCH or a food identifier for GET; the two go into different argument
	 * positions of generateSignature.
	 */
	String item;

	public static enum Action {
		GET, SEARCH
	};

	private static final String TAG = LoadFoodItemsTask.class.getSimpleName();

	public LoadFoodItemsTask(Context c, Action whichAction,
			String itemToGetOrSearch) {
		super();
		context = c;
		action = whichAction;
		item = itemToGetOrSearch;
	}

	@Override
	public void run() {

		String consumer_key = "YOUR_CONSUMER_KEY";
		String consumer_secret = "YOUR_CONSUMER_SECRET";
		OAuthAuthenticator.OAuthBase oAuth = new OAuthAuthenticator.OAuthBase();
		// Filled by generateSignature with the normalized URL, parameter string and signature, all
		// read after the branches.
		OAuthAuthenticator.Result authResult = new OAuthAuthenticator.Result();
		String FoodRequestUrl;

		if (action == Action.SEARCH) {
			FoodRequestUrl = "http://platform.fatsecret.com/rest/server.api?method=foods.search";
			try {
				// For SEARCH, item is the last argument before authResult; the GET branch passes
				// it one position earlier.
				oAuth.generateSignature(new URL(FoodRequestUrl), consumer_key,
						consumer_secret, null, null, null, item, authResult);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		} else if (action == Action.GET) {
			FoodRequestUrl = "http://platform.fatsecret.com/rest/server.api?method=food.get";
			try {
				oAuth.generateSignature(new URL(FoodRequestUrl), consumer_key,
						consumer_secret, null, null, item, null, authResult);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}

		try {
			// The signature is URL-encoded in UTF-8 before it is appended, e.g. "a+b=" becomes
			// "a%2Bb%3D", so reserved characters survive the form body.
			String Params = authResult.getNormalizedRequestParameters() + "&"
					+ "oauth_signature" + "="
					+ URLEncoder.encode(authResult.getSignature(), "utf-8");
			// The reply body comes back as a string and is handed to the parser directly, not as a
			// URL.
			String response = OAuthAuthenticator.doHttpMethodReq(authResult.getNormalizedUrl(),
					"POST", Params, null);
			Log.i(TAG, response);
			if (action == Action.GET) {
				FoodGetHandler foodgetHandler = new FoodGetHandler();
				// Reset before parsing so the static list checked below holds only this response's
				// items.
				foodgetHandler.ResetList();
				foodgetHandler.processFeed(context, response);
				if (FoodGetHandler.getExtendedFoodItems().size() > 0) {
					Intent msg = new Intent(
							"FOOD_GET_LOADED");
					msg.putExtra("RESULT", "SUCCESS");
					LocalBroadcastManager.getInstance(context).sendBroadcast(
							msg);
				}

				else {
					Intent msg = new Intent(
							"FOOD_GET_LOADED");
					msg.putExtra("RESULT", "FAILED");
					LocalBroadcastManager.getInstance(context).sendBroadcast(
							msg);
				}

			} else if (action == Action.SEARCH) {
				FoodSearchHandler foodsearchHandler = new FoodSearchHandler();
				// Reset before parsing so the static list checked below holds only this response's
				// items.
				foodsearchHandler.ResetList();
				foodsearchHandler.processFeed(context, response);

				if (FoodSearchHandler.getFoodItems().size() > 0) {
					Intent msg = new Intent(
							"FOOD_SEARCH_LOADED");
					msg.putExtra("RESULT", "SUCCESS");
					LocalBroadcastManager.getInstance(context).sendBroadcast(
							msg);
				}

				else {
					Intent msg = new Intent(
							"FOOD_SEARCH_LOADED");
					msg.putExtra("RESULT", "FAILED");
					LocalBroadcastManager.getInstance(context).sendBroadcast(
							msg);
				}
			}

		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this branch is not reached in practice.
			e.printStackTrace();
		}
	}

}
