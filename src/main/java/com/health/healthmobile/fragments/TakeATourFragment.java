package com.health.healthmobile.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.health.healthmobile.R;

/**
 * One tour page that shows a single drawable scaled to a fixed size.
 */
public class TakeATourFragment extends SherlockFragment
{
	private View mainView;
	private int id;

	private static final String TAG = TakeATourFragment.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);
		// A page re-created from saved state takes its picture from there.
		if (savedInstance != null)
			id = savedInstance.getInt("TOUR_IMAGE_ID");
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putInt("TOUR_IMAGE_ID", id);
		super.onSaveInstanceState(outState);
	}

	/**
	 * For the fragment manager, which re-creates a page from its saved state.
	 */
	public TakeATourFragment()
	{
	}

	/**
	 * id is the drawable resource id that onCreateView shows.
	 */
	public TakeATourFragment(int id)
	{
		//Set the drawable id;
		this.id = id;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		mainView = inflater.inflate(R.layout.take_a_tour_layout, container, false);

		ImageView imgView = (ImageView) mainView.findViewById(R.id.imgView);

		// Load the drawable and show it scaled to 480x640
		BitmapDrawable bitmap = (BitmapDrawable) this.getActivity().getResources().getDrawable(id);
		// Always scaled to 480x640 whatever the source's aspect ratio; filtering smooths the
		// resize.
		imgView.setImageBitmap(Bitmap.createScaledBitmap(bitmap.getBitmap(), 480, 640, true));
		return mainView;
	}
}
