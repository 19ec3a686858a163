/*
 * Pages the welcome guide views held in pages. Each page is added to the container when shown and
 * removed when destroyed. The page object is the view itself, which isViewFromObject checks by
 * identity.
 */
package com.robot.ihardy.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;

import com.robot.ihardy.R;

//欢迎引导页面适配器
class WelcomePagerAdapter extends PagerAdapter {
	final WelcomeActivity activity;
	//页面对象取得
	private ArrayList pages;

	public WelcomePagerAdapter(WelcomeActivity activity, ArrayList pages) {
		this.activity = activity;
		this.pages = pages;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		//移出页面
		container.removeView((View)pages.get(position));
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		//添加页面
		container.addView((View)pages.get(position));

		//第四页设置进入按钮点击事件
		if(position == 3) {
			Button enterButton = (Button)(((View)pages.get(position)).findViewById(R.id.welcome_last_enter));
			//进入按钮点击事件
			enterButton.setOnClickListener(new WelcomeStartClickListener(this));
		}
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
