/*
 * Runs an Android login screen that offers phone-code login, account-and-password login and a
 * real-name identification step, and tries automatic login when stored state allows it. onCreate
 * binds the views and listeners, then either queues handler messages that hide the form and start
 * AutoLoginTask, or leaves the form on screen. Each click is checked on the UI thread and then
 * sent as a signed form post from a new thread. Replies post toasts back through uiHandler; on
 * success they store user info and call finishLogin. Numeric message codes in uiHandler switch
 * which areas are visible, and results from child activities come back through onActivityResult
 * into the same finishLogin path.
 */
package com.ralbetec.accountlib.account.zhetian;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import activitybase.BaseRalbetecActivity;

import autologin.AutoLoginTask;

import com.ralbetec.accountlib.R;
import com.ralbetec.accountlib.api.ICallback;
import com.ralbetec.accountlib.api.IPelvaNex;

import app.util.IdCardWeights;
import app.util.SignUtil;
import app.util.TimeUtil;

import pelvanex.RalbetecAccountApi;

import storage.SessionManager;
import storage.StorageManager;

import toast.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Listens for both clicks and touches: onClick runs the actions, and onTouch only adds a press
 * animation for four buttons. It returns false, so clicks still reach onClick.
 */
public class ZTPhoneLoginActivity extends BaseRalbetecActivity implements View.OnClickListener,View.OnTouchListener {

    /**
     * ButterKnife.bind in onCreate injects every view field. This must happen before
     * bindListeners, which dereferences them straight away.
     */
    @BindView(53)
    public RelativeLayout area1;
    @BindView(54)
    public RelativeLayout area2;
    @BindView(55)
    public RelativeLayout area3;
    @BindView(56)
    public RelativeLayout area3_2;
    @BindView(57)
    public RelativeLayout area4;
    @BindView(58)
    public RelativeLayout area4_2;
    @BindView(59)
    public RelativeLayout area5;
    @BindView(60)
    public RelativeLayout areaIndentify;
    @BindView(62)
    public ImageView btnShowPwd;
    @BindView(69)
    public CheckBox checkBoxRead;
    @BindView(74)
    public TextView gotoCreatePhoneAndPwd;
    @BindView(75)
    public TextView gotoPhoneLogin;
    @BindView(76)
    public TextView gotoPwdLogin;
    @BindView(77)
    public TextView gotoWhyError;
    @BindView(93)
    public ProgressBar pb;
    @BindView(94)
    public Button codeBtn;
    @BindView(96)
    public Button identifyBtn;
    @BindView(97)
    public Button loginBtn;
    @BindView(87)
    public EditText phoneNumberView;
    @BindView(89)
    public EditText loginPwdAccountView;
    @BindView(90)
    public EditText loginPwdPwdView;
    @BindView(86)
    public EditText indentifyNameView;
    @BindView(85)
    public EditText indentifyIdView;
    @BindView(52)
    public ImageView ageTipsBtn;
    public static final int defaultFlag = 0;
    /**
     * Tracks whether the password field shows plain text, so the show-password icon can flip the
     * state on each click.
     */
    public boolean isPasswordVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lib_zt_phone_login);
        ButterKnife.bind(this);
        bindListeners();
        SessionManager sessionManager = SessionManager.INSTANCE;
        // Loads the stored user info into the singleton first, so that uid is current before the
        // auto-login check below reads it.
        sessionManager.getUserInfo();
        StorageManager storageManager = StorageManager.INSTANCE;
        Log.i("AccountLib.login.login", "检查login， loginstatus=" + storageManager.getLoginState());
        Log.i("AccountLib.login.login", "检查login， uid=" + sessionManager.uid);
        // Auto-login needs a stored login state other than -1 and 0, and a uid other than -1. For
        // example, state 1 with uid 42 starts it, while state 0 with any uid leaves the form for
        // manual entry.
        if (storageManager.getLoginState() != -1 && storageManager.getLoginState() != 0 && sessionManager.uid != -1) {
            Log.i("AccountLib.login.login", "开始自动登录 , uid=" + sessionManager.uid);
            // Message 2 hides the form and shows the progress bar at once. Message 3 follows 500
            // ms later to hide the bar and start AutoLoginTask on a worker thread.
            Message message1 = new Message();
            message1.what = 2;
            this.uiHandler.sendMessage(message1);
            Message message2 = new Message();
            message2.what = 3;
            this.uiHandler.sendMessageDelayed(message2, 500);
        } else {
            Log.i("AccountLib.login.login", "无登录数据，打开登录界面 ");
        }

        // The notice page opens only once after the API flags itself as initialized. Resetting the
        // flag stops it reopening when this screen is created again.
        if (RalbetecAccountApi.initialized) {
            this.openNoticePage();
            RalbetecAccountApi.initialized = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always ends the screen as cancelled. Returning false still lets other key
        // handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishLogin(false);
        }
        return false;
    }

    /**
     * Sets the start layout: the phone-code areas (area3/area4) are shown, the password areas
     * (area3_2/area4_2) are hidden, and the three action buttons start unclickable until their
     * watchers accept the input.
     */
    public final void bindListeners() {
        this.checkBoxRead.setOnClickListener(this);
        this.area3.setVisibility(View.VISIBLE);
        this.area4.setVisibility(View.VISIBLE);
        this.codeBtn.setClickable(false);
        this.codeBtn.setOnClickListener(this);
        this.phoneNumberView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rechecks the phone number after every edit. A valid 11-digit number enables the
                // code button and switches it to the active background.
                if (isInputValid(2)) {
                    codeBtn.setEnabled(true);
                    codeBtn.setClickable(true);
                    codeBtn.setBackgroundResource(R.mipmap.btn_denglu);
                } else {
                    // An invalid number only swaps the background back. A button made clickable
                    // earlier stays clickable, so onClick checks the number again before sending.
                    codeBtn.setBackgroundResource(R.mipmap.btn_denglu02);
                    return;
                }
            }
        });
        gotoPwdLogin.setOnClickListener(this);
        area3_2.setVisibility(View.GONE);
        area4_2.setVisibility(View.GONE);

        loginBtn.setClickable(false);
        loginBtn.setOnClickListener(this);
        loginPwdAccountView.addTextChangedListener(loginTextWatcher);
        loginPwdPwdView.addTextChangedListener(loginTextWatcher);
        btnShowPwd.setOnClickListener(this);
        gotoPhoneLogin.setOnClickListener(this);
        gotoCreatePhoneAndPwd.setOnClickListener(this);

        indentifyNameView.addTextChangedListener(identifyTextWatcher);
        indentifyIdView.addTextChangedListener(identifyTextWatcher);


        identifyBtn.setClickable(false);
        identifyBtn.setOnClickListener(this);
        // The lambda opens the notice page, and the touch listener set on the next line adds only
        // the press animation.
        ageTipsBtn.setOnClickListener(v -> openNoticePage());
        ageTipsBtn.setOnTouchListener(this);
        codeBtn.setOnTouchListener(this);
        loginBtn.setOnTouchListener(this);
        identifyBtn.setOnTouchListener(this);
    }

    /**
     * Shared by the account and password fields, so an edit in either one checks both: the account
     * must pass isAccountValid and the password must be non-empty.
     */
    public TextWatcher loginTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if (isAccountValid() && !"".equals(loginPwdPwdView.getText().toString())) {
                loginBtn.setEnabled(true);
                loginBtn.setClickable(true);
                loginBtn.setBackgroundResource(R.mipmap.btn_denglu);
            } else {
                // As with the phone watcher, failing input only changes the background and does
                // not disable a button that is already clickable.
                loginBtn.setBackgroundResource(R.mipmap.btn_denglu02);
                return;
            }
        }
    };

    /**
     * Shared by the name and ID fields. The identify button is activated only when the ID passes
     * the check-digit test and the name is non-empty. The stricter name rules are applied on
     * click.
     */
    public TextWatcher identifyTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            if (isIdCardValid() && !"".equals(indentifyNameView.getText().toString())) {
                identifyBtn.setEnabled(true);
                identifyBtn.setClickable(true);
                identifyBtn.setBackgroundResource(R.mipmap.btn_denglu);
            } else {
                identifyBtn.setBackgroundResource(R.mipmap.btn_denglu02);
                return;
            }
        }
    };


    /**
     * loginType 2 checks the phone field, and any other value checks the account field. The number
     * must start with 1, be 11 characters long, have 3, 4, 5, 7, 8 or 9 as its second digit, and
     * be all digits. For example, 13812345678 passes, while 16012345678 fails on the second digit.
     */
    public final boolean isInputValid(int loginType) {

        String valueString = null;

        if (loginType == 2) {
            valueString = phoneNumberView.getText().toString();
        } else {
            valueString = loginPwdAccountView.getText().toString();
        }
        // The quick empty, prefix and length checks reject most bad input before the regex is
        // compiled.
        if (valueString.equals("")) {
            return false;
        }
        if (!valueString.startsWith("1")) {
            return false;
        }
        if (valueString.length() != 11) {
            return false;
        }
        Pattern pattern = Pattern.compile("^((13[0-9])|(14[0-9])|(15[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
        Matcher m = pattern.matcher(valueString);
        return m.matches();
    }

    /**
     * Needs at least one letter, only ASCII letters and digits, and a length of at least 8. For
     * example, abc12345 passes, 12345678 fails for having no letter, and abc_1234 fails because of
     * the underscore.
     */
    public final boolean isAccountValid() {
        String account = loginPwdAccountView.getText().toString();
        Pattern pattern = Pattern.compile("^(?=.*[a-zA-Z])(?!\\d+$)[a-zA-Z\\d]{8,}$");
        Matcher m = pattern.matcher(account);
        return m.matches();
    }

    // Checks an 18-digit ID number against its weighted check digit
    public final boolean isIdCardValid(){
        String idNumber = indentifyIdView.getText().toString();
        // Anything other than exactly 18 characters fails before any digit is read, so the
        // substrings below are always in range.
        if(idNumber.length()!=18){
            return false;
        }
        // The first 17 characters must all be digits. The 18th is the check character and may be a
        // digit or x/X.
        String first17Digits = idNumber.substring(0, 17);
        String checkDigit = idNumber.substring(17,18);
        boolean isnumber;
        if (first17Digits == null || "".equals(first17Digits)) {
            isnumber = false;
        }else{
            isnumber =  first17Digits.matches("^[0-9]*$");
        }
        if (!isnumber) {
            return false;
        }
        char[] valCodeArr = first17Digits.toCharArray();
        if(valCodeArr!=null) {
            int[] idCardArr = new int[valCodeArr.length];
            int count = 0;
            int i;
            int sum;
            // sum serves here only as the write index, moving in step with count. It is reset to 0
            // before being used as the weighted total.
            for(sum = 0; count < valCodeArr.length; ++count) {
                char code = valCodeArr[count];
                idCardArr[sum] = Integer.parseInt(String.valueOf(code));
                ++sum;
            }

            sum = 0;
            // The weighted sum is built only when the weights array has the same length as the 17
            // digits. Otherwise sum stays 0, the remainder is 0, and only a check character of 1
            // matches.
            if (IdCardWeights.weights.length == idCardArr.length) {
                for (i = 0; i < idCardArr.length; ++i) {
                    // The inner loop adds only when i equals j, so each digit is multiplied by the
                    // weight at its own position.
                    for (int j = 0; j < IdCardWeights.weights.length; ++j) {
                        if (i == j) {
                            sum += idCardArr[i] * IdCardWeights.weights[j];
                        }
                    }
                }
            }

            // The remainder picks the expected check character. For example, a weighted sum of 189
            // gives 189 % 11 = 2, which maps to x, and equalsIgnoreCase also accepts an uppercase
            // X.
            i = sum % 11;
            String verifyCode = null;
            switch(i) {
                case 0:
                    verifyCode = "1";
                    break;
                case 1:
                    verifyCode = "0";
                    break;
                case 2:
                    verifyCode = "x";
                    break;
                case 3:
                    verifyCode = "9";
                    break;
                case 4:
                    verifyCode = "8";
                    break;
                case 5:
                    verifyCode = "7";
                    break;
                case 6:
                    verifyCode = "6";
                    break;
                case 7:
                    verifyCode = "5";
                    break;
                case 8:
                    verifyCode = "4";
                    break;
                case 9:
                    verifyCode = "3";
                    break;
                case 10:
                    verifyCode = "2";
                    break;
            }
            if(verifyCode!=null) {
               return checkDigit.equalsIgnoreCase(verifyCode);
            }
        }
        return false;
    }

    /**
     * false returns RESULT_CANCELED and closes the screen. true attaches the uid when user info
     * exists. A session loginState of 0 keeps the screen open and switches to the identification
     * form through message 5; any other state returns RESULT_OK, notifies the registered callback
     * and closes.
     */
    public final void finishLogin(boolean successed) {
        Intent intent = new Intent();
        if (!successed) {
            this.setResult(RESULT_CANCELED, intent);
            this.finish();
        } else {
            SessionManager sessionManager = SessionManager.INSTANCE;
            if (sessionManager.getUserInfo() != null) {
                intent.putExtra("uid", sessionManager.uid);
            }

            // The getVisibility calls read values that are never used. The only visible effect of
            // this branch is the message 5 switch to the identification area.
            if (sessionManager.loginState == 0) {
                this.area3.getVisibility();
                this.area4.getVisibility();
                this.area3_2.getVisibility();
                this.area4_2.getVisibility();
                Message message = new Message();
                message.what = 5;
                this.uiHandler.sendMessage(message);
            } else {
                this.setResult(RESULT_OK, intent);
                // The callback is optional; when none is registered, the activity result is the
                // only signal of success.
                ICallback callback = RalbetecAccountApi.callback;
                if (callback != null) {
                    callback.onLoginSuccess();
                }
                this.finish();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from any child started here (the code-entry screen or account creation) is
        // handled the same way: OK completes the login, and CANCELED sends message 102 to bring
        // back the form that message 101 hid. Other result codes do nothing.
        if (resultCode == RESULT_OK) {
            this.finishLogin(true);
        } else if (resultCode == RESULT_CANCELED) {
            Message message = new Message();
            message.what = 102;
            this.uiHandler.sendMessage(message);
        }

    }

    /**
     * Runs on the thread that created the activity, so worker threads use it to change views. what
     * 2 shows the loading state, 3 starts auto-login, 4 and 102 restore the form, 101 hides it
     * while a child screen is open, and 5 shows the identification area in place of both login
     * forms.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                ZTPhoneLoginActivity.this.area1.setVisibility(View.GONE);
                ZTPhoneLoginActivity.this.area2.setVisibility(View.GONE);
                ZTPhoneLoginActivity.this.area5.setVisibility(View.GONE);
                ZTPhoneLoginActivity.this.pb.setVisibility(View.VISIBLE);
                ZTPhoneLoginActivity.this.ageTipsBtn.setVisibility(View.GONE);
            } else if (msg.what == 3) {
                ZTPhoneLoginActivity.this.pb.setVisibility(View.GONE);
                // The progress bar is hidden before AutoLoginTask runs. The task gets the activity
                // and runs on its own thread, not on the handler's thread.
                AutoLoginTask autoLogin = new AutoLoginTask(ZTPhoneLoginActivity.this);
                new Thread(autoLogin).start();
            } else if (msg.what == 4) {

                ZTPhoneLoginActivity.this.area1.setVisibility(View.VISIBLE);
                ZTPhoneLoginActivity.this.area2.setVisibility(View.VISIBLE);
                ZTPhoneLoginActivity.this.area5.setVisibility(View.VISIBLE);
                ZTPhoneLoginActivity.this.ageTipsBtn.setVisibility(View.VISIBLE);
            } else if (msg.what == 101) {

                // INVISIBLE keeps the areas' layout space while a child screen covers them,
                // whereas the loading state uses GONE.
                ZTPhoneLoginActivity.this.area1.setVisibility(View.INVISIBLE);
                ZTPhoneLoginActivity.this.area2.setVisibility(View.INVISIBLE);
                ZTPhoneLoginActivity.this.area5.setVisibility(View.INVISIBLE);
                ZTPhoneLoginActivity.this.ageTipsBtn.setVisibility(View.GONE);
            } else if (msg.what == 102) {

                ZTPhoneLoginActivity.this.area1.setVisibility(View.VISIBLE);
                ZTPhoneLoginActivity.this.area2.setVisibility(View.VISIBLE);
                ZTPhoneLoginActivity.this.area5.setVisibility(View.VISIBLE);
                ZTPhoneLoginActivity.this.ageTipsBtn.setVisibility(View.VISIBLE);
            } else if (msg.what == 5) {

                ZTPhoneLoginActivity.this.area1.setVisibility(View.VISIBLE);
                ZTPhoneLoginActivity.this.area2.setVisibility(View.VISIBLE);
                ZTPhoneLoginActivity.this.area5.setVisibility(View.VISIBLE);
                ZTPhoneLoginActivity.this.area3.setVisibility(View.GONE);
                ZTPhoneLoginActivity.this.area4.setVisibility(View.GONE);
                ZTPhoneLoginActivity.this.area3_2.setVisibility(View.GONE);
                ZTPhoneLoginActivity.this.area4_2.setVisibility(View.GONE);
                ZTPhoneLoginActivity.this.areaIndentify.setVisibility(View.VISIBLE);
                ZTPhoneLoginActivity.this.ageTipsBtn.setVisibility(View.VISIBLE);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View view) {
        // Validates again here because the code button can stay clickable after the number becomes
        // invalid.
        if (view.getId() == R.id.phone_code_btn) {
            if (!this.isInputValid(2)) {
                ToastUtil.show("请正确填写手机号");
            } else {
                (new Thread(new Runnable() {
                    public void run() {
                        // The phone number is read inside the worker thread, so it reflects the
                        // field at the moment the thread runs.
                        String phoneNum = ZTPhoneLoginActivity.this.phoneNumberView.getText().toString();

                        try {
                            String timeStamp = TimeUtil.getTimestamp() + "";
                            // Every request posts partnerId, an empty platform, a timestamp and a
                            // sign derived from that same timestamp. The code request adds only
                            // the phone number.
                            FormBody formBody = (new FormBody.Builder()).add("partnerId", RalbetecAccountApi.partnerId).add("platform", "").add("timestamp", timeStamp).add("phone", phoneNum).add("sign", SignUtil.getSign(timeStamp)).build();
                            Request request = (new Request.Builder()).url("https://passport.example:8180/GameCenter/intf/account/code.go").post(formBody).build();

                            Response response = ZTPhoneLoginActivity.httpClient.newCall(request).execute();
                            Throwable rethrowable = null;

                            try {
                                // The body is read once and parsed as JSON. A missing code field
                                // makes getString throw, which falls through to the generic
                                // failure toast below.
                                JSONObject jobj = new JSONObject(response.body().string());
                                Log.i("AccountLib.login.login", "[code]响应=" + jobj.toString());
                                String code = jobj.getString("code");
                                // 00000 is the only success code. On success the code-entry screen
                                // opens with the phone number, and message 101 hides this form
                                // until that screen returns a result.
                                if (code != null && code.equals("00000")) {
                                    ZTPhoneLoginActivity.this.uiHandler.post(new ToastUtil.MessageEvent("验证码已发送"));
                                    Intent intent = new Intent(ZTPhoneLoginActivity.this, ZTPhoneLoginWithCodeActivity.class);
                                    intent.putExtra("loginingPhone", phoneNum);
                                    ZTPhoneLoginActivity.this.startActivityForResult(intent, IPelvaNex.FOR_RESULT_LOGIN_ZT_CODE);
                                    Message message = new Message();
                                    message.what = 101;
                                    ZTPhoneLoginActivity.this.uiHandler.sendMessage(message);
                                } else {
                                    // Uses the server's msg field when present, otherwise the
                                    // default failure text.
                                    ZTPhoneLoginActivity.this.uiHandler.post(new ToastUtil.MessageEvent(jobj.optString("msg", "验证码发送失败，请稍后重试")));
                                }
                            } catch (Throwable throwable) {
                                // Keeps the first failure so that an error thrown by close below
                                // is attached to it as suppressed rather than replacing it, the
                                // same way try-with-resources behaves.
                                rethrowable = throwable;
                                throw throwable;
                            } finally {
                                // The response is closed on every path, whether parsing succeeded
                                // or threw.
                                if (response != null) {
                                    if (rethrowable != null) {
                                        try {
                                            response.close();
                                        } catch (Throwable closeError) {
                                            rethrowable.addSuppressed(closeError);
                                        }
                                    } else {
                                        response.close();
                                    }
                                }

                            }
                            return;
                        } catch (Exception exception) {
                            // Network, parse and close failures all end here, and the toast is
                            // posted through the handler because this runs off the UI thread.
                            ZTPhoneLoginActivity.this.uiHandler.post(new ToastUtil.MessageEvent("验证码发送失败，请稍后重试"));
                        }
                    }
                })).start();
            }
        } else if (view.getId() == R.id.checkbox_read) {

        } else {
            boolean isPasswordEmpty;
            if (view.getId() == R.id.phone_login_btn) {
                if (!this.isAccountValid()) {
                    ToastUtil.show("请正确填写账号");
                    return;
                }

                // The password must be non-empty and at least 8 characters. The account rule has
                // already been checked above.
                String password = this.loginPwdPwdView.getText().toString();
                isPasswordEmpty = password.equals("");
                boolean isPasswordLongEnough = false;
                if (!isPasswordEmpty && password.length() >= 8) {
                    isPasswordLongEnough = true;
                }

                if (isPasswordLongEnough) {
                    (new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String account = ZTPhoneLoginActivity.this.loginPwdAccountView.getText().toString();
                            String pwd = ZTPhoneLoginActivity.this.loginPwdPwdView.getText().toString();

                            try {
                                String timeStamp = TimeUtil.getTimestamp() + "";
                                // authType 1 marks an account-and-password login. The password is
                                // sent as the MD5 hex of a fixed prefix joined to the typed text,
                                // never as raw text.
                                FormBody formBody = (new FormBody.Builder())
                                        .add("partnerId", RalbetecAccountApi.partnerId)
                                        .add("platform", "")
                                        .add("timestamp", timeStamp)
                                        .add("authType", "1")
                                        .add("account", account)
                                        .add("pwd", SignUtil.md5Hex("<PASSWORD_SALT>" + pwd))
                                        .add("sign", SignUtil.getSign(timeStamp))
                                        .build();
                                Request request = (new Request.Builder()).url("https://passport.example:8180/GameCenter/intf/account/login.go").post(formBody).build();

                                Response response = httpClient.newCall(request).execute();
                                Throwable rethrowable = null;

                                try {
                                    JSONObject jobj = new JSONObject(response.body().string());
                                    Log.i("AccountLib.login.login", "[login]响应=" + jobj.toString());
                                    String code = jobj.getString("code");
                                    // On success the login state is saved as 1, the reply's data
                                    // object is stored as the user-info JSON, and the session is
                                    // reloaded from it before finishLogin reads the uid and
                                    // loginState.
                                    if (code != null && code.equals("00000")) {
                                        ZTPhoneLoginActivity.this.uiHandler.post(new ToastUtil.MessageEvent("登录成功"));
                                        RalbetecAccountApi.saveLoginState(1);
                                        StorageManager.INSTANCE.put("ralbetec_storage_userinfo", jobj.get("data").toString());
                                        SessionManager.INSTANCE.getUserInfo();
                                        // finishLogin is called here on the worker thread. Only
                                        // its message 5 branch goes through the handler.
                                        ZTPhoneLoginActivity.this.finishLogin(true);
                                    } else {
                                        ZTPhoneLoginActivity.this.uiHandler.post(new ToastUtil.MessageEvent(jobj.optString("msg", "登录失败，账号和密码不匹配")));
                                    }
                                } catch (Throwable rethrowable2) {
                                    rethrowable = rethrowable2;
                                    throw rethrowable2;
                                } finally {
                                    if (response != null) {
                                        if (rethrowable != null) {
                                            try {
                                                response.close();
                                            } catch (Throwable closeError) {
                                                rethrowable.addSuppressed(closeError);
                                            }
                                        } else {
                                            response.close();
                                        }
                                    }

                                }
                            } catch (Exception exception) {
                                // Any exception in the password login shows this fixed toast text.
                                ZTPhoneLoginActivity.this.uiHandler.post(new ToastUtil.MessageEvent("验证码发送失败，请稍后重试"));
                            }

                        }
                    })).start();
                } else {
                    ToastUtil.show("密码不能少于8位");
                }
            } else if (view.getId() == R.id.btn_show_pwd) {
                // HideReturnsTransformationMethod shows the typed characters, and
                // PasswordTransformationMethod masks them again. The icon swaps to match.
                if (this.isPasswordVisible) {
                    loginPwdPwdView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    btnShowPwd.setImageResource(R.mipmap.btn_biyan);
                    this.isPasswordVisible = false;
                } else {
                    loginPwdPwdView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    btnShowPwd.setImageResource(R.mipmap.btn_zhengyan);
                    this.isPasswordVisible = true;
                }
            } else if (view.getId() == R.id.goto_create_pwd) {
                // Account creation reports back through onActivityResult, so a successful creation
                // completes login here too. Message 101 hides the form in the meantime.
                this.startActivityForResult(new Intent(ZTPhoneLoginActivity.this, ZTCreateAccountActivity.class), IPelvaNex.FOR_RESULT_CREATE_ACCOUNT);
                Message message = new Message();
                message.what = 101;
                this.uiHandler.sendMessage(message);
            } else if (view.getId() == R.id.goto_pwd_login) {
                // Switches from the phone-code areas to the account-and-password areas. The two
                // pairs are always toggled together.
                area3.setVisibility(View.GONE);
                area4.setVisibility(View.GONE);
                area3_2.setVisibility(View.VISIBLE);
                area4_2.setVisibility(View.VISIBLE);
            } else if (view.getId() == R.id.goto_phone_login) {
                area3.setVisibility(View.VISIBLE);
                area4.setVisibility(View.VISIBLE);
                area3_2.setVisibility(View.GONE);
                area4_2.setVisibility(View.GONE);
            }else if (view.getId() == R.id.phone_identify_btn){

                String name = indentifyNameView.getText().toString();
                // Every character must fall in a CJK ideograph block, a general or CJK punctuation
                // block, or the halfwidth/fullwidth forms block. A single Latin letter or digit
                // makes the name invalid.
                char[] nameChars =name.toCharArray();
                boolean isNameValid = true;
                for (int i = 0;i< name.length(); i++){

                    Character.UnicodeBlock ub = Character.UnicodeBlock.of(nameChars[i]);
                    boolean isChinese = ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                            ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                            ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A||
                            ub == Character.UnicodeBlock.GENERAL_PUNCTUATION ||
                            ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                            ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
                    if(!isChinese){
                       isNameValid = false;
                    }
                }
                // The name must also be 2 to 5 characters long. A two-ideograph name passes, and a
                // six-character one fails even if every character is in an allowed block.
                if(indentifyNameView.getText().length()<2||indentifyNameView.getText().length()>5){
                    isNameValid = false;
                }


                if(!isNameValid){
                    ToastUtil.show("请正确填写真实姓名");
                    return;
                }
                // The ID is checked again on click, since the button's clickable state can outlast
                // a later invalid edit.
                if(!isIdCardValid()){
                    ToastUtil.show("请正确填写身份证号");
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SessionManager sessionManager = SessionManager.INSTANCE;
                        // Reloads the session so the uid sent below matches the stored user info.
                        sessionManager.getUserInfo();
                        String indentifyName = ZTPhoneLoginActivity.this.indentifyNameView.getText().toString();
                        String idNumber = ZTPhoneLoginActivity.this.indentifyIdView.getText().toString();
                        // The birth field is the eight characters after the first six. The
                        // 18-character check above guarantees this substring is in range.
                        String birth = idNumber.substring(6,14);
                        try {
                            String timeStamp = TimeUtil.getTimestamp() + "";
                            FormBody formBody = (new FormBody.Builder())
                                    .add("partnerId", RalbetecAccountApi.partnerId)
                                    .add("platform", "")
                                    .add("timestamp", timeStamp)
                                    .add("uid",sessionManager.uid+"")
                                    .add("name", indentifyName)
                                    .add("iid", idNumber)
                                    .add("birth",birth)
                                    .add("sign", SignUtil.getSign(timeStamp))
                                    .build();
                            Request request = (new Request.Builder())
                                    .url("https://passport.example:8180/GameCenter/intf/account/identify.go")
                                    .post(formBody).build();
                            Response response = httpClient.newCall(request).execute();
                            Throwable rethrowable = null;
                            try {
                                JSONObject jo = new JSONObject(response.body().string());
                                Log.i("AccountLib.login.login", "[identify]响应=" + jo.toString());
                                String code = jo.getString("code");
                                // On success the reply's data replaces the stored user info, and
                                // finishLogin(true) then checks loginState again. If it is still
                                // 0, the identification form stays on screen.
                                if (code != null && code.equals("00000")) {
                                    ZTPhoneLoginActivity.this.uiHandler.post(new ToastUtil.MessageEvent("认证完成"));
                                    //保存基本信息
                                    StorageManager.INSTANCE.put("ralbetec_storage_userinfo", jo.get("data").toString());
                                    sessionManager.getUserInfo();
                                    ZTPhoneLoginActivity.this.finishLogin(true);
                                } else {
                                    ZTPhoneLoginActivity.this.uiHandler.post(new ToastUtil.MessageEvent(jo.optString("msg", "实名认证失败，请稍后重试")));
                                }

                            } catch (Throwable throwable) {
                                rethrowable = throwable;
                                throw throwable;
                            } finally {
                                if (response != null) {
                                    if (rethrowable != null) {
                                        try {
                                            response.close();
                                        } catch (Throwable closeError) {
                                            rethrowable.addSuppressed(closeError);
                                        }
                                    } else {
                                        response.close();
                                    }
                                }

                            }
                        } catch (Exception exception) {
                            // Any exception, including a reply without a code field, shows this
                            // identification failure toast.
                            ZTPhoneLoginActivity.this.uiHandler.post(new ToastUtil.MessageEvent("实名认证失败，请稍后重试"));
                        }

                    }
                }).start();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the four listed buttons animate. Any other view returns false at once.
        View button =null;
        if (view.getId() == R.id.phone_code_btn) {
            button = codeBtn;
        }else if (view.getId() == R.id.age_tips) {
            button = ageTipsBtn;
        } else if(view.getId() == R.id.phone_login_btn) {
            button = loginBtn;
        }else if(view.getId() == R.id.phone_identify_btn){
            button = identifyBtn;
        }
        if(button==null){
            return false;
        }
        // Press shrinks the button to 95% on both axes over 300 ms, and release grows it back.
        // Other actions, such as move or cancel, start no animation.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ObjectAnimator animX = ObjectAnimator.ofFloat(button, "scaleX", 0.95f, 1.0f);
            animX.setDuration(300);
            ObjectAnimator animY = ObjectAnimator.ofFloat(button, "scaleY", 0.95f, 1.0f);
            animY.setDuration(300);
            animX.start();
            animY.start();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ObjectAnimator animX = ObjectAnimator.ofFloat(button, "scaleX", 1.0f, 0.95f);
            animX.setDuration(300);
            ObjectAnimator animY = ObjectAnimator.ofFloat(button, "scaleY", 1.0f, 0.95f);
            animY.setDuration(300);
            animX.start();
            animY.start();
        }
        // Returning false leaves the touch unconsumed, so the normal click handling still runs.
        return false;
    }
}
