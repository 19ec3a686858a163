/*
 * Shows the details of one order and lets the user act on it. The order arrives as a serialized
 * OrderInfo under "ord_info". onCreate binds the views and fills in the contact, address, service
 * and price fields. It also sets up a three-step status timeline chosen by the order's status
 * code, then calls addOrderItems to build one row per order item at runtime. onClick uses the
 * stored order to dial or chat with its phone number, or to open the order-picture and appeal
 * screens with its id. Because the order field is only assigned in onCreate, every click handler
 * depends on that earlier load.
 */
package com.robot.ihardy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.robot.ihardy.BaseActivity;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.model.OrderInfo;
import com.robot.ihardy.model.OrderItem;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.ImageOptionsFactory;
import com.robot.ihardy.ui.ToastUtil;

import java.util.List;

/**
 * 
 * 项目名称：ihardy
 * 类描述：订单详细信息
 * 
 */
public class OrderTadilsActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout backLayout;
	/**
	 * Assigned only in onCreate from the intent extras and read by onClick for the phone number
	 * and order id; it stays null when the intent carries no order.
	 */
	private OrderInfo order;
	private Button callButton, chatButton;
	// 联系人姓名
	private TextView contactName;
	// 联系人手机
	private TextView contactPhone;
	// 联系人头像
	private ImageView contactIcon;
	// 预约时间显示
	private TextView serviceTimeView;
	// 预约地址显示
	private TextView addressView;
	// 预约服务显示
	private TextView serviceView;

	private ImageView serviceIcon;
	// 服务金额
	private TextView priceView;
	// 优惠显示
	private TextView discountView;
	// 总金额显示
	private TextView totalView;
	// 申诉
	private TextView appealView;
	// 订单图片显示
	private TextView orderPicView;
	// 技师接单
	private TextView technicianAcceptView;
	// 订单接受信息
	private TextView acceptInfoView;
	// 洗车信息
	private TextView washInfoView;
	// 完工信息
	private TextView finishInfoView;
	// 客户确认状态信息
	private TextView customerStatusView;
	// 客户确认时间
	private TextView customerConfirmView;

	private ImageView acceptIcon, washIcon, customerIcon;
	// 订单项目明细
	private RelativeLayout itemsLayout;
	// 优惠信息
	private RelativeLayout priceLayout;

	private ImageLoader imageLoader;

	/**
	 * defaultOptions shows the loading drawable for the contact avatar, while pictureOptions,
	 * built with 120 as its first argument, shows default_image for the service picture.
	 */
	private DisplayImageOptions defaultOptions, pictureOptions;

	/**
	 * 添加订单项目
	 * 
	 * @param itemList
	 */
	private void addOrderItems(List<OrderItem> itemList) {

		// Builds one RelativeLayout row per item inside itemsLayout: the name on the left, the
		// formatted price on the right, and the remark just left of the price. Each view gets an
		// id from its own offset range so layout rules can point at it: row i+1, name 100+i, price
		// 200+i, remark 300+i.
		for (int i = 0; i < itemList.size(); i++) {
			OrderItem item = itemList.get(i);
			String name = item.getName(), remark = item.getRemark(), price = item.getPrice();

			int spacing = getResources().getDimensionPixelOffset(
					R.dimen.layout_space);

			RelativeLayout itemRow = new RelativeLayout(this);
			// Row ids start at 1 so that row i can be placed BELOW id i, the row before it; for
			// example, the third item (i=2) gets id 3 and sits below id 2, the second row.
			itemRow.setId(i + 1);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The first row has no row before it, so it is pinned to the top of itemsLayout
			// instead.
			if (i == 0) {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			} else {
				layoutParams.addRule(RelativeLayout.BELOW, i);
			}

			// The layout_space dimension separates each row from the one above it and also serves
			// as the gap between remark and price.
			layoutParams.topMargin = spacing;
			itemRow.setGravity(Gravity.CENTER_VERTICAL);

			TextView nameLabel = new TextView(this);
			nameLabel.setId(100 + i);
			nameLabel.setTextSize(15);
			nameLabel.setTextColor(getResources().getColor(
					R.color.material_grey700));
			nameLabel.setText(name);
			RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			nameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			TextView priceLabel = new TextView(this);
			priceLabel.setId(200 + i);

			priceLabel.setTextSize(15);
			priceLabel.setTextColor(getResources().getColor(
					R.color.material_grey700));
			// The price string is passed through AppUtils.formatDecimal before the currency sign is
			// prepended.
			priceLabel.setText("￥" + AppUtils.formatDecimal(price));
			RelativeLayout.LayoutParams priceParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			if (i == 0) {
				priceParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			} else {
				// For later rows the rule refers to the previous row's price id, i+200-1; for
				// example, i=1 points at 200.
				priceParams.addRule(RelativeLayout.BELOW, i + 200 - 1);
			}
			priceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			TextView remarkLabel = new TextView(this);

			remarkLabel.setTextSize(12);
			remarkLabel.setTextColor(getResources().getColor(
					R.color.material_grey700));
			remarkLabel.setId(300 + i);
			// The remark must be non-null because equals is called on it; an empty remark leaves
			// the label blank, so parentheses appear only around real remarks.
			if (!remark.equals("")) {
				remarkLabel.setText("(" + remark + ")");
			}
			RelativeLayout.LayoutParams remarkParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			if (i == 0) {
				remarkParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			} else {
				remarkParams.addRule(RelativeLayout.BELOW, i + 300 - 1);
			}
			// LEFT_OF i+200 anchors the remark against this row's own price label, so a long
			// remark grows leftward without overlapping the price.
			remarkParams.addRule(RelativeLayout.LEFT_OF, i + 200);
			remarkParams.rightMargin = spacing;
			itemRow.addView(nameLabel, nameParams);
			itemRow.addView(priceLabel, priceParams);
			itemRow.addView(remarkLabel, remarkParams);
			itemsLayout.addView(itemRow, layoutParams);

		}
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; the call, chat, picture and appeal cases all read
		// the order loaded in onCreate.
		switch (v.getId()) {
		case R.id.rl_scan_back:
			onBackPressed();
			break;
		case R.id.btn_call:
			AppUtils.dial(this, order.getPhone());
			break;
		case R.id.btn_chat:
			// Chat needs a logged-in user name: a null or empty name only shows a re-login toast,
			// otherwise the chat screen opens with the order's phone number as its "userId".
			String curName = MyApplication.getUserName();
			if (curName == null || curName.equals("")) {
				ToastUtil.showToast(this, "请重新登陆");
			} else {
				Log.v("ihardy", "username=" + curName);
				Intent chatIntent = new Intent(this, ChatActivity.class);
				chatIntent.putExtra("userId", order.getPhone());

				startActivity(chatIntent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			break;
		// 订单图片点击事件
		case R.id.tv_order_pic:
			// The picture and appeal screens each receive only the order id, under the key
			// "order_id", and open with the same slide-in animation.
			Intent intent = new Intent(this, OrderpicActivity.class);

			Bundle mBundle = new Bundle();

			mBundle.putString("order_id", order.getOrderId());
			intent.putExtras(mBundle);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		// 申诉点击
		case R.id.tv_order_appeal:
			Intent appIntent = new Intent(this, AppealActivity.class);
			Bundle appBundle = new Bundle();
			appBundle.putString("order_id", order.getOrderId());
			appIntent.putExtras(appBundle);
			startActivity(appIntent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_order_details);

		backLayout = (RelativeLayout) findViewById(R.id.rl_scan_back);
		contactName = (TextView) findViewById(R.id.tv_order_contact);
		contactPhone = (TextView) findViewById(R.id.tv_order_phone);
		contactIcon = (ImageView) findViewById(R.id.btn_user_icon);
		serviceIcon = (ImageView) findViewById(R.id.iv_order_service);
		serviceTimeView = (TextView) findViewById(R.id.tv_order_time);
		addressView = (TextView) findViewById(R.id.tv_order_address);
		serviceView = (TextView) findViewById(R.id.tv_order_service);
		priceView = (TextView) findViewById(R.id.tv_order_prices);
		totalView = (TextView) findViewById(R.id.tv_order_total);
		appealView = (TextView) findViewById(R.id.tv_order_appeal);
		orderPicView = (TextView) findViewById(R.id.tv_order_pic);
		technicianAcceptView = (TextView) findViewById(R.id.tv_technician_accept);
		acceptInfoView = (TextView) findViewById(R.id.tv_technician_accept_info);
		washInfoView = (TextView) findViewById(R.id.tv_technician_wash_info);
		finishInfoView = (TextView) findViewById(R.id.tv_technician_finish_info);
		customerStatusView = (TextView) findViewById(R.id.tv_customer_status);
		customerConfirmView = (TextView) findViewById(R.id.tv_customer_confirm_info);
		acceptIcon = (ImageView) findViewById(R.id.ic_technician_accept_icon);
		washIcon = (ImageView) findViewById(R.id.ic_technician_wash_icon);
		customerIcon = (ImageView) findViewById(R.id.ic_customer_info_icon);

		itemsLayout = (RelativeLayout) findViewById(R.id.rl_order_items);
		priceLayout = (RelativeLayout) findViewById(R.id.rl_order_discount);
		discountView = (TextView) findViewById(R.id.tv_order_discount);
		callButton = (Button) findViewById(R.id.btn_call);
		chatButton = (Button) findViewById(R.id.btn_chat);
		imageLoader = ImageLoader.getInstance();
		defaultOptions = ImageOptionsFactory.buildOptions(0, R.drawable.loading,
				R.drawable.loading, R.drawable.loading);
		pictureOptions = ImageOptionsFactory.buildOptions(
				120, R.drawable.default_image,
				R.drawable.default_image, R.drawable.default_image);

		// With no extras or no "ord_info" entry, every view keeps its layout defaults, but the
		// listeners below are still attached.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			order = (OrderInfo) bundle.getSerializable("ord_info");
			if (order != null) {
				contactName.setText(order.getContactName());
				addressView.setText("地址："
						+ order.getAddress());
				serviceView.setText(order.getServiceName());
				serviceTimeView.setText(order.getServiceTime());
				// Price and total go through AppUtils.formatDecimal, while the discount further
				// down is shown as the raw string.
				priceView.setText("￥" + AppUtils.formatDecimal(order.getPrice()));
				totalView.setText("￥" + AppUtils.formatDecimal(order.getTotal()));
				imageLoader.displayImage(order.getAvatarUrl(), contactIcon,
						defaultOptions);
				imageLoader.displayImage(order.getServicePicUrl(), serviceIcon,
						pictureOptions);
				String discountTemp = order.getDiscount();

				// The discount string must parse as a number, because parseDouble throws on null
				// or non-numeric text. A value of "0" hides the whole discount row, and "3.5"
				// shows "￥3.5".
				if (Double.parseDouble(discountTemp) > 0) {
					discountView.setText("￥" + discountTemp);
				} else {
					priceLayout.setVisibility(View.GONE);
				}
				int orderStatus = order.getStatus();

				// The status code sets three timeline steps: technician accepted, washed, and
				// customer confirmed. At 0 every step waits in orange. At 5 or 7 the accept time
				// is shown in green and washing is pending or in progress. At 8 the finish time is
				// also shown and confirmation is pending. At 10 to 12 all three steps are green
				// with their times. Any other code leaves the timeline as the layout defines it.
				switch (orderStatus) {
				case 0:
					technicianAcceptView.setText("技师\n未接单");
					technicianAcceptView.setTextColor(getResources().getColor(
							R.color.orange));
					acceptInfoView.setText("------");
					acceptIcon.setBackgroundResource(R.drawable.ic_wait);
					washInfoView.setText("技师\n未洗车");
					washInfoView.setTextColor(getResources().getColor(
							R.color.orange));
					washIcon.setBackgroundResource(R.drawable.ic_wait_2);
					finishInfoView.setText("------");
					customerStatusView.setText("客户\n未确认");
					customerStatusView.setTextColor(getResources().getColor(
							R.color.orange));
					customerIcon.setBackgroundResource(R.drawable.ic_wait_3);
					customerConfirmView.setText("------");
					break;
				case 5:
				case 7: // 5 已接单未洗车，7 洗车中
					// Each time label stacks the formatted date above the formatted time of the
					// same timestamp, followed by the action word.
					String acceptTime = AppUtils.formatDate(order
							.getAcceptTime())
							+ "\n"
							+ AppUtils.formatTime(order.getAcceptTime())
							+ "接单";
					technicianAcceptView.setText("技师\n已接单");
					technicianAcceptView.setTextColor(getResources().getColor(
							R.color.green));
					acceptInfoView.setText(acceptTime);
					acceptIcon.setBackgroundResource(R.drawable.ic_yes);
					if (orderStatus == 5) {
						washInfoView.setText("技师\n未洗车");
					} else {
						washInfoView.setText("技师\n洗车中");
					}

					washInfoView.setTextColor(getResources().getColor(
							R.color.orange));
					washIcon.setBackgroundResource(R.drawable.ic_wait_2);
					finishInfoView.setText("------");
					customerStatusView.setText("客户\n未确认");
					customerStatusView.setTextColor(getResources().getColor(
							R.color.orange));
					customerIcon.setBackgroundResource(R.drawable.ic_wait_3);
					customerConfirmView.setText("------");

					break;
				case 8: // 已洗车，待客户确认
					String acceptTime2 = AppUtils.formatDate(order
							.getAcceptTime())
							+ "\n"
							+ AppUtils.formatTime(order.getAcceptTime())
							+ "接单";
					technicianAcceptView.setText("技师\n已接单");
					technicianAcceptView.setTextColor(getResources().getColor(
							R.color.green));
					acceptInfoView.setText(acceptTime2);
					acceptIcon.setBackgroundResource(R.drawable.ic_yes);
					String washTime = AppUtils.formatDate(order
							.getFinishTime())
							+ "\n"
							+ AppUtils.formatTime(order.getFinishTime())
							+ "完工";
					washInfoView.setText("技师\n已洗车");
					washInfoView.setTextColor(getResources().getColor(
							R.color.green));
					washIcon.setBackgroundResource(R.drawable.ic_has_wash);
					finishInfoView.setText(washTime);
					customerStatusView.setText("客户\n未确认");
					customerStatusView.setTextColor(getResources().getColor(
							R.color.orange));
					customerIcon.setBackgroundResource(R.drawable.ic_wait_3);
					customerConfirmView.setText("------");
					break;
				case 10:
				case 11:
				case 12: // 客户已确认
					String acceptTime3 = AppUtils.formatDate(order
							.getAcceptTime())
							+ "\n"
							+ AppUtils.formatTime(order.getAcceptTime())
							+ "接单";
					technicianAcceptView.setText("技师\n已接单");
					technicianAcceptView.setTextColor(getResources().getColor(
							R.color.green));
					acceptInfoView.setText(acceptTime3);
					acceptIcon.setBackgroundResource(R.drawable.ic_yes);
					String washTime2 = AppUtils.formatDate(order
							.getFinishTime())
							+ "\n"
							+ AppUtils.formatTime(order.getFinishTime())
							+ "完工";
					washInfoView.setText("技师\n已洗车");
					washInfoView.setTextColor(getResources().getColor(
							R.color.green));
					washIcon.setBackgroundResource(R.drawable.ic_has_wash);
					finishInfoView.setText(washTime2);

					String confirmTime2 = AppUtils.formatDate(order
							.getConfirmTime())
							+ "\n"
							+ AppUtils.formatTime(order.getConfirmTime())
							+ "确认";

					customerStatusView.setText("客户\n已确认");
					customerStatusView.setTextColor(getResources().getColor(
							R.color.green));
					customerIcon.setBackgroundResource(R.drawable.ic_customer);
					customerConfirmView.setText(confirmTime2);

					break;
				default:
					break;
				}
				// Items are added after the timeline is set, and the item list must be non-null
				// because its size is read.
				addOrderItems(order.getItems());
				// The order-picture link is shown only once washing is finished (8, 10, 11, 12),
				// and the appeal link is hidden for orders no technician has accepted (0).
				if (orderStatus == 8 || orderStatus == 10 || orderStatus == 11
						|| orderStatus == 12) {
					orderPicView.setVisibility(View.VISIBLE);
					orderPicView.setOnClickListener(this);
				}
				if (orderStatus == 0) {
					appealView.setVisibility(View.GONE);
				}
			}

		}

		// These listeners are attached whether or not an order was loaded; the picture link still
		// stays hidden unless the status block above made it visible.
		appealView.setOnClickListener(this);
		orderPicView.setOnClickListener(this);
		backLayout.setOnClickListener(this);

		callButton.setOnClickListener(this);
		chatButton.setOnClickListener(this);
	}

}
