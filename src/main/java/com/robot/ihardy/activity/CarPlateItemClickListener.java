/*
 * Scrolls the plate list to the first row of a tapped letter and briefly shows that letter in a
 * centred custom toast.
 */
package com.robot.ihardy.activity;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.robot.ihardy.R;

class CarPlateItemClickListener implements OnClickListener {
	final CarPlateAdapter adapter;
	final String name;

	CarPlateItemClickListener(CarPlateAdapter adapter, String name) {
		this.adapter = adapter;
		this.name = name;
	}

	@Override
	public void onClick(View v) {
		// jump the list to the first entry of the tapped letter and show the letter
		if (adapter.activity.letterIndex.get(name) != null) {
			int index = (Integer) adapter.activity.letterIndex.get(name);
			adapter.activity.plateList.setSelection(index);

			// The toast uses the inflated toast layout as its view, so the toast shows the tapped
			// letter in that layout's text view.
			final Toast toast = new Toast(adapter.activity);

			View view = adapter.activity.getLayoutInflater().inflate(
					R.layout.toast, null);
			TextView text = (TextView) view.findViewById(R.id.toast_text);
			text.setText(name);
			toast.setView(view);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
		}
	}
}
