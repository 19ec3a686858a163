package com.robot.ihardy.fragment;

import android.view.View;
import android.widget.TextView;

import com.robot.ihardy.bean.MealInfo;

/**
 * Buys a package with the referrer entered on its row (none for services); the package's name and
 * contents make the prompt shown once it is paid.
 */
class MealBuyListener implements View.OnClickListener {
    final MealFragment fragment;
    final MealInfo meal;
    final TextView referrer;
    final String tails;

    MealBuyListener(MealFragment fragment, MealInfo meal, TextView referrer, String tails) {
        this.fragment = fragment;
        this.meal = meal;
        this.referrer = referrer;
        this.tails = tails;
    }

    @Override
    public void onClick(View v) {
        // Set before buyMeal because the prompt shown after payment reads these two fields.
        fragment.promptTitle = meal.getName();
        fragment.promptMessage = tails;
        // A row without a referrer view, as for services, passes an empty referrer; otherwise the
        // label added by ReferrerConfirmListener is removed first.
        fragment.buyMeal(referrer == null ? "" : MealFragment.stripReferrerPrefix(referrer.getText().toString()), meal);
    }
}
