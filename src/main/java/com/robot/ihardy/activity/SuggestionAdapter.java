package com.robot.ihardy.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.R;

import java.util.List;

/**
 * List adapter for address suggestions; mode 2 holds search tip names, mode 1 saved locations
 * whose positions index tipItems.
 */
class SuggestionAdapter extends BaseAdapter
{

	private List items;
	int mode;
	final MapActivity activity;

	public SuggestionAdapter(MapActivity mapactivity, List list, int i)
	{
		activity = mapactivity;
		items = list;
		mode = i;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int i)
	{
		return items.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		return (long) i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup)
	{
		SuggestionViewHolder suggestionviewholder;
		// Reuses recycled rows through the holder so views are looked up only once per row.
		if (view == null)
		{
			suggestionviewholder = new SuggestionViewHolder(this);
			view = activity.getLayoutInflater().inflate(R.layout.list_item_suggestion, null);
			suggestionviewholder.layout = (RelativeLayout) view.findViewById(R.id.suggestion_row);
			suggestionviewholder.label = (TextView) view.findViewById(R.id.search_suggestion);
			view.setTag(suggestionviewholder);
		} else
		{
			suggestionviewholder = (SuggestionViewHolder) view.getTag();
		}
		String s = (String) items.get(i);
		suggestionviewholder.label.setText(s);
		// A fresh listener each bind, because a recycled row must carry its current text and
		// position.
		suggestionviewholder.layout.setOnClickListener(new SuggestionClickListener(this, s, i));
		return view;
	}
}
