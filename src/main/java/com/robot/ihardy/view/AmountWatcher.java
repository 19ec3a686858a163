/*
 * Watches the recharge amount field and rewrites it in place whenever the typed text breaks the
 * amount format. More than two decimals are cut off, a lone "." becomes "0.", and a leading 0 that
 * is not followed by "." is cut back to "0". Each rewrite also moves the cursor to the end of the
 * new text.
 */
package com.robot.ihardy.view;

import android.text.Editable;
import android.text.TextWatcher;

class AmountWatcher implements TextWatcher{

    final RechargeDialog owner;

    AmountWatcher(RechargeDialog owner){
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // allow at most two decimal places
        if (s.toString().contains(".")) {
            // Example: "12.345" has length 6 with "." at index 2, so 6-1-2 = 3 > 2, and the text
            // is cut at index 5, giving "12.34".
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString()
                        .subSequence(0,
                                s.toString().indexOf(".") + 3);
                owner.amountInput.setText(s);
                owner.amountInput.setSelection(s.length());
            }
        }
        // a leading "." becomes "0."
        if (s.toString().trim().equals(".")) {
            s = "0" + s;
            owner.amountInput.setText(s);
            owner.amountInput.setSelection(2);
        }

        // a leading zero may only be followed by "."
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                owner.amountInput.setText(s.subSequence(0, 1));
                owner.amountInput.setSelection(1);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
