package com.robot.ihardy.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.robot.ihardy.ui.PatternMatcher;
import com.robot.ihardy.ui.ToastUtil;
import com.robot.ihardy.view.DeleteEdittext;

/**
 * Puts the entered referrer on the package row: a technician phone (1 and ten digits) or an agent
 * number (A and four digits), behind the label stripReferrerPrefix removes again. Empty clears it.
 */
class ReferrerConfirmListener implements View.OnClickListener {
    final MealFragment fragment;
    final DeleteEdittext editText;
    final Dialog dialog;
    final TextView target;

    ReferrerConfirmListener(MealFragment fragment, DeleteEdittext editText, Dialog dialog, TextView target) {
        this.fragment = fragment;
        this.editText = editText;
        this.dialog = dialog;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        String referrer = editText.getText().toString();
        if (referrer.equals("")) {
            target.setText("");
            dialog.dismiss();
        } else if (new PatternMatcher().matchesPattern("1\\d{10}|A\\d{4}", referrer)) {
            // A leading "1" marks a phone, since agent numbers start with A.
            target.setText((referrer.startsWith("1") ? "技师手机号:" : "代理编号:") + referrer);
            dialog.dismiss();
        } else {
            // The dialog stays open so the entry can be corrected.
            ToastUtil.showToast(fragment.getActivity(), "请输入正确的技师手机号或代理编号");
        }
    }
}
