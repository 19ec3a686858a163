/*
 * List adapter for the map screen's tips list that shows plain strings and gives each row a click
 * listener carrying its text and position. Callers pass mode 1 for saved location records and mode
 * 2 for search tips, and SuggestionClickListener uses the mode to choose how a tap is handled.
 */
package com.robot.ihardy.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.R;

import java.util.List;

class SuggestionAdapter extends BaseAdapter
{

	private List items;
	int mode;
	final MapActivity activity;

	public SuggestionAdapter(MapActivity activity, List items, int mode)
	{
		this.activity = activity;
		this.items = items;
		this.mode = mode;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SuggestionViewHolder holder;
		// Recycled rows reuse the holder kept in the view tag instead of looking up views again.
		if (convertView == null)
		{
			holder = new SuggestionViewHolder(this);
			convertView = activity.getLayoutInflater().inflate(R.layout.list_item_suggestion, null);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.suggestion_row);
			holder.label = (TextView) convertView.findViewById(R.id.search_suggestion);
			convertView.setTag(holder);
		} else
		{
			holder = (SuggestionViewHolder) convertView.getTag();
		}
		String text = (String) items.get(position);
		holder.label.setText(text);
		// The click listener is replaced on every bind, so a recycled row never keeps an old
		// position.
		holder.layout.setOnClickListener(new SuggestionClickListener(this, text, position));
		return convertView;
	}
}
