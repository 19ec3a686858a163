package com.robot.ihardy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that refuses pasted or typed emoji: its watcher puts the last text back when one
 * arrives.
 */
public class MyEditText extends EditText {
    /**
     * True only during the watcher's own restoring setText.
     */
    boolean checking;
    // the cursor position before the change
    int cursorBefore;
    /**
     * The text before the latest change. It is restored when invalid input arrives and stays null
     * until the first change.
     */
    String lastText;

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new EmojiFilterWatcher(this));
    }

    /**
     * True when the text holds a character outside the ones XML allows (emoji are surrogate
     * pairs, outside them).
     */
    static boolean containsInvalidChars(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!(c == 0x9 || c == 0xA || c == 0xD || (c >= 0x20 && c <= 0xD7FF) || (c >= 0xE000 && c <= 0xFFFD))) {
                return true;
            }
        }
        return false;
    }
}
