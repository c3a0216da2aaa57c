/*
 * Collects an account name and a password typed twice, checks them locally, then registers the
 * account over HTTP on a worker thread. One shared TextWatcher changes the submit button's look as
 * the fields change. onClick validates in a fixed order (account format, password format, password
 * match) and only then posts the form. On a "00000" reply it stores the returned user data, saves
 * the login state, notifies the registered callback and finishes with RESULT_OK. The back key
 * finishes with RESULT_CANCELED, and user messages are posted to resultHandler.
 */
package com.ralbetec.accountlib.account.zhetian;

import android.animation.ObjectAnimator;
import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import activitybase.BaseRalbetecActivity;

import com.ralbetec.accountlib.R;
import com.ralbetec.accountlib.api.ICallback;

import app.util.DeviceInfo;
import app.util.SignUtil;
import app.util.TimeUtil;

import toast.ToastUtil;

import storage.SessionManager;
import storage.StorageManager;

import pelvanex.RalbetecAccountApi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class ZTCreateAccountActivity extends BaseRalbetecActivity implements View.OnClickListener,View.OnTouchListener {

    /***
     * 用户输入的账号及密码
     */
    @BindView(R.id.create_account_account)
    public EditText accountView;
    @BindView(R.id.create_account_pwd)
    public EditText pwdView;
    @BindView(R.id.create_account_pwd_repeat)
    public EditText pwdRepeatView;

    // 是否可以看到第一个密码，默认不可见
    public boolean isPwdVisible = false;
    // 是否可以看到第二个密码，默认不可见
    public boolean isPwdRepeatVisible = false;

    /***
     * 输入密码是否可见图标
     */
    @BindView(R.id.btn_show_pwd)
    public ImageView btnShowPwdView;
    @BindView(R.id.btn_show_pwd_repeat)
    public ImageView btnShowPwdRepeatView;

    @BindView(R.id.btn_goto_create)
    public Button loginButton;
    @BindView(R.id.age_tips)
    public ImageView ageTipsBtn;

    public static final int ZERO_CODE = 0;

    {
        // 创建后未被使用的 Handler，不做任何处理
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 1){
                }
            }
        };
    }

    /***
     * 账号及密码输入监听器
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // The watcher is shared by all three inputs, so an edit in any of them rechecks the
            // whole form. Here the account must pass isAccountValid, while the passwords only need
            // to be non-empty, since their format is checked on submit. Example: account
            // "abc12345" with two non-empty passwords enables the button.
            if (isAccountValid() && !"".equals(pwdView.getText().toString()) && !"".equals(pwdRepeatView.getText().toString())) {
                loginButton.setEnabled(true);
                loginButton.setClickable(true);
                loginButton.setBackgroundResource(R.mipmap.btn_denglu);
            } else {
                loginButton.setBackgroundResource(R.mipmap.btn_denglu02);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lib_zt_create_account);

        // 布局绑定
        ButterKnife.bind(this);

        bindListeners();
    }

    /**
     * Called once from onCreate after ButterKnife.bind, because every view used here must already
     * be bound.
     */
    public final void bindListeners() {
        // 显示隐藏密码控件重新绑定事件
        btnShowPwdView.setOnClickListener(this);
        btnShowPwdRepeatView.setOnClickListener(this);

        loginButton.setClickable(false);
        loginButton.setOnClickListener(this);
        // 账号及密码输入监听器
        accountView.addTextChangedListener(textWatcher);
        pwdView.addTextChangedListener(textWatcher);
        pwdRepeatView.addTextChangedListener(textWatcher);

        ageTipsBtn.setOnClickListener(v -> {
            openNoticePage();
        });

        // 按钮按下缩放动画
        ageTipsBtn.setOnTouchListener(this);
        // The activity is the touch listener for both buttons, and onTouch tells them apart by
        // view id.
        loginButton.setOnTouchListener(this);

    }
    /***
     * 判断账号格式是否正确：至少8位，仅字母和数字，且包含字母
     */
    public final boolean isAccountValid() {
        String account = accountView.getText().toString();

        // The first lookahead needs a letter, the negative lookahead rejects an all-digit value,
        // and the body allows only ASCII letters and digits, eight or more. Example: "abc12345"
        // matches, "12345678" fails for lacking a letter, and "abc1234" has only seven characters.
        Pattern accountPattern = Pattern.compile("^(?=.*[a-zA-Z])(?!\\d+$)[a-zA-Z\\d]{8,}$");
        Matcher accountMatcher = accountPattern.matcher(account);

        if(accountMatcher.matches()){
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each check below returns early with a toast, so only the first failing rule is reported:
        // account, then password format, then match.
        if(v.getId() == R.id.btn_goto_create){
            // 如果账号格式不正确，那直接提示
            if(!isAccountValid()){
                ToastUtil.show("请正确设置账号");
                return;
            }

            final String pwd = pwdView.getText().toString();
            final String pwdRepeat = pwdRepeatView.getText().toString();

            // 进行密码正则校验
            // 字母+数字或特殊符号
            final String regex = "^(?=.*[A-Za-z])(?=.*\\d|.*[-+_!@#$%^&*.,?])[A-Za-z\\d-+_!@#$%^&*.,?]{8,}$";
            // The pattern needs at least one letter and at least one digit or listed symbol, with
            // eight or more characters. Example: "abcd1234" passes, but "abcdefgh" fails because
            // it has no digit or symbol.
            final Pattern checkedPwdPattern = Pattern.compile(regex);

            // Both inputs use the same pattern, so a badly formed repeat is reported as a format
            // error before the match test runs.
            Matcher isValidFirst = checkedPwdPattern.matcher(pwd);
            Matcher isValidSecond = checkedPwdPattern.matcher(pwdRepeat);

            // 如果两个密码其中之一格式不对，提示
            if(!isValidFirst.matches() || !isValidSecond.matches()){
                ToastUtil.show("请正确设置密码");
                return;
            }

            // 两次输入密码不一样，提示
            if (!pwdView.getText().toString().equals(pwdRepeatView.getText().toString())) {
                ToastUtil.show("两次设置的密码不一致");
                return;
            }

            // The blocking execute() runs off the main thread, where Android does not allow
            // network calls. The fields are read again inside the thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String account = accountView.getText().toString();
                        String password = pwdView.getText().toString();

                        // The timestamp is taken once and used both as the timestamp field and as
                        // the input to SignUtil.getSign, so the two values sent agree.
                        String ts = ""+ TimeUtil.getTimestamp();
                        // Only the MD5 hex digest of a fixed prefix plus the password is sent,
                        // never the password text itself.
                        String pwdHash = SignUtil.md5Hex("<PASSWORD_SALT>"+password);

                        FormBody body = new FormBody.Builder()
                                .add("partnerId", RalbetecAccountApi.partnerId)
                                .add("platform", "")
                                .add("timestamp", ts)
                                .add("uuid", DeviceInfo.getUuid(currentActivity))
                                .add("authType", "1")
                                .add("account", account)
                                .add("pwd", pwdHash)
                                .add("sign", SignUtil.getSign(ts))
                                .build();
                        Request req = new Request.Builder().url("https://passport.example:8180/GameCenter/intf/account/regist.go")
                                .post(body)
                                .build();
                        // try-with-resources closes the Response when the block exits, whether it
                        // succeeds or throws.
                        try (
                                Response resp = httpClient.newCall(req).execute()) {
                            JSONObject respData = new JSONObject(resp.body().string());
                            Log.i("ExampleAccountlib.account.create", "[login]响应=" + respData.toString());

                            // getString throws JSONException when "code" is absent, which falls to
                            // the outer catch and its generic toast. Only the exact string "00000"
                            // counts as success.
                            String code = respData.getString("code");
                            if (code!=null && code.equals("00000")) {

                                // 登陆成功后一些回调内容
                                resultHandler.post(new ToastUtil.MessageEvent("登录成功") );
                                // 缓存登陆态
                                RalbetecAccountApi.saveLoginState(1);

                                // 缓存用户数据
                                StorageManager.INSTANCE.put("ralbetec_storage_userinfo", respData.get("data").toString());
                                // Runs only after the response's "data" field has been stored
                                // under ralbetec_storage_userinfo.
                                SessionManager.INSTANCE.getUserInfo();

                                // 登陆成功后，再次向外抛出登陆成功的状态
                                ICallback callback = RalbetecAccountApi.callback;
                                // The callback is read once into a local, so the null check and
                                // the call use the same reference.
                                if(null!=callback){
                                    callback.onLoginSuccess();
                                }

                                // Sets RESULT_OK and finishes, from this worker thread, after the
                                // callback has been told of the login.
                                finishWithResult(ZTCreateAccountActivity.this,true);

                            }else{
                                // A failing reply shows the server's "msg" when present, or else
                                // the fixed fallback text.
                                resultHandler.post(new ToastUtil.MessageEvent(respData.optString("msg", "创建账号失败，请稍后重试")));
                            }
                        }
                    } catch (Exception e) {
                        // Any network, body or JSON failure ends here with one generic message,
                        // and the activity stays open.
                        resultHandler.post(new ToastUtil.MessageEvent("创建账号异常，请稍后重试"));
                    }
                }
            }).start();
        }else if(v.getId() == R.id.btn_show_pwd){
            // Switches between masked and plain text. The icon and the flag change with it, so the
            // next tap reverses the state.
            if (isPwdVisible) {
                pwdView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                btnShowPwdView.setImageResource(R.mipmap.btn_biyan);
                isPwdVisible = false;
            } else {
                //显示密码
                pwdView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                btnShowPwdView.setImageResource(R.mipmap.btn_zhengyan);
                isPwdVisible = true;
            }
        }else if(v.getId() == R.id.btn_show_pwd_repeat){
            // The same toggle for the repeat field, with its own flag.
            if (isPwdRepeatVisible) {
                pwdRepeatView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                btnShowPwdRepeatView.setImageResource(R.mipmap.btn_biyan);
                isPwdRepeatVisible = false;
            } else {
                //显示密码
                pwdRepeatView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                btnShowPwdRepeatView.setImageResource(R.mipmap.btn_zhengyan);
                isPwdRepeatVisible = true;
            }
        }
    }

    /**
     * Both outcomes attach an empty Intent, so only the result code differs: RESULT_OK when result
     * is true, otherwise RESULT_CANCELED.
     */
    public static void finishWithResult(ZTCreateAccountActivity activity, boolean result) {
        Intent data = new Intent();
        // 根据登陆结果向外返回结果
        if(result){
            activity.setResult(Activity.RESULT_OK, data);
        }else{
            activity.setResult(Activity.RESULT_CANCELED, data);
        }

        activity.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports RESULT_CANCELED before finishing, so the caller can tell a dismissed form
        // from a created account. Other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_CANCELED, new Intent());
            this.finish();
        }

        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View targetBtn = null;
        // Only the submit and age_tips views are animated. Any other view id returns false with no
        // effect.
        if(v.getId() == R.id.btn_goto_create){
            targetBtn = loginButton;
        }else if(v.getId() == R.id.age_tips){
            targetBtn = ageTipsBtn;
        }

        // 目标点击btn
        if(targetBtn == null){
            return false;
        }

        // A press shrinks the button to 95% and a release restores it, each over 300 ms. Returning
        // false lets the click still be delivered.
        if (event.getAction() == MotionEvent.ACTION_UP){
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(targetBtn,"scaleX",0.95f, 1.0f);
            scaleX.setDuration(300);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(targetBtn,"scaleY",0.95f, 1.0f);
            scaleY.setDuration(300);
            scaleX.start();
            scaleY.start();
        }else if (event.getAction() == MotionEvent.ACTION_DOWN){
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(targetBtn,"scaleX",1.0f, 0.95f);
            scaleX.setDuration(300);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(targetBtn,"scaleY",1.0f, 0.95f);
            scaleY.setDuration(300);
            scaleX.start();
            scaleY.start();
        }
        return false;
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it runs work on
     * the main thread's looper. The worker thread posts its toasts here.
     */
    public Handler resultHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 如果登陆成功，跳回登陆界面关闭当前界面
            if(msg.what == 0){
                // Only what == 0 is handled, by reloading user info and finishing with RESULT_OK.
                // Other codes are ignored.
                SessionManager.INSTANCE.getUserInfo();
                finishWithResult(ZTCreateAccountActivity.this, true);
            }
        }
    };
}
