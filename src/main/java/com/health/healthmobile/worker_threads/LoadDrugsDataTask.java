/*
 * Fetches the full information of one drug concept by its identifier and reports the outcome by
 * local broadcast. DRUG_LOADED is sent when the handler's static role, parent-concept or
 * child-concept list has any entry; otherwise DRUG_LOADED_FAILED is sent. The lists live on the
 * handler class, so they are reset before the fetch and read from the class afterwards.
 */
package com.health.healthmobile.worker_threads;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.health.healthmobile.rss_xml_handlers.AllInfoDrugsSupplementsHandler;

import java.net.MalformedURLException;
import java.net.URL;

public class LoadDrugsDataTask extends Thread {
	private Context context;
	private String drugNui;
	private AllInfoDrugsSupplementsHandler drugsDataHandler;
	
	public LoadDrugsDataTask(Context c, String nui){
		super();
		drugsDataHandler = new AllInfoDrugsSupplementsHandler();
		context = c;
		drugNui = nui;
	}
	
	@Override
	public void run() {
		URL drugPortal;
		try {
			// Cleared first so results left from an earlier drug cannot make this one look loaded.
			AllInfoDrugsSupplementsHandler.resetList();
			drugPortal = new URL("http://rxnav.nlm.nih.gov/REST/Ndfrt/allInfo/" + drugNui);
			drugsDataHandler.processFeed(context, drugPortal);
			
			if(AllInfoDrugsSupplementsHandler.getDrugroleslist().size() > 0 || AllInfoDrugsSupplementsHandler.getParentConcepts().size() > 0 || AllInfoDrugsSupplementsHandler.getChildConcepts().size() > 0){
				Intent msg = new Intent("DRUG_LOADED");
				LocalBroadcastManager.getInstance(context).sendBroadcast(msg);
			}else{
				Intent msg = new Intent("DRUG_LOADED_FAILED");
				LocalBroadcastManager.getInstance(context).sendBroadcast(msg);
			}
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

}
