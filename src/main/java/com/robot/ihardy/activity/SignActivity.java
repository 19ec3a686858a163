/*
 * Shows the sign-in screen: onCreate binds the views, reads the header and name extras and calls
 * loadSignSum, and the sign button calls addSign. Both requests run on a new background thread and
 * need the session token cached in MyApplication. When that token is null or empty they start a
 * token fetch on loginHandler instead, first storing in requestType which request asked for it.
 * Results come back through three Handler objects built with this activity. addSign reuses the
 * userId, token and sessionId that loadSignSum stored, so loadSignSum has to run first.
 */
package com.robot.ihardy.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.robot.ihardy.BaseActivity;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.ImageOptionsFactory;
import com.robot.ihardy.ui.MessageDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click listener for the back layout and the sign button, and for the error text
 * once showErrorText has run.
 */
public class SignActivity extends BaseActivity implements View.OnClickListener
{
    private RelativeLayout backLayout;
    RelativeLayout contentLayout;
    ImageView signIcon;
    TextView pointsText;
    TextView dayText;
    TextView errorText;
    Button signButton;

    ImageLoader imageLoader;
    DisplayImageOptions imageOptions;

    String userId;
    String token;
    String sessionId;
    /**
     * Left empty: the sum request carries no parameters of its own, only the credentials passed
     * separately to TimedPayTask.
     */
    Map requestParams;
    Map addParams;
    MyApplication app;
    /**
     * Each request creates and shows a new dialog and stores it here, so the field refers to the
     * one shown most recently.
     */
    MessageDialog loadingDialog;

    int unusedStatus;

    //1: add sign
    //2: request sign
    int requestType;

    //user header passed in by the intent
    String userHeader;

    //user name passed in by the intent
    String userName;

    /**
     * Whatever value this holds when showResultDialog runs with type 1 is appended to that
     * dialog's message; until it is set, that value is 0.
     */
    int points = 0;

    /**
     * Handed to TokenFetchTask whenever no session token is cached; as a field initializer it
     * exists before onCreate starts any request.
     */
    private Handler loginHandler = new SignLoginHandler(this);

    /**
     * Receives the result of the TimedPayTask that loadSignSum starts.
     */
    Handler signSumHandler = new SignSumHandler(this);

    /**
     * Receives the result of the TimedPayTask that addSign starts.
     */
    Handler addSignHandler = new AddSignHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign);

        app = (MyApplication)getApplication();

        ActivityCollector.getInstance().addActivity(this);

        backLayout = (RelativeLayout)findViewById(R.id.back_layout);

        contentLayout = (RelativeLayout)findViewById(R.id.rl_sign_content);
        signIcon = (ImageView)findViewById(R.id.sign_icon_img);

        pointsText = (TextView)findViewById(R.id.points_txt);
        dayText = (TextView)findViewById(R.id.day_txt);

        signButton = (Button)findViewById(R.id.sign_btn);
        errorText = (TextView)findViewById(R.id.error_txt);

        //改变统一头像img的样式
        imageOptions = ImageOptionsFactory.buildOptions(100, R.drawable.user_f, R.drawable.user_f, R.drawable.user_f);
        // The options built above pass user_f for each of their three drawable arguments.
        imageLoader = ImageLoader.getInstance();

        //获取相关数据
        Intent intent = getIntent();
        // If either extra is absent, getStringExtra leaves its field null.
        userHeader = intent.getStringExtra("user_header");
        userName = intent.getStringExtra("user_name");

        // Runs before the listeners are attached, and also fills userId, token and sessionId,
        // which addSign reads later.
        loadSignSum();

        backLayout.setOnClickListener(this);
        signButton.setOnClickListener(this);

    }

    /**
     * Shows a loading dialog, rereads the phone, device serial and cached token, then either
     * queries the sign sum or fetches a token first. Running it again, as the error text does,
     * rereads the cached token, so a token stored since the last attempt is picked up.
     */
    private void loadSignSum()
    {
        loadingDialog = new MessageDialog(SignActivity.this);
        loadingDialog.show();

        userId = AppUtils.getLoggedInPhone(SignActivity.this);
        token = AppUtils.getDeviceSn(SignActivity.this);
        sessionId = app.getToken();

        requestParams = new HashMap<String, String>();

        if (sessionId != null && !sessionId.equals("")) {
            new Thread(new TimedPayTask("https://api.service.example//users/Sign/getsignsum", requestParams, userId, token, sessionId, signSumHandler)).start();
        }
        else
        {
            // Set to 2 before the thread starts, so the value is in place however quickly
            // loginHandler receives the result.
            requestType = 2;
            new Thread(new TokenFetchTask(userId, token, loginHandler)).start();
        }
    }

    // type 1: signed in, 2: already signed today, 3: sign failed
    static void showResultDialog(SignActivity activity, int type)
    {
        // Builds a new layout and Dialog on every call and stretches the window to fill the
        // screen. Each type sets the icon, title and button text. Only type 1 sets the message and
        // title colour, with activity.points appended to the message. A type other than 1, 2 or 3
        // leaves the views as inflated.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_sex, null);
        Dialog dialog = new Dialog(activity, R.style.no_recode);
        Window window = dialog.getWindow();
        window.setContentView(view);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The dialog is shown before its views are filled in; the views belong to the inflated
        // tree, so the setText calls below still reach the visible dialog.
        dialog.show();

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_sign_dialog);
        ImageView iconView = (ImageView) view.findViewById(R.id.iv_sign_dialog_icon);
        TextView titleView = (TextView) view.findViewById(R.id.tv_sign_dialog_title);
        TextView messageView = (TextView) view.findViewById(R.id.tv_sign_dialog_message);
        Button button = (Button) view.findViewById(R.id.btn_sign_dialog);

        if (type == 1) {
            iconView.setBackgroundResource(R.drawable.sign_dialog_success);
            titleView.setText("\u7b7e\u5230\u6210\u529f");
            titleView.setTextColor(activity.getResources().getColor(R.color.blue3));
            messageView.setText("\u606d\u559c\u60a8\u83b7\u5f97" + activity.points + "\u79ef\u5206");
            button.setText("\u786e\u5b9a");
        } else if (type == 2) {
            iconView.setBackgroundResource(R.drawable.sign_dialog_fail);
            titleView.setText("\u4eca\u65e5\u5df2\u7b7e\u5230");
            button.setText("\u786e\u5b9a");
        } else if (type == 3) {
            iconView.setBackgroundResource(R.drawable.sign_dialog_fail);
            titleView.setText("\u7b7e\u5230\u5931\u8d25");
            button.setText("\u91cd\u65b0\u7b7e\u5230");
        }

        // The button listener receives the type, so its action can differ per result; the layout
        // listener gets only the activity and the dialog.
        button.setOnClickListener(new SignResultButtonListener(activity, dialog, type));
        layout.setOnClickListener(new SignResultLayoutListener(activity, dialog));
    }

    /**
     * Sends the add-sign request with an empty map, using the userId, token and sessionId left by
     * the last loadSignSum. It does not reread them, so with no token cached at that time it
     * starts a fetch with requestType 1 instead.
     */
    final void addSign()
    {
        loadingDialog = new MessageDialog(SignActivity.this);
        loadingDialog.show();

        addParams = new HashMap<String, String>();

        if (sessionId != null && !sessionId.equals("")) {
            new Thread(new TimedPayTask("https://api.service.example//users/Sign/addsign", addParams, userId, token, sessionId, addSignHandler)).start();
        } else {
            requestType = 1;
            new Thread(new TokenFetchTask(userId, token, loginHandler)).start();
        }
    }

    /**
     * Makes the error text visible and sends its clicks to onClick, where the error_txt case hides
     * it again and repeats loadSignSum.
     */
    static void showErrorText(SignActivity activity)
    {
        activity.errorText.setVisibility(View.VISIBLE);
        activity.errorText.setOnClickListener(activity);
    }

    @Override
    public void onClick(View view){
        // Any other view id does nothing.
        switch (view.getId())
        {
            case R.id.back_layout:
                onBackPressed();
                break;

            case R.id.sign_btn:
                addSign();
                break;

            case R.id.error_txt:
                errorText.setVisibility(View.GONE);
                loadSignSum();
                break;
        }
    }

}
