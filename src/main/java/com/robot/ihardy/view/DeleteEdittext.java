/*
 * Keeps the right compound drawable in step with focus and text length. A tap released over the
 * right padding counts as a tap on that icon. Clearing the text runs onTextChanged, which then
 * removes the icon.
 */
package com.robot.ihardy.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText that shows a clear icon at its right end while it has focus and text; tapping the icon
 * empties it.
 */
public class DeleteEdittext extends EditText {

    public DeleteEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the left, top and bottom drawables and swaps only the right one; null removes it.
     */
    private void showClearIcon(boolean show) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable clearIcon = show ? getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel) : null;
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], clearIcon, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        showClearIcon(focused && length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        showClearIcon(hasFocus() && text.length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right drawable sits inside the total right padding, so an x past the width minus
        // that padding lands on the icon. This only acts while the icon is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        // The event still reaches EditText, so cursor and focus handling go on as usual.
        return super.onTouchEvent(event);
    }
}
