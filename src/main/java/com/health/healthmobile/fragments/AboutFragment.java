/*
 * Shows a fixed about page: onCreateView inflates a generic layout, fills its one text view from
 * an HTML string, and makes the links in that text clickable.
 */
package com.health.healthmobile.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.health.healthmobile.R;

public class AboutFragment extends SherlockFragment
{
	private View mainView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mainView = inflater.inflate(R.layout.dummy_fragment, container, false);
		TextView txtDisplayText = (TextView) mainView.findViewById(R.id.displayText);
		// The text is HTML so that the bold title, the paragraph breaks and the mail link survive
		// Html.fromHtml; each <p> gives the spacing between paragraphs.
		String text = "<b>About HealthMobile</b><p>"+
		"HealthMobile for Android allows you to quickly access medical information retrieved from trusted sources. Sources of this information include the National Library of Medecine (For Health Topics/Information & Drugs Information) and The FatSecret Platform (For Food nutrient data and information)."+
		"This application also makes use of various google services and information.<p>Contact us <p>You have feedback, issues? ideas? <a href=\"mailto:contact@mail.example\">Send us a message here</a>"+
		"<p>©2013 Sample Labs, All rights reserved.<p>"+
		"HealthMobile provides content for information purposes only.";
	    txtDisplayText.setText(Html.fromHtml(text));
	    // After the HTML is rendered, Linkify also scans the text for web addresses, email
	    // addresses and phone numbers and turns them into links.
	    Linkify.addLinks(txtDisplayText,Linkify.ALL);
	    txtDisplayText.setLinkTextColor(Color.RED);
	    // Without LinkMovementMethod the link spans would still show, but tapping them would do
	    // nothing.
	    txtDisplayText.setMovementMethod(LinkMovementMethod.getInstance());
		return mainView;
	}

}
