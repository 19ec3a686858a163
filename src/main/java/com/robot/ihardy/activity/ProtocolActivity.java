/*
 * Shows the static protocol layout, registers itself with ActivityCollector, and finishes when its
 * back bar is tapped or the back key is pressed.
 */
package com.robot.ihardy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.ActivityCollector;

public class ProtocolActivity extends Activity implements View.OnClickListener
{
	/*控件变量*/
	private RelativeLayout backLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.protocol);
		initViews();
	}
	private void initViews()
	{
		ActivityCollector.getInstance().addActivity(this);
		backLayout = (RelativeLayout) findViewById(R.id.rl_protocol_back);
		setListeners();
	}
	private void setListeners()
	{
		backLayout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.rl_protocol_back:
				finish();
				break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	       switch (keyCode) {

	       // finish is called before the key is passed on, so the default back handling sees an
	       // activity that is already finishing.
	       case KeyEvent.KEYCODE_BACK:
	           finish();
	          break;
	       }
	       return super.onKeyDown(keyCode, event);
	   }
}
