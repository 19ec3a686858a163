/*
 * A viewer page built from a single url argument. newInstance puts the url in the argument Bundle.
 * onCreateView reads it back, inflates the page and starts the load with a DetailLoadListener that
 * hides the spinner when the load ends.
 */
package com.robot.ihardy.photo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.robot.ihardy.R;

/**
 * One page of the photo viewer: loads the photo of the given url, with a spinner while it loads.
 */
public class ImageDetailFragment extends Fragment {

	public static ImageDetailFragment newInstance(String url) {
		ImageDetailFragment fragment = new ImageDetailFragment();
		Bundle args = new Bundle();
		// Kept in the arguments rather than in a field so the url survives when the system
		// recreates the fragment.
		args.putString("url", url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.image_detail_fragment, container, false);
		ImageView image = (ImageView) view.findViewById(R.id.detail_image);
		ProgressBar progress = (ProgressBar) view.findViewById(R.id.detail_loading);
		// getArguments is used without a null check, so the fragment must be created through
		// newInstance.
		ImageLoader.getInstance().displayImage(getArguments().getString("url"), image,
				new DetailLoadListener(progress));
		return view;
	}
}
