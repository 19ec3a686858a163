/*
 * Runs a four-tab screen. onCreate attaches four fragments to one container, leaves only the home
 * fragment visible, and makes this activity the click listener for four tab text views. onClick
 * turns the tapped tab into an index and, when it differs from the shown one, swaps which fragment
 * is visible and both tabs' text colour and top icon.
 */
package com.robot.ihardy.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.R;
import com.robot.ihardy.fragment.NewMainFragment;
import com.robot.ihardy.fragment.NewMealFragment;
import com.robot.ihardy.fragment.NewMyinfoFragment;
import com.robot.ihardy.fragment.NewOrderFragment;

public class NewMainActivity extends FragmentActivity implements
		View.OnClickListener {

	private RelativeLayout fragmentContainer;
	private NewMainFragment mainFragment;
	private NewMealFragment mealFragment;
	private NewOrderFragment orderFragment;
	private NewMyinfoFragment myinfoFragment;
	/**
	 * Shares its index order with tabViews, selectedIcons and normalIcons: 0 home, 1 meal, 2
	 * order, 3 my-info. Reordering one array without the others pairs a tab with the wrong
	 * fragment or icon.
	 */
	private Fragment[] fragments;
	private TextView mainTab, mealTab, orderTab, myinfoTab;
	private Drawable[] selectedIcons, normalIcons;
	private TextView[] tabViews;
	private int currentIndex = 0;
	private int selectedIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_main);
		fragmentContainer = (RelativeLayout) findViewById(R.id.fragment_container);

		mainFragment = new NewMainFragment();
		mealFragment = new NewMealFragment();
		orderFragment = new NewOrderFragment();
		myinfoFragment = new NewMyinfoFragment();
		fragments = new Fragment[] { mainFragment, mealFragment, orderFragment,
				myinfoFragment };
		// All four fragments are added at once and three are hidden, so switching tabs only
		// toggles visibility and each fragment keeps its view instead of having it rebuilt.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, mainFragment)
				.add(R.id.fragment_container, mealFragment).hide(mealFragment)
				.add(R.id.fragment_container, orderFragment)
				.hide(orderFragment).add(R.id.fragment_container, myinfoFragment)
				.hide(myinfoFragment).show(mainFragment).commit();

		mainTab = (TextView) findViewById(R.id.tab_main);
		mealTab = (TextView) findViewById(R.id.tab_meal);
		orderTab = (TextView) findViewById(R.id.tab_order);
		myinfoTab = (TextView) findViewById(R.id.tab_myinfo);
		tabViews = new TextView[] { mainTab, mealTab, orderTab, myinfoTab };
		selectedIcons = new Drawable[] {
				getResources().getDrawable(R.drawable.outer_tab_home_selected),
				getResources().getDrawable(R.drawable.outer_tab_meal_selected),
				getResources().getDrawable(R.drawable.outer_tab_order_selected),
				getResources().getDrawable(R.drawable.outer_tab_msg_selected) };
		normalIcons = new Drawable[] {
				getResources().getDrawable(R.drawable.outer_tab_home_normal),
				getResources().getDrawable(R.drawable.outer_tab_meal_normal),
				getResources().getDrawable(R.drawable.outer_tab_order_normal),
				getResources().getDrawable(R.drawable.outer_tab_msg_normal) };

		mainTab.setOnClickListener(this);
		mealTab.setOnClickListener(this);
		orderTab.setOnClickListener(this);
		myinfoTab.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A view id outside the four cases leaves selectedIndex at its last value, which equals
		// currentIndex after any switch, so such a click changes nothing.
		switch (v.getId()) {
		case R.id.tab_main:
			selectedIndex = 0;
			break;
		case R.id.tab_meal:
			selectedIndex = 1;
			break;
		case R.id.tab_order:
			selectedIndex = 2;
			break;
		case R.id.tab_myinfo:
			selectedIndex = 3;
			break;
		}
		// Tapping the tab already shown does nothing. Example: with currentIndex 0, a meal tap
		// sets selectedIndex 1, which hides fragments[0], greys tab 0, shows fragments[1] with the
		// meal selected icon, and stores 1.
		if (selectedIndex != currentIndex) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.hide(fragments[currentIndex]);
			tabViews[currentIndex].setTextColor(getResources().getColor(
					R.color.feed_textcolor_gray));
			Drawable normalIcon = normalIcons[currentIndex];
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size first or the icon would not appear.
			normalIcon.setBounds(0, 0, normalIcon.getMinimumWidth(),
					normalIcon.getMinimumHeight());
			tabViews[currentIndex].setCompoundDrawables(null, normalIcon, null,
					null);
			if (!fragments[selectedIndex].isAdded()) {
				ft.add(R.id.fragment_container, fragments[selectedIndex]);
			}
			ft.show(fragments[selectedIndex]).commit();
			tabViews[selectedIndex].setTextColor(getResources().getColor(
					R.color.sub_bg));
			Drawable selectedIcon = selectedIcons[selectedIndex];
			selectedIcon.setBounds(0, 0, selectedIcon.getMinimumWidth(),
					selectedIcon.getMinimumHeight());
			tabViews[selectedIndex].setCompoundDrawables(null, selectedIcon,
					null, null);
			currentIndex = selectedIndex;
		}

	}

}
