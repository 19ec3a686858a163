/*
 * Two-state slide switch drawn from three bitmaps: an off background, an on background and a
 * thumb. Touches move currentX while the finger drags. On release or cancel, the side of the
 * background midpoint decides checked, and the listener hears only real changes. onDraw chooses
 * the background and thumb x from dragging, checked and currentX, then clamps x between 0 and the
 * background width minus the thumb width. setCheck changes the state without a touch.
 */
package com.robot.ihardy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.robot.ihardy.R;

public class SlipButton extends View implements View.OnTouchListener {

    private Bitmap onBackground, offBackground, thumb;
    private boolean checked = false;
    // set by setCheck so the next draw shows the "on" state
    private boolean pendingToggle;
    /**
     * Thumb slots at the two ends of the off background; onDraw reads only their left edges, as
     * the thumb x for off and for on.
     */
    private Rect offRect, onRect;
    private boolean dragging = false;
    /**
     * currentX follows the finger and is the value onDraw reads.
     */
    private float currentX, downX;
    private OnToggleListener listener;
    private boolean hasListener = false;


    public SlipButton(Context context) {
        super(context);
        initResources();
    }

    public SlipButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initResources();
    }

    public SlipButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initResources();
    }

    private void initResources() {
        onBackground = BitmapFactory.decodeResource(getResources(),
                R.drawable.slipbutton_on);
        offBackground = BitmapFactory.decodeResource(getResources(),
                R.drawable.slipbutton_off);
        thumb = BitmapFactory.decodeResource(getResources(),
                R.drawable.slipbutton_yuan);
        // onRect begins at the off background's width minus the thumb width; for example, 100 and
        // 40 give 60.
        offRect = new Rect(0, 0, thumb.getWidth(), thumb.getHeight());
        onRect = new Rect(offBackground.getWidth() - thumb.getWidth(), 0,
                offBackground.getWidth(), thumb.getHeight());

        this.setOnTouchListener(this);
    }

    /**
     * Sets hasListener, which onTouch checks before it calls the listener.
     */
    public void setListener(OnToggleListener listener){
        this.hasListener = true;
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float x = 0;

        Matrix matrix = new Matrix();
        Paint paint = new Paint();

        // Example with a 100 px background and a 40 px thumb: currentX 30 gives x 10 on the off
        // background, while currentX 70 gives x 80, which is later clamped to 60.
        if (currentX < onBackground.getWidth() / 2) {
            x = currentX - thumb.getWidth() / 2;
            canvas.drawBitmap(offBackground, matrix, paint);
        } else {
            x = onBackground.getWidth() - thumb.getWidth() / 2;
            canvas.drawBitmap(onBackground, matrix, paint);
        }

        // While dragging, the thumb is centred on the finger. Otherwise the checked state
        // overrides both the position and the background chosen above.
        if (dragging) {
            if (currentX >= onBackground.getWidth()) {
                x = onBackground.getWidth() - thumb.getWidth() / 2;
            } else if (currentX < 0) {
                x = 0;
            } else {
                x = currentX - thumb.getWidth() / 2;
            }
        } else {
            if (checked) {
                x = onRect.left;
                canvas.drawBitmap(onBackground, matrix, paint);
            } else {
                x = offRect.left;
                canvas.drawBitmap(offBackground, matrix, paint);
            }
        }

        // After setCheck(true), the next draw shows the on state whatever the touch state is, then
        // the flag clears so this happens once.
        if (pendingToggle){
            canvas.drawBitmap(onBackground, matrix, paint);
            x = onRect.left;
            pendingToggle = !pendingToggle;
        }

        // keep the thumb inside the background
        if (x < 0) {
            x = 0;
        } else if (x > onBackground.getWidth() - thumb.getWidth()) {
            x = onBackground.getWidth() - thumb.getWidth();
        }

        canvas.drawBitmap(thumb, x, 0, paint);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only a press outside the on background's size returns false, and that also skips the
        // redraw.
        boolean handled = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                break;
            case MotionEvent.ACTION_DOWN:
                if (event.getX() > onBackground.getWidth() || event.getY() > onBackground.getHeight()) {
                    handled = false;
                    break;
                }
                dragging = true;
                downX = event.getX();
                currentX = downX;
                break;
            case MotionEvent.ACTION_UP: {
                dragging = false;

                boolean prev = checked;

                // Release compares the release x with half the background width, using integer
                // division, so 100 px gives 50. At or past that point the switch turns on and
                // currentX snaps to the right end.
                if (event.getX() >= (onBackground.getWidth() / 2)) {
                    currentX = onBackground.getWidth() - thumb.getWidth() / 2;
                    checked = true;
                } else {
                    // Once dragging is false, onDraw puts the thumb at offRect.left whatever this
                    // shifted currentX is.
                    currentX = currentX - thumb.getWidth() / 2;
                    checked = false;
                }

                // prev holds the old state, so the listener fires only when checked actually
                // flips.
                if (hasListener && prev != checked) {
                    listener.onStateChanged(checked);
                }

                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;

                boolean prev = checked;

                // Cancel decides from the last recorded currentX instead of the event's x;
                // otherwise it matches ACTION_UP.
                if (currentX >= (onBackground.getWidth() / 2)) {
                    currentX = onBackground.getWidth() - thumb.getWidth() / 2;
                    checked = true;
                } else {
                    currentX = currentX - thumb.getWidth() / 2;
                    checked = false;
                }

                if (hasListener && prev != checked) {
                    listener.onStateChanged(checked);
                }

                break;
            }

            default:
                break;
        }
        if (handled) invalidate();
        return handled;
    }

    public void setCheck(boolean check) {
        // The new state shows on the next draw; only true arms the one-time on-state draw.
        this.pendingToggle = check;
        this.checked = check;
    }
}
