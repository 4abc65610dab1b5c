/*
 * Shows fixed terms-and-conditions text, built as an HTML string and rendered into a text view of
 * a shared layout.
 */
package com.health.healthmobile.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.health.healthmobile.R;

public class TermsAndConditionsFragment extends SherlockFragment
{
	private View mainView;

	@Override
	public void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);
	}

	/**
	 * A new view and text are built on every call; nothing is cached between views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		mainView = inflater.inflate(R.layout.dummy_fragment, container, false);
		TextView txtDisplayText = (TextView) mainView.findViewById(R.id.displayText);
		// The heading and introduction open the text; each later block appends one numbered term.
		String text = "<b>Terms and Conditions</b>"

				+ "<p>By using this application, you agree to the following terms of use, which constitute " +
				"an agreement between you and the developers/owners of HealthMobile." +
				" This terms of use may change occasionally. In the situation were you do not agree to all these terms of use, " +
				"please do not use this application.";

		// The first term starts a new paragraph and later ones follow a line break, so the three
		// terms read as one list.
		text += "<p>1. This application does not provide medical advice. This application is meant for information purposes only. " +
				"It is strongly adviced that you seek a medical doctor/physician for all forms of medical advice.";

		text += "<br>2. This application provides links to third-party web sites. Content on this sites are not endorsed in any manner by this application. " +
				"HealthMobile is not responsible for the content or accuracy provided from these third party sites.";

		text += "<br>3. This application does not store/collect any form of personal information and hence can not be held responsible for any form of " +
				"infringement or violation of your privacy.";

		// Html.fromHtml turns the b, p and br tags into styled text, so the markup itself is not
		// shown.
		txtDisplayText.setText(Html.fromHtml(text));
		return mainView;
	}
}
