/*
 * Keeps a suggestion row's layout and label so SuggestionAdapter can rebind a recycled row without
 * new lookups.
 */
package com.robot.ihardy.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

class SuggestionViewHolder
{

	RelativeLayout layout;
	TextView label;
	final SuggestionAdapter adapter;

	SuggestionViewHolder(SuggestionAdapter adapter)
	{
		this.adapter = adapter;
	}
}
