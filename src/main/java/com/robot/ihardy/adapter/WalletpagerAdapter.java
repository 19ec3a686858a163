/*
 * Supplies the wallet screen's fragments to a pager by index from a fixed list.
 * FragmentPagerAdapter keeps created fragments in the FragmentManager and reuses them, so getItem
 * normally runs once per position. The list must not be reordered after pages are created.
 */
package com.robot.ihardy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 钱包Fragment适配器
 * 
 */
public class WalletpagerAdapter extends FragmentPagerAdapter {

	private ArrayList fragments;
	private FragmentManager fragmentManager;

	public WalletpagerAdapter(ArrayList fragments, FragmentManager fm) {
		super(fm);
		this.fragments = fragments;
		this.fragmentManager = fm;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

}
