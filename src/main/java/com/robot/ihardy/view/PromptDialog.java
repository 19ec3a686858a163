package com.robot.ihardy.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.robot.ihardy.R;
import com.robot.ihardy.activity.MyWalletActivity;

/**
 * Shows itself with a title and a message after a package is bought; its wallet button opens the
 * packages page of the wallet.
 */
public class PromptDialog extends Dialog implements View.OnClickListener {

    /**
     * The dialog shows itself as soon as it is built.
     */
    public PromptDialog(Context context, String title, String message) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_instruction);
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.wallet_recharge).setOnClickListener(this);
        show();
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so both buttons close the dialog.
        dismiss();
        if (v.getId() == R.id.wallet_recharge) {
            Intent intent = new Intent(getContext(), MyWalletActivity.class);
            // Position 3 opens MyWalletActivity on its packages page.
            intent.putExtra("position", 3);
            getContext().startActivity(intent);
        }
    }
}
