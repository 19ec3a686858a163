/*
 * Shows the about screen and attaches an AboutFinishListener built with this activity to its back
 * area; the view lookup must follow setContentView, or findViewById returns null.
 */
package com.robot.ihardy.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.robot.ihardy.BaseActivity;
import com.robot.ihardy.R;

public class AboutActivity extends BaseActivity {
    private RelativeLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        backLayout = (RelativeLayout) findViewById(R.id.about_finish_layout);
        backLayout.setOnClickListener(new AboutFinishListener(this));
    }

}
