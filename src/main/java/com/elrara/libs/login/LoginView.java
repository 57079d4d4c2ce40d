/*
 * Login form view with a phone field, a code field, a fetch-code button, a submit button and a
 * protocol link. Tapping fetch checks the network and phone format, then requests a code through
 * LoginVerificationCode. On success a 60-second countdown locks the fetch button. Submit checks
 * the network, the phone, that a code was typed, and that the phone matches the one a code was
 * requested for. It then calls AccountSystem.login and reports success or the protocol tap to the
 * host through LoginCallback. Errors are shown as Tip messages.
 */
package com.elrara.libs.login;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrara.libs.R;
import com.obrabex.libs.common.ui.Tip;
import com.obrabex.libs.common.util.ActivityUtil;
import com.obrabex.libs.common.util.NetUtil;

class LoginView extends RelativeLayout {
    /**
     * Set while a code request is in flight, so repeated taps send only one request.
     */
    private boolean isFetchCode = false;
    /**
     * Set while a login request is in flight, so repeated submits are ignored until a reply
     * arrives.
     */
    private boolean isLogining = false;

    private EditText phoneNumEdt;
    private EditText verifyEdt;
    private Button verifyBtn;
    private Button submitBtn;
    private AccountSystem accountSystem;
    private static final int COUNT_DOWN_TIME = 60000;
    private static final int COUNT_DOWN_INTERVAL = 1000;
    private RefetchCounter counter;

    /**
     * The trimmed number last entered when fetch was tapped; it stays null until then. It is
     * assigned before the format check.
     */
    private String phone;
    private LoginCallback callback;

    private LoginVerificationCode verificationCode;

    public LoginView(Context context) {
        super(context);
        init();
    }

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Wires every control to one ClickListener that dispatches by view id. The layout must contain
     * all the ids looked up here.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_dt_login, this, true);
        ClickListener clickListener = new ClickListener();
        submitBtn = (Button) findViewById(R.id.dt_login_submit_btn);
        submitBtn.setOnClickListener(clickListener);

        TextView protocolTxt = (TextView) findViewById(R.id.dt_login_protocol_txt);
        protocolTxt.setOnClickListener(clickListener);
        protocolTxt.setText(getContext().getString(R.string.app_name) + "用户协议");

        verifyBtn = (Button) findViewById(R.id.dt_login_verify_btn);
        verifyBtn.setOnClickListener(clickListener);

        phoneNumEdt = (EditText) findViewById(R.id.dt_login_phone_edt);
        verifyEdt = (EditText) findViewById(R.id.dt_login_verify_edt);

        verificationCode = new LoginVerificationCode(getContext());

        accountSystem = AccountSystem.getInstance(getContext());
    }

    private void submit() {
        if (isLogining) {
            return;
        }

        if (isNetWorkConnected()) {
            String phoneNumberLogin = phoneNumEdt.getText().toString().trim();
            if (verifyPhoneNumber(phoneNumberLogin)) {
                String code = verifyEdt.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    Tip.show(getContext(), "你还没有输入验证码哦");
                } else if (!TextUtils.isEmpty(phone) && !phoneNumberLogin.equals(phone)) {
                    Tip.show(getContext(), "手机号与验证码不匹配，修改手机后要重新获取验证码哦");
                } else {
                    // Casts the context to Activity, so this view must be inflated with an
                    // Activity context.
                    ActivityUtil.hideInputPanel((Activity) getContext());

                    login(phoneNumberLogin, code);
                }
            }
        }
    }

    private void login(String phone, String code) {
        // Both callbacks clear the flag, so a failed login lets the user submit again.
        isLogining = true;
        accountSystem.login(phone, code, new AccountSystem.Callback() {
            @Override
            public void onSucc() {
                isLogining = false;
                if (callback != null) {
                    callback.onLoginSucc();
                }
            }

            @Override
            public void onFail(int ret, String errorTips) {
                isLogining = false;

                // errorTips is shown as passed by AccountSystem; callback is not told about
                // failures.
                Tip.show(getContext(), errorTips);
            }
        });
    }

    private void gotoProtocolPager() {
        if (callback != null) {
            callback.onClickProtocol();
        }
    }

    private void fetchVerificationCode() {
        if (isFetchCode) {
            return;
        }

        if (isNetWorkConnected()) {
            // The number is stored even when the format check below fails, which affects the
            // mismatch check in submit.
            phone = phoneNumEdt.getText().toString().trim();
            if (verifyPhoneNumber(phone)) {
                ActivityUtil.hideInputPanel((Activity) getContext());
                fetchVerificationCode(phone);
            }
        }
    }

    /**
     * Returns false and shows the network tip as a side effect, so callers need not show their own
     * message.
     */
    private boolean isNetWorkConnected() {
        boolean isConnected;
        if (!NetUtil.isConnected(getContext())) {
            isConnected = false;
            Tip.show(getContext(), R.string.dt_network_exception);
        } else {
            isConnected = true;
        }
        return isConnected;
    }


    private boolean verifyPhoneNumber(String phoneNum) {
        boolean isLegal;
        if (!verificationCode.isLegalPhoneNumber(phoneNum)) {
            isLegal = false;
            Tip.show(getContext(), "请输入正确的手机号");
        } else {
            isLegal = true;
        }

        return isLegal;
    }

    private void fetchVerificationCode(String phoneNum) {
        // The countdown starts only after the server accepts the request; on failure the button
        // stays usable at once.
        isFetchCode = true;

        verificationCode.fetch(phoneNum, new LoginVerificationCode.VerificationCallback() {
            @Override
            public void onSucc() {
                isFetchCode = false;
                startCounter();
            }

            @Override
            public void onFail(int ret, String tips) {
                isFetchCode = false;
                Tip.show(getContext(), tips);
            }
        });
    }

    private class ClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.dt_login_verify_btn) {
                fetchVerificationCode();
            } else if (view.getId() == R.id.dt_login_submit_btn) {
                submit();
            } else if (view.getId() == R.id.dt_login_protocol_txt) {
                gotoProtocolPager();
            }
        }
    }

    private void startCounter() {
        // A new timer is created for each successful fetch, and the field keeps only the latest
        // one for cancelTimer.
        counter = new RefetchCounter(COUNT_DOWN_TIME, COUNT_DOWN_INTERVAL);
        counter.start();
    }

    private class RefetchCounter extends CountDownTimer {
        public RefetchCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // The button is disabled as soon as the timer is built, before the first tick.
            verifyBtn.setEnabled(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 59,980 ms left shows as 59s, and 999 ms shows as 0s.
            int seconds = (int) (millisUntilFinished / COUNT_DOWN_INTERVAL);
            verifyBtn.setText("重新获取" + String.valueOf(seconds) + "s");
        }

        @Override
        public void onFinish() {
            // Restores the label from resources and re-enables the button so a new code can be
            // requested.
            verifyBtn.setText(getContext().getResources()
                    .getString(R.string.login_fetch_verification_code));
            verifyBtn.setEnabled(true);
        }
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    /**
     * Ids of zero or below are ignored, which keeps the layout's default background.
     */
    public void setSumitBackground(int sourceId) {
        if (sourceId > 0) {
            submitBtn.setBackgroundResource(sourceId);
        }
    }

    public void setPhoneImageView(int sourceId) {
        if (sourceId > 0) {
            ((ImageView) findViewById(R.id.login_phone_icon)).setImageResource(sourceId);
        }
    }

    public void setVerifyImageView(int sourceId) {
        if (sourceId > 0) {
            ((ImageView) findViewById(R.id.login_verify_icon)).setImageResource(sourceId);
        }
    }

    /**
     * Stops a running countdown so it no longer updates the button; it does nothing if no code was
     * ever fetched.
     */
    public void cancelTimer() {
        if (counter != null) {
            counter.cancel();
        }
    }

    public interface LoginCallback {
        void onLoginSucc();

        void onClickProtocol();
    }
}
