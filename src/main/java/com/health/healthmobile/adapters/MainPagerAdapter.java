/*
 * Pages through a caller-supplied list of fragments and lets one be swapped at a position so the
 * pager rebuilds that page.
 */
package com.health.healthmobile.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

	ArrayList<Fragment> fragments;	
	
	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}

	public MainPagerAdapter(FragmentManager fm, ArrayList<Fragment> frags) {
		super(fm);
		this.fragments = frags;
	}
	
	public Fragment setItem(int position, Fragment frag)
	{
		// After notifyDataSetChanged the pager calls getItemPosition; the old fragment is no
		// longer in the list, gets POSITION_NONE and is removed, and getItem then supplies the new
		// one.
		Fragment old = fragments.get(position);
		fragments.set(position, frag);
		notifyDataSetChanged();
		return old;
	}
	

	@Override
	public Fragment getItem(int i) {
		Fragment fragment = fragments.get(i);
		Bundle args = new Bundle();
		// Each page receives a one-based index argument, so position 0 gets 1.
		args.putInt("index", i + 1);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		
		return (fragments.contains(object)) ? fragments.indexOf(object) : POSITION_NONE;
		
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "Fragment " + (position + 1);
	}
}
