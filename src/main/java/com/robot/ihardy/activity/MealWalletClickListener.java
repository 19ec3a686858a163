/*
 * Closes the recommend dialog and opens the wallet screen, putting position 3 in the extras
 * bundle. The custom enter and exit animations are applied after startActivity.
 */
package com.robot.ihardy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import com.robot.ihardy.R;

class MealWalletClickListener implements OnClickListener {
    final MealActivity activity;

    MealWalletClickListener(MealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.recommendDialog.dismiss();
        Intent intent = new Intent(this.activity, MyWalletActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", 3);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.take_in, R.anim.take_out);
    }
}
