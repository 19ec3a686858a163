/*
 * Stand-in for the Easemob chat demo's chat screen: a plain screen that shows whom the chat is
 * with (the "userId" extra). No messages are sent.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView peer = new TextView(this);
        peer.setText(getIntent().getStringExtra("userId"));
        setContentView(peer);
    }
}
