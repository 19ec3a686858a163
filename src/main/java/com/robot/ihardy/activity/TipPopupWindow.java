/*
 * Builds the overlay and shows it from inside the constructor. Each hint's top-left margin is
 * taken from the current screen coordinates of the main screen's plate text, address text, locate
 * button and menu layout. Half the pixel sizes of bitmap resources are used so that images center
 * on their targets. A tap on the content area dismisses the popup through PopupDismissListener.
 * Positions come from getLocationOnScreen, so the main screen must already be laid out for them to
 * be meaningful.
 */
package com.robot.ihardy.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

	public TipPopupWindow(MainActivity activity, Context context)
	{
		this.activity = activity;
		// Each hint view in this layout must have a RelativeLayout parent, because its layout
		// params are cast to RelativeLayout.LayoutParams below.
		View view = View.inflate(context, R.layout.popup_tips, null);
		((RelativeLayout) view.findViewById(R.id.content)).setOnClickListener(new PopupDismissListener(this,
				activity));
		TextView chooseCarTip = (TextView) view.findViewById(R.id.tip_1);
		android.widget.RelativeLayout.LayoutParams chooseCarTipParams = (android.widget.RelativeLayout.LayoutParams) chooseCarTip
				.getLayoutParams();
		// barsHeight is the status bar height plus the action bar dimension, which is the top of
		// the content area. For example, 24 plus 56 gives 80, so the first hint's top margin is
		// 95.
		int barsHeight = AppUtils.getStatusBarHeight((Activity) context)
				+ context.getResources().getDimensionPixelSize(R.dimen.action_bar_size);
		int carBarHeight = context.getResources().getDimensionPixelSize(R.dimen.car_lay_height);
		chooseCarTipParams.setMargins(0, barsHeight + 15, 0, 0);
		TextView plateTip = (TextView) view.findViewById(R.id.tip_2);
		android.widget.RelativeLayout.LayoutParams plateTipParams = (android.widget.RelativeLayout.LayoutParams) plateTip
				.getLayoutParams();
		int plateLocation[] = new int[2];
		activity.carPlateText.getLocationOnScreen(plateLocation);
		// The plate hint's top-left corner sits exactly at the plate text's screen position.
		plateTipParams.setMargins(plateLocation[0], plateLocation[1], 0, 0);
		TextView addressTip = (TextView) view.findViewById(R.id.tip_3);
		android.widget.RelativeLayout.LayoutParams addressTipParams = (android.widget.RelativeLayout.LayoutParams) addressTip
				.getLayoutParams();
		int addressLocation[] = new int[2];
		activity.addressText.getLocationOnScreen(addressLocation);
		// Centers the address hint background vertically on the address text and adds 6. With the
		// text at y 300 and 40 high, and a background 60 high, the top is 300 - 30 + 20 + 6 = 296;
		// the left edge is shifted 12 to the left of the text.
		int addressTipTop = (addressLocation[1] - BitmapFactory.decodeResource(activity.getResources(), R.drawable.tip_address_bg).getHeight() / 2)
				+ activity.addressText.getHeight() / 2 + 6;
		addressTipParams.setMargins(addressLocation[0] - 12, addressTipTop, 0, 0);
		TextView chooseAddressTip = (TextView) view.findViewById(R.id.tip_4);
		android.widget.RelativeLayout.LayoutParams chooseAddressTipParams = (android.widget.RelativeLayout.LayoutParams) chooseAddressTip
				.getLayoutParams();
		// The choose-address hint starts 12 below the bottom edge of the address text, aligned
		// with its left edge.
		chooseAddressTipParams.setMargins(addressLocation[0], addressLocation[1] + activity.addressText.getHeight() + 12, 0, 0);
		int locateLocation[] = new int[2];
		activity.locateButton.getLocationOnScreen(locateLocation);
		// Centers the location marker on the locate button. With the button at x 600, a button
		// bitmap 80 wide and a marker 60 wide, the left is 600 + 40 - 30 = 610; the top uses the
		// heights in the same way.
		int markerLeft = (locateLocation[0] + BitmapFactory.decodeResource(activity.getResources(), R.drawable.main_locate_normal).getWidth() / 2)
				- BitmapFactory.decodeResource(activity.getResources(), R.drawable.tip_my_location).getWidth() / 2;
		int markerTop = (locateLocation[1] + BitmapFactory.decodeResource(activity.getResources(), R.drawable.main_locate_normal).getHeight() / 2)
				- BitmapFactory.decodeResource(activity.getResources(), R.drawable.tip_my_location).getHeight() / 2;
		((android.widget.RelativeLayout.LayoutParams) ((ImageView) view.findViewById(R.id.my_location))
				.getLayoutParams()).setMargins(markerLeft, markerTop, 0, 0);
		((android.widget.RelativeLayout.LayoutParams) ((RelativeLayout) view.findViewById(R.id.tip_msg_box))
				.getLayoutParams()).setMargins(0, barsHeight + carBarHeight + 10, 0, 0);
		int menuLocation[] = new int[2];
		activity.menuLayout.getLocationOnScreen(menuLocation);
		// The anchor image is centered on the menu layout's top-left corner, and the pointer sits
		// half its own size in from the image's corner. With the menu at x 20, an image 40 wide
		// and a pointer 16 wide, the image left is 0 and the pointer left is 8.
		int anchorImageLeft = menuLocation[0] - BitmapFactory.decodeResource(activity.getResources(), R.drawable.tip_anchor_image).getWidth() / 2;
		int anchorLeft = BitmapFactory.decodeResource(activity.getResources(), R.drawable.tip_anchor_pointer).getWidth() / 2 + anchorImageLeft;
		int anchorImageTop = menuLocation[1] - BitmapFactory.decodeResource(activity.getResources(), R.drawable.tip_anchor_image).getHeight() / 2;
		// The anchor message box, set next, starts at the screen width minus the menu's x, with
		// its top level with the anchor image's top.
		int anchorTop = BitmapFactory.decodeResource(activity.getResources(), R.drawable.tip_anchor_pointer).getHeight() / 2 + anchorImageTop;
		((android.widget.RelativeLayout.LayoutParams) ((ImageView) view.findViewById(R.id.iv_tip_anchor))
				.getLayoutParams()).setMargins(anchorLeft, anchorTop, 0, 0);
		((android.widget.RelativeLayout.LayoutParams) ((RelativeLayout) view.findViewById(R.id.rl_tip_anchor_msg))
				.getLayoutParams()).setMargins(AppUtils.getScreenWidth(activity) - menuLocation[0],
				menuLocation[1] - BitmapFactory.decodeResource(activity.getResources(), R.drawable.tip_anchor_image).getHeight() / 2, 0, 0);
		// MATCH_PARENT, so the overlay covers the whole screen.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// PopupWindow needs a background drawable for outside touches and the back key to dismiss
		// it; focusable lets it receive those key events.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		// The animation style is set before showAtLocation so that it applies to this showing.
		setAnimationStyle(R.style.mypopupwindow_anim_style);
		// The popup is shown as soon as it is built.
		showAtLocation(activity.menuLayout, Gravity.CENTER, 0, 0);
	}

}
