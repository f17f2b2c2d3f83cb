/*
 * Runs a feedback form. createView inflates the layout and must run before initViews, which looks
 * up the fields, count label and three category tabs and attaches their listeners. submit checks
 * the input, and only a valid pair goes on to submitAsync, which hands it to the shared executor.
 * sendFeedback makes the request on the calling thread and reports the outcome to the handler as
 * message 11 or -11; cancelPendingMessages drops both. A phrase-and-contact pair can switch
 * logging on or off instead of sending anything.
 */
package com.calvario.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LOCKYY.R;
import com.calvario.sample.MApplication;

import java.util.ArrayList;
import java.util.List;

public class FeedbackController {

    EditText suggestEdit;
    private EditText linkEdit;
    private Button submitButton;
    private TextView countView;

    private LinearLayout rootView;
    Activity activity;
    AppUtil dialogs;

    /**
     * Category codes are 1, 2 and 3, and currentType starts at 1. sendFeedback sends whatever
     * currentType holds at the time of the request.
     */
    private final int suggestType;
    private final int linkType;
    private final int othersType;
    int currentType;

    /**
     * Static, so the one-second throttle is shared by every instance in the process and outlives a
     * single screen.
     */
    private static long lastSubmitTime = 0;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this controller, so
     * the 11 and -11 results are handled there.
     */
    private Handler handler = new FeedbackHandler(this);
    TextWatcher textWatcher;
    TextView suggestTab;
    TextView reportTab;
    TextView othersTab;

    public FeedbackController(Activity activity) {
        this.suggestType = 0x0001;
        this.linkType = suggestType + 1;
        this.othersType = suggestType + 2;
        this.currentType = this.suggestType;

        this.dialogs = AppUtil.getInstance();
        this.textWatcher = new ByteLimitWatcher(this);
        this.activity = activity;
    }

    /**
     * Returns the count of UTF-16 chars in the sequence. Rounding an int leaves it unchanged, so
     * "abc" gives 3.
     */
    final long countChars(CharSequence seq) {
        int totalChars = Math.round(seq.length());
        return totalChars;
    }

    final void updateCount() {
        // The count is 200 minus the current length, so 150 typed chars show 50. This needs
        // initViews to have set countView and suggestEdit.
        long remaining = 200L - getCharCount();
        countView.setText(String.valueOf(remaining));
    }

    private long getCharCount() {
        String text = suggestEdit.getText().toString();
        return countChars(text);
    }

    public void cancelPendingMessages() {
        // 11 and -11 are the only what values that sendFeedback posts.
        handler.removeMessages(11);
        handler.removeMessages(-11);
    }

    public void submitAsync(String suggestion, String contact) {
        MApplication.executor.execute(new DelegateThread(this, suggestion, contact));
    }

    public View createView() {
        rootView = (LinearLayout) dialogs.inflateLayout(activity, "calvario_myfeedback2");
        return rootView;
    }

    /**
     * The suggestion becomes the title and the contact becomes the url of a single AdReportEntity,
     * and the request is sent with the current category.
     */
    public void sendFeedback(String suggestion, String contact) {
        Message msg = handler.obtainMessage();
        List<AdReportEntity> items = new ArrayList<AdReportEntity>();

        AdReportEntity item = new AdReportEntity();
        item.setTitle(suggestion);
        item.setUrl(contact);
        items.add(item);

        // Success needs a non null result whose code is "100". Anything else posts -11.
        PushInfo appData = dialogs.requestAdList(activity, items, currentType);
        if (appData != null) {
            String code = appData.getCode();
            if (code.equals("100")) {
                msg.what = 0x000B;
            } else {
                msg.what = -0x000B;
            }
        } else {
            msg.what = -0x000B;
        }
        handler.sendMessage(msg);
    }

    public void initViews() {
        // Each lookup searches rootView, so createView must have run first.
        View closeButton = dialogs.findViewByName(activity, "calvario_TitleReturnButton", rootView);
        closeButton.setOnClickListener(new CloseClickListener3(this));
        closeButton.setVisibility(View.VISIBLE);

        suggestEdit = (EditText) dialogs.findViewByName(activity,
                "calvario_2_MyFeedbackSuggContent", rootView);
        suggestEdit.addTextChangedListener(textWatcher);
        // Places the cursor after any text already in the field.
        suggestEdit.setSelection(suggestEdit.length());

        linkEdit = (EditText) dialogs.findViewByName(activity,
                "calvario_2_MyFeedbackLinkContent", rootView);

        submitButton = (Button) dialogs.findViewByName(activity,
                "calvario_2_MyFeedbackSubmit", rootView);
        submitButton.setOnClickListener(new PanelClickListener(this));

        countView = (TextView) dialogs.findViewByName(activity,
                "calvario_recomment_txt_count", rootView);

        suggestTab = (TextView) rootView.findViewById(R.id.calvario_suggest);
        reportTab = (TextView) rootView.findViewById(R.id.calvario_report);
        othersTab = (TextView) rootView.findViewById(R.id.calvario_others);

        suggestTab.setOnClickListener(new ShowSettingClickListener(this));
        reportTab.setOnClickListener(new TabClickListener2(this));
        othersTab.setOnClickListener(new TabSelectListener(this));

        // Only the suggest tab starts selected, which matches the initial currentType.
        suggestTab.setSelected(true);
        reportTab.setSelected(false);
        othersTab.setSelected(false);
    }

    public void submit() {
        long now = System.currentTimeMillis();
        boolean valid;

        // A gap of 1000 ms or less is refused, and the timestamp is still reset. With taps at 0,
        // 800 and 1700 ms, the second tap moves the mark to 800, so the third (a 900 ms gap) is
        // refused too.
        if (now - lastSubmitTime <= 1000) {
            Toast.makeText(activity, "提交过于频繁，请稍后再试", Toast.LENGTH_SHORT).show();
            lastSubmitTime = System.currentTimeMillis();
        } else {
            valid = true;
            lastSubmitTime = System.currentTimeMillis();

            // Newlines are turned into spaces before the checks and before sending.
            String suggestion = String.valueOf(suggestEdit.getText()).replaceAll("\\n", " ");
            String contact = String.valueOf(linkEdit.getText());

            // One animation is loaded and then played on whichever field fails its check.
            int animId = dialogs.getAnimId(activity, "calvario_shake_x");
            Animation shakeAnim = AnimationUtils.loadAnimation(activity, animId);

            if (!StringChecks.isNonEmptyString(suggestion)) {
                valid = false;
                Toast.makeText(activity, "告诉我们一些什么吧", Toast.LENGTH_SHORT).show();
                suggestEdit.startAnimation(shakeAnim);
            }

            // The contact is checked only when the suggestion passed, so at most one toast and one
            // shake appear.
            if (valid && !StringChecks.isNonEmptyString(contact)) {
                valid = false;
                Toast.makeText(activity, "请填写您的联系方式吧", Toast.LENGTH_SHORT).show();
                linkEdit.startAnimation(shakeAnim);
            }

            // These fixed pairs never submit. This one only shows a build string.
            if ("芝麻开门".equals(suggestion) && "calvario-sv".equals(contact)) {
                valid = false;
                Toast.makeText(activity,
                        "lockapp_V1.0.0R20140625",
                        Toast.LENGTH_LONG).show();
            }

            // Persists the log flag in calvario_userLogin, sets the three runtime log flags, and
            // closes the screen. The next pair clears them the same way.
            if ("芝麻开门".equals(suggestion) && "calvario-log".equals(contact)) {
                valid = false;
                Toast.makeText(activity, "log已开启", Toast.LENGTH_SHORT).show();

                activity.getSharedPreferences("calvario_userLogin", Context.MODE_PRIVATE)
                        .edit().putBoolean("spf_is_open_log", true).commit();

                AppConfig2.getInstance().logDebugEnabled = true;
                AppConfig2.getInstance().logEnabled = true;
                AppConfig2.getInstance().logWarnEnabled = true;
                this.activity.finish();
            }

            if ("芝麻开门".equals(suggestion) && "calvario-c-log".equals(contact)) {
                valid = false;
                Toast.makeText(activity, "log已关闭", Toast.LENGTH_SHORT).show();

                activity.getSharedPreferences("calvario_userLogin", Context.MODE_PRIVATE)
                        .edit().putBoolean("spf_is_open_log", false).commit();

                AppConfig2.getInstance().logDebugEnabled = false;
                AppConfig2.getInstance().logEnabled = false;
                AppConfig2.getInstance().logWarnEnabled = false;
                this.activity.finish();
            }

            // Only a pair that passed both checks and matched no special pair reaches the
            // executor.
            if (valid) {
                submitAsync(suggestion, contact);
            }
        }
    }
}
