package com.robot.ihardy.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.AppUtils;

// Full-screen guide overlay whose hints are aligned with the on-screen positions of the main screen's views
class TipPopupWindow extends PopupWindow
{

	final MainActivity activity;

	/**
	 * Views must already be laid out, since every margin is taken from getLocationOnScreen of main
	 * screen views.
	 */
	public TipPopupWindow(MainActivity mainactivity, Context context)
	{
		activity = mainactivity;
		View view = View.inflate(context, R.layout.popup_tips, null);
		((RelativeLayout) view.findViewById(R.id.content)).setOnClickListener(new PopupDismissListener(this,
				mainactivity));
		TextView textview = (TextView) view.findViewById(R.id.tip_1);
		android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams) textview
				.getLayoutParams();
		// Height of status bar plus action bar, so the first tip sits 15 px below the action bar.
		int i = AppUtils.getStatusBarHeight((Activity) context)
				+ context.getResources().getDimensionPixelSize(R.dimen.action_bar_size);
		int j = context.getResources().getDimensionPixelSize(R.dimen.car_lay_height);
		layoutparams.setMargins(0, i + 15, 0, 0);
		TextView textview1 = (TextView) view.findViewById(R.id.tip_2);
		android.widget.RelativeLayout.LayoutParams layoutparams1 = (android.widget.RelativeLayout.LayoutParams) textview1
				.getLayoutParams();
		int ai[] = new int[2];
		mainactivity.carPlateText.getLocationOnScreen(ai);
		layoutparams1.setMargins(ai[0], ai[1], 0, 0);
		TextView textview2 = (TextView) view.findViewById(R.id.tip_3);
		android.widget.RelativeLayout.LayoutParams layoutparams2 = (android.widget.RelativeLayout.LayoutParams) textview2
				.getLayoutParams();
		int ai1[] = new int[2];
		mainactivity.addressText.getLocationOnScreen(ai1);
		// Vertically centres the tip image on the address text, then moves it down 6 px.
		int k = (ai1[1] - BitmapFactory.decodeResource(mainactivity.getResources(), R.drawable.tip_address_bg).getHeight() / 2)
				+ mainactivity.addressText.getHeight() / 2 + 6;
		layoutparams2.setMargins(ai1[0] - 12, k, 0, 0);
		TextView textview3 = (TextView) view.findViewById(R.id.tip_4);
		android.widget.RelativeLayout.LayoutParams layoutparams3 = (android.widget.RelativeLayout.LayoutParams) textview3
				.getLayoutParams();
		layoutparams3.setMargins(ai1[0], ai1[1] + mainactivity.addressText.getHeight() + 12, 0, 0);
		int ai2[] = new int[2];
		mainactivity.locateButton.getLocationOnScreen(ai2);
		// Centres the marker image over the locate button by shifting by half of each image's
		// width and height.
		int l = (ai2[0] + BitmapFactory.decodeResource(mainactivity.getResources(), R.drawable.main_locate_normal).getWidth() / 2)
				- BitmapFactory.decodeResource(mainactivity.getResources(), R.drawable.tip_my_location).getWidth() / 2;
		int i1 = (ai2[1] + BitmapFactory.decodeResource(mainactivity.getResources(), R.drawable.main_locate_normal).getHeight() / 2)
				- BitmapFactory.decodeResource(mainactivity.getResources(), R.drawable.tip_my_location).getHeight() / 2;
		((android.widget.RelativeLayout.LayoutParams) ((ImageView) view.findViewById(R.id.my_location))
				.getLayoutParams()).setMargins(l, i1, 0, 0);
		((android.widget.RelativeLayout.LayoutParams) ((RelativeLayout) view.findViewById(R.id.tip_msg_box))
				.getLayoutParams()).setMargins(0, i + j + 10, 0, 0);
		int ai3[] = new int[2];
		mainactivity.menuLayout.getLocationOnScreen(ai3);
		// The anchor hint is offset from the anchor's screen point by half the widths and heights
		// of two images.
		int j1 = ai3[0] - BitmapFactory.decodeResource(mainactivity.getResources(), R.drawable.tip_anchor_image).getWidth() / 2;
		int k1 = BitmapFactory.decodeResource(mainactivity.getResources(), R.drawable.tip_anchor_pointer).getWidth() / 2 + j1;
		int l1 = ai3[1] - BitmapFactory.decodeResource(mainactivity.getResources(), R.drawable.tip_anchor_image).getHeight() / 2;
		int i2 = BitmapFactory.decodeResource(mainactivity.getResources(), R.drawable.tip_anchor_pointer).getHeight() / 2 + l1;
		((android.widget.RelativeLayout.LayoutParams) ((ImageView) view.findViewById(R.id.iv_tip_anchor))
				.getLayoutParams()).setMargins(k1, i2, 0, 0);
		((android.widget.RelativeLayout.LayoutParams) ((RelativeLayout) view.findViewById(R.id.rl_tip_anchor_msg))
				.getLayoutParams()).setMargins(AppUtils.getScreenWidth(mainactivity) - ai3[0],
				ai3[1] - BitmapFactory.decodeResource(mainactivity.getResources(), R.drawable.tip_anchor_image).getHeight() / 2, 0, 0);
		// -1 is MATCH_PARENT, so the overlay covers the whole screen.
		setWidth(-1);
		setHeight(-1);
		// A background drawable is set so outside touches and back presses can dismiss the popup.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		setAnimationStyle(R.style.mypopupwindow_anim_style);
		// 17 is Gravity.CENTER; the popup is shown as soon as it is built.
		showAtLocation(mainactivity.menuLayout, 17, 0, 0);
	}

}
