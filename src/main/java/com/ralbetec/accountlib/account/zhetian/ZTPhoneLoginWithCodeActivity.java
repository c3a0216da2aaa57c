/*
 * Screen where the user types a four-digit verification code sent to a phone number and logs in
 * with it. init reads the phone number from the launching intent and chains the four boxes so that
 * filling one clears and focuses the next. It also restyles the login button whenever any box
 * changes. A click on the button posts the phone number and the joined code to the account server
 * on a worker thread. On success the login state and returned user data are stored, the registered
 * callback is told, and the activity finishes with RESULT_OK; pressing back finishes it with the
 * cancel result instead.
 */
package com.ralbetec.accountlib.account.zhetian;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import activitybase.BaseRalbetecActivity;

import app.util.DeviceInfo;
import app.util.SignUtil;
import app.util.TimeUtil;

import com.ralbetec.accountlib.R;
import com.ralbetec.accountlib.api.ICallback;

import storage.SessionManager;
import storage.StorageManager;

import pelvanex.RalbetecAccountApi;

import toast.ToastUtil;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 手机登录页面
 */
public class ZTPhoneLoginWithCodeActivity extends BaseRalbetecActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Same value 0 as the platform's cancel code; finishWithResult and onKeyDown pass it to
     * setResult.
     */
    public static final int RESULT_CANCELED = 0;
    @BindView(65)
    public EditText check1;
    @BindView(66)
    public EditText check2;
    @BindView(67)
    public EditText check3;
    @BindView(68)
    public EditText check4;
    @BindView(99)
    public TextView showPhoneView;
    @BindView(95)
    public Button loginButton;
    @BindView(52)
    public ImageView ageTipsBtn;

    //登录的手机号
    public String phoneNumber = null;

    {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    showPhoneView.setText("已发送验证码至 " + phoneNumber);
                }
            }
        };
    }

    /**
     * Created on the thread that builds the activity, so its messages and posted events run there;
     * the worker in onClick uses it to hand toast events back. A message with what 0 reloads
     * session info and closes the screen as a success.
     */
    public Handler sdkHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                SessionManager.INSTANCE.getUserInfo();
                finishWithResult(ZTPhoneLoginWithCodeActivity.this, true);
            }
        }
    };

    /**
     * 设置返回结果并关闭页面
     */
    public static void finishWithResult(ZTPhoneLoginWithCodeActivity activity, boolean success) {
        // An empty intent is attached in both cases, so callers learn the outcome only through the
        // result code.
        Intent intent = new Intent();
        if (success) {
            activity.setResult(RESULT_OK, intent);
        } else {
            activity.setResult(RESULT_CANCELED, intent);
        }
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound after setContentView and before init, since init dereferences every
        // bound field at once.
        setContentView(R.layout.activity_lib_zt_phone_login_code);
        ButterKnife.bind(this);
        init();
    }

    public final void init() {
        // If the extra is missing, phoneNumber stays null and string concatenation puts the word
        // null into the caption.
        phoneNumber = getIntent().getStringExtra("loginingPhone");
        showPhoneView.setText("已发送验证码至 " + phoneNumber);
        //监听输入类
        check1.requestFocus();
        // Focus starts in the first box. Each of the first three watchers, once its box holds
        // text, empties the next box and moves focus there, so typing 1, 2, 3, 4 fills the boxes
        // in order. Emptying a box does not move focus back.
        check1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Setting the next box to an empty string fires that box's own watcher, which
                // finds it empty and only refreshes the button, so the chain stops after one step.
                if (check1.getText().length() > 0) {
                    check2.setText("");
                    check2.requestFocus();
                }
                refreshLoginButton();
            }
        });
        check2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (check2.getText().length() > 0) {
                    check3.setText("");
                    check3.requestFocus();
                }
                refreshLoginButton();
            }
        });
        check3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (check3.getText().length() > 0) {
                    check4.setText("");
                    check4.requestFocus();
                }
                refreshLoginButton();
            }
        });
        check4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The last box has no successor, so it only refreshes the button.
                refreshLoginButton();
            }
        });
        // The activity itself handles both clicks and touches; onClick and onTouch tell the views
        // apart by id.
        loginButton.setOnClickListener(this);
        ageTipsBtn.setOnClickListener(v -> openNoticePage());
        ageTipsBtn.setOnTouchListener(this);
        loginButton.setOnTouchListener(this);
    }

    /**
     * 根据输入框中的值刷新按钮的样式
     */
    public final boolean refreshLoginButton() {
        // Starts from the inactive background and switches to the active one only if all four
        // boxes parse. An empty box makes Integer.valueOf throw; for example, boxes 1, 2, empty, 4
        // return false and keep the inactive look. Any integer text passes, so a box holding
        // several digits is accepted too.
        loginButton.setBackgroundResource(R.mipmap.btn_denglu02);
        try {
            Integer.valueOf(check1.getText().toString());
            Integer.valueOf(check2.getText().toString());
            Integer.valueOf(check3.getText().toString());
            Integer.valueOf(check4.getText().toString());
        } catch (NumberFormatException e) {
            return false;
        }
        loginButton.setBackgroundResource(R.mipmap.btn_denglu);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.phone_code_btn2) {
            //点击登录
            if (refreshLoginButton()) {
                SessionManager.INSTANCE.getUserInfo();
                // Network I/O runs off the main thread; the text of the code boxes is read from
                // this worker when the form is built.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // One timestamp string feeds both the timestamp field and the sign, so
                            // the two values sent agree.
                            String timestamp = TimeUtil.getTimestamp() + "";
                            // The code field joins the four boxes in order; for example, 1, 2, 3,
                            // 4 gives 1234.
                            FormBody body = new FormBody.Builder()
                                    .add("partnerId", RalbetecAccountApi.partnerId)
                                    .add("platform", "")
                                    .add("timestamp", timestamp)
                                    .add("uid", SessionManager.INSTANCE.uid + "")
                                    .add("uuid", DeviceInfo.getUuid(BaseRalbetecActivity.appContext))
                                    .add("authType", "2")
                                    .add("phone", phoneNumber)
                                    .add("code", check1.getText().toString() + check2.getText().toString() + check3.getText().toString() + check4.getText().toString())
                                    .add("sign", SignUtil.getSign(timestamp))
                                    .build();
                            Request request = new Request.Builder()
                                    .url("https://account-server.example:8180/GameCenter/intf/account/login.go")
                                    .post(body)
                                    .build();
                            // try-with-resources closes the response whether parsing succeeds or
                            // throws.
                            try (Response response = httpClient.newCall(request).execute()) {
                                JSONObject responseJson = new JSONObject(response.body().string());
                                Log.i("RalbetecAccountlib.login.code", "[login]响应=" + responseJson.toString());
                                //判断是否处理登录结果
                                String code = responseJson.getString("code");
                                // Only the string 00000 in the code field counts as success. A
                                // missing code field makes getString throw, which ends in the
                                // generic error toast below.
                                if (code != null && code.equals("00000")) {
                                    // Toasts are posted to sdkHandler so they run on the thread
                                    // that owns it rather than on this worker.
                                    sdkHandler.post(new ToastUtil.MessageEvent("登录成功"));
                                    //SDK登录成功
                                    // 标记用户登录状态
                                    RalbetecAccountApi.saveLoginState(1);
                                    // 存储用户信息
                                    StorageManager.INSTANCE.put("ralbetec_storage_userinfo", responseJson.get("data").toString());
                                    // 读取会话信息
                                    SessionManager.INSTANCE.getUserInfo();
                                    //通知游戏
                                    ICallback callback = RalbetecAccountApi.callback;
                                    if (callback != null) {
                                        callback.onLoginSuccess();
                                    }
                                    // The result is set and the activity finished directly from
                                    // the worker thread, after state is saved and the callback has
                                    // run.
                                    ZTPhoneLoginWithCodeActivity.finishWithResult(ZTPhoneLoginWithCodeActivity.this, true);
                                } else {
                                    //登录失败
                                    String errorMsg = responseJson.optString("msg", "认证失败，请稍后重试");
                                    // The server's msg text is shown when present; otherwise a
                                    // fixed fallback message is used.
                                    sdkHandler.post(new ToastUtil.MessageEvent(errorMsg));
                                }
                            }
                        } catch (Exception e) {
                            // Network errors, malformed JSON and missing fields all land here with
                            // one fixed message; the activity stays open for another attempt.
                            sdkHandler.post(new ToastUtil.MessageEvent("认证异常，请稍后重试"));
                        }
                    }
                }).start();
            } else {
                // Reached when any box fails to parse; no request is sent.
                ToastUtil.show("请正确填写验证码");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets the cancel result before finishing, so the caller sees a cancel rather than no
        // result. false is returned for every key, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //按键
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View button = null;
        // Only the login button and the age-tips icon are animated; touches on other views are
        // ignored.
        if (v.getId() == R.id.phone_code_btn2) {
            button = loginButton;
        } else if (v.getId() == R.id.age_tips) {
            button = ageTipsBtn;
        }
        if (button == null) {
            return false;
        }
        // A press shrinks the view to 95% on both axes over 300 ms, and a release grows it back
        // from 95% to full size. Other actions, such as cancel, leave the scale as it is.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(button, "scaleX", 0.95f, 1f);
            animatorX.setDuration(300);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(button, "scaleY", 0.95f, 1f);
            animatorY.setDuration(300);
            animatorX.start();
            animatorY.start();

        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(button, "scaleX", 1f, 0.95f);
            animatorX.setDuration(300);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(button, "scaleY", 1f, 0.95f);
            animatorY.setDuration(300);
            animatorX.start();
            animatorY.start();

        }
        // Returning false leaves the event unconsumed, so the click listeners set in init still
        // fire.
        return false;
    }
}
