/*
 * Fragment for the meal tab that only inflates its layout.
 */
package com.robot.ihardy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.robot.ihardy.R;

/**
 * Meal tab, showing the tab_meal layout.
 */
public class NewMealFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		View view = inflater.inflate(R.layout.tab_meal, container, false);
		return view;

	}

}
