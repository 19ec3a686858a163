/*
 * Recomputes the main view's offsets on every global layout pass, because it stays registered.
 * Example: header 600, logo bitmap 120 and middle layout 200 give a menuOffset of 280.
 */
package com.robot.ihardy.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewTreeObserver;

import com.robot.ihardy.R;

class MainViewSizeListener implements ViewTreeObserver.OnGlobalLayoutListener{

    final MainView owner;
    MainViewSizeListener(MainView owner){
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.pullOffset = owner.pullView.getHeight();
        Bitmap bar = BitmapFactory.decodeResource(owner.getResources(),
                R.drawable.logomain);
        owner.extraOffset = bar.getHeight();
        owner.menuOffset = owner.headerHeight - owner.extraOffset
                - owner.middleLayout.getHeight();
    }
}
