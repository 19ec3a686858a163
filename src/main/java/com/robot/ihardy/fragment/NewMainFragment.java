/*
 * Shows a map tab. The layout is inflated in onCreateView; once the activity exists, the map view
 * is found in it, given the saved state, and its map object is fetched.
 */
package com.robot.ihardy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.robot.ihardy.R;

public class NewMainFragment extends Fragment {

	private MapView mapView;
	private AMap aMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_new_main_tab, container,
				false);
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mapView = (MapView) getView().findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		// aMap is fetched only while still null, so a later onActivityCreated keeps the map object
		// already held.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
	}

	// The map view follows the fragment's life, as in MainFragment.
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the map view store its state in the bundle that onActivityCreated later passes back
		// to it.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

}
