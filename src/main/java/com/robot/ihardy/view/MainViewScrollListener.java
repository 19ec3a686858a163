/*
 * Runs once after layout. It takes the content view's height as the scroll range, unregisters
 * itself, scrolls the owner down by that range and writes the same height into the content's
 * layout params.
 */
package com.robot.ihardy.view;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class MainViewScrollListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final MainView owner;
    MainViewScrollListener(MainView owner){
        this.owner = owner;
    }
    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        owner.scrollRange = owner.contentView.getHeight();

        owner.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        owner.scrollTo(0, owner.scrollRange);

        ViewGroup.LayoutParams params = owner.contentView.getLayoutParams();
        params.height = owner.scrollRange;
        owner.invalidate();

    }
}
