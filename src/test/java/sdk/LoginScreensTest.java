/*
 * Drives the login screens as a player would: the notice, phone login with a code, password login,
 * account creation, real-name identification and token auto-login. Each test starts from a
 * registered guest, opens ZTPhoneLoginActivity through openLogin, and moves on with next. next
 * waits until a screen starts a child for a result, checks the request code and builds the child
 * from its intent. Robolectric does not link activities, so returnResult passes a finished child's
 * result code and intent to its parent by hand. back sends a full key press.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralbetec.accountlib.R;
import com.ralbetec.accountlib.account.NoticeActivity;
import com.ralbetec.accountlib.account.zhetian.ZTCreateAccountActivity;
import com.ralbetec.accountlib.account.zhetian.ZTPhoneLoginActivity;
import com.ralbetec.accountlib.account.zhetian.ZTPhoneLoginWithCodeActivity;
import com.ralbetec.accountlib.api.IPelvaNex;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import pelvanex.RalbetecAccountApi;
import storage.SessionManager;
import storage.StorageManager;

public class LoginScreensTest extends SdkTestBase {
    public IPelvaNex api;

    @Before
    public void initSdk() {
        api = initApi(PARTNER_KEY);
        // Waiting for state 0 means the guest is registered before any screen opens.
        waitFor(() -> StorageManager.INSTANCE.getLoginState() == 0);
        RalbetecAccountApi.initialized = false;
    }

    public ZTPhoneLoginActivity openLogin() {
        api.openLogin();
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        // 803 is the login's request code. The code and create screens are checked for 804 and
        // 805.
        assertEquals(803, started.requestCode);
        return start(ZTPhoneLoginActivity.class, started.intent);
    }

    public static <T extends Activity> T next(Activity from, Class<T> type, int requestCode) {
        // A child may be started only once network work posts back, so next waits until one is
        // queued before taking it.
        waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return start(type, started.intent);
    }

    public static void back(Activity activity) {
        // Sends both the down and the up event, so a handler reacting to either half sees a full
        // press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Hands a finished screen's result back to the screen that started it. */
    public static void returnResult(Activity screen, Activity to) {
        ShadowActivity finished = shadowOf(screen);
        // receiveResult matches the finished screen's own starting intent to the parent's pending
        // request. The looper is then idled so the parent's result handling runs.
        shadowOf(to).receiveResult(screen.getIntent(), finished.getResultCode(), finished.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public ZTPhoneLoginWithCodeActivity sendCode(ZTPhoneLoginActivity login, String phone) {
        login.phoneNumberView.setText(phone);
        // Typing a number is checked to leave the code button clickable; the click must then start
        // the code screen with 804.
        assertTrue(login.codeBtn.isClickable());
        login.codeBtn.performClick();
        return next(login, ZTPhoneLoginWithCodeActivity.class, 804);
    }

    public static void enterCode(ZTPhoneLoginWithCodeActivity screen, String code) {
        EditText[] boxes = {screen.check1, screen.check2, screen.check3, screen.check4};
        // Fills one box per character, so the code must be at most four characters; "123" fills
        // check1 to check3 and leaves check4 as it was.
        for (int i = 0; i < code.length(); i++) {
            boxes[i].setText(code.substring(i, i + 1));
        }
        screen.loginButton.performClick();
    }

    public ZTCreateAccountActivity openCreate(ZTPhoneLoginActivity login) {
        login.gotoCreatePhoneAndPwd.performClick();
        return next(login, ZTCreateAccountActivity.class, 805);
    }

    public static void fillCreate(ZTCreateAccountActivity create, String account, String pwd, String repeat) {
        // All three fields are set before each click, so every call replaces the previous
        // attempt's input.
        create.accountView.setText(account);
        create.pwdView.setText(pwd);
        create.pwdRepeatView.setText(repeat);
        create.loginButton.performClick();
    }

    public static int imageOf(ImageView view) {
        // Returns the resource id the image's drawable was created from, so the eye icons can be
        // compared with R.mipmap ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void noticeClosesOnItsButtonOnly() {
        api.showNotice();
        NoticeActivity notice = start(NoticeActivity.class, shadowOf(game).getNextStartedActivity());
        // Back leaves the notice open, and only readBtn finishes it.
        back(notice);
        assertFalse(notice.isFinishing());
        notice.readBtn.performClick();
        assertTrue(notice.isFinishing());

        // The age tips button on a fresh login screen starts the notice activity again.
        openLogin().ageTipsBtn.performClick();
        assertEquals(NoticeActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backCancelsTheLogin() {
        ZTPhoneLoginActivity login = openLogin();
        back(login);
        assertTrue(login.isFinishing());
        // Back on the login finishes it with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
    }

    @Test
    public void codeIsSentToAValidNumberOnly() {
        ZTPhoneLoginActivity login = openLogin();
        login.phoneNumberView.setText("12345");
        login.codeBtn.performClick();
        // A five-digit number is refused with a toast.
        waitForToast("请正确填写手机号");

        ZTPhoneLoginWithCodeActivity code = sendCode(login, "13800000001");
        assertEquals("已发送验证码至 13800000001", code.showPhoneView.getText().toString());
        // server.codes holds the code issued for each phone number; later tests read it so they
        // can type the right code.
        assertTrue(server.codes.containsKey("13800000001"));
    }

    @Test
    public void codeLoginReturnsToTheLoginWhichAsksForTheRealName() {
        ZTPhoneLoginActivity login = openLogin();
        ZTPhoneLoginWithCodeActivity code = sendCode(login, "13800000002");
        enterCode(code, "123");
        // Three digits are refused on the screen. check4 stays empty, and check1 to check3 keep
        // their digits.
        waitForToast("请正确填写验证码");
        code.check1.setText("5");
        assertTrue(code.check2.hasFocus());
        // Typing into check1 moves focus to check2 and leaves the other boxes alone, so check3
        // still holds the 3 typed earlier.
        assertEquals("3", code.check3.getText().toString());

        enterCode(code, server.codes.get("13800000002"));
        waitFor(code::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        assertEquals(1, StorageManager.INSTANCE.getLoginState());
        // The issued code logs the player in. The screen finishes RESULT_OK, the stored state
        // becomes 1, and onLoginSuccess fires once.
        assertEquals(1, logins);

        returnResult(code, login);
        assertFalse(login.isFinishing());
        // Once the result reaches it, the login stays open and shows the real-name identification
        // area.
        assertEquals(View.VISIBLE, login.areaIndentify.getVisibility());
    }

    @Test
    public void aWrongCodeIsRefusedAndBackReturnsToTheLoginAreas() {
        ZTPhoneLoginActivity login = openLogin();
        ZTPhoneLoginWithCodeActivity code = sendCode(login, "13800000003");
        // The login hides area1 while the code screen is up, and the cancelled result shows it
        // again.
        assertEquals(View.INVISIBLE, login.area1.getVisibility());
        // Picks a code that is sure to differ from the issued one, whatever that is.
        String wrong = server.codes.get("13800000003").equals("0000") ? "1111" : "0000";
        enterCode(code, wrong);
        waitForToast("验证码错误");

        back(code);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(code).getResultCode());
        returnResult(code, login);
        assertEquals(View.VISIBLE, login.area1.getVisibility());
    }

    @Test
    public void passwordLoginChecksItsInputAndLogsIn() {
        ZTPhoneLoginActivity login = openLogin();
        login.gotoPwdLogin.performClick();
        assertEquals(View.GONE, login.area3.getVisibility());
        // Switching to password login hides area3 and shows area3_2; gotoPhoneLogin at the end
        // switches back.
        assertEquals(View.VISIBLE, login.area3_2.getVisibility());

        login.loginPwdAccountView.setText("abc");
        login.loginBtn.performClick();
        // The input is checked in order. First the account format, so "abc" fails. Then a password
        // of at least 8 characters, so the 6-character "abc123" fails. Then the server, which
        // rejects the unknown account.
        waitForToast("请正确填写账号");
        login.loginPwdAccountView.setText("player0601");
        login.loginPwdPwdView.setText("abc123");
        login.loginBtn.performClick();
        waitForToast("密码不能少于8位");
        login.loginPwdPwdView.setText("secret123");
        login.loginBtn.performClick();
        waitForToast("账号或密码错误");

        ZTCreateAccountActivity create = openCreate(login);
        fillCreate(create, "player0601", "secret123", "secret123");
        waitFor(create::isFinishing);
        // logout ends the session that the creation opened. The password login then runs from a
        // logged-out state, with the fields still holding the created credentials.
        api.logout();
        login.loginBtn.performClick();
        waitFor(() -> login.areaIndentify.getVisibility() == View.VISIBLE);
        assertEquals(1, StorageManager.INSTANCE.getLoginState());
        assertEquals(1, logins);

        login.gotoPhoneLogin.performClick();
        assertEquals(View.VISIBLE, login.area3.getVisibility());
        // Back on phone login, area3 is shown again and area4_2 is gone.
        assertEquals(View.GONE, login.area4_2.getVisibility());
    }

    @Test
    public void createAccountChecksItsRulesAndLogsIn() {
        ZTPhoneLoginActivity login = openLogin();
        ZTCreateAccountActivity create = openCreate(login);
        fillCreate(create, "12345678", "secret123", "secret123");
        // An account of only digits is refused with its own toast.
        waitForToast("请正确设置账号");
        fillCreate(create, "player0701", "12345678", "12345678");
        // A password of only digits is refused with its own toast.
        waitForToast("请正确设置密码");
        fillCreate(create, "player0701", "secret123", "secret124");
        // A repeat that differs from the password is refused with its own toast.
        waitForToast("两次设置的密码不一致");

        fillCreate(create, "player0701", "secret123", "secret123");
        waitFor(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertEquals(1, StorageManager.INSTANCE.getLoginState());
        // uid is set when SessionManager.getUserInfo reads the stored user, so a positive value
        // shows a saved user was read back.
        assertTrue(SessionManager.INSTANCE.uid > 0);
        assertEquals(1, logins);
        returnResult(create, login);
        assertEquals(View.VISIBLE, login.areaIndentify.getVisibility());

        ZTCreateAccountActivity again = openCreate(login);
        fillCreate(again, "player0701", "secret123", "secret123");
        // The server keeps the account, so creating the same name again is refused.
        waitForToast("账号已存在");
    }

    @Test
    public void realNameIdentificationFinishesTheLoginWithTheUid() {
        ZTPhoneLoginActivity login = openLogin();
        ZTCreateAccountActivity create = openCreate(login);
        fillCreate(create, "player0801", "secret123", "secret123");
        waitFor(create::isFinishing);
        returnResult(create, login);
        // The uid is captured before identification, because the final result intent must carry
        // this same value.
        long uid = SessionManager.INSTANCE.uid;

        login.indentifyNameView.setText("zhang");
        login.indentifyIdView.setText("110101199003071233");
        login.identifyBtn.performClick();
        // A Latin name is refused even with an acceptable ID.
        waitForToast("请正确填写真实姓名");
        login.indentifyNameView.setText("张三");
        login.indentifyIdView.setText("110101199003071234");
        login.identifyBtn.performClick();
        // An ID differing only in its last character is refused even with an acceptable name.
        waitForToast("请正确填写身份证号");

        login.indentifyIdView.setText("110101199003071233");
        login.identifyBtn.performClick();
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(uid, shadowOf(login).getResultIntent().getLongExtra("uid", -1));
        // The cached state is now 1, up from the 0 that still needed identification.
        assertEquals(1, SessionManager.INSTANCE.loginState);
    }

    @Test
    public void idCardCheckDigit() {
        ZTPhoneLoginActivity login = openLogin();
        login.indentifyIdView.setText("110101199003071233");
        assertTrue(login.isIdCardValid());
        login.indentifyIdView.setText("110101199003071235");
        assertFalse(login.isIdCardValid());
        login.indentifyIdView.setText("11010519491231002X");
        // A number ending in X is accepted.
        assertTrue(login.isIdCardValid());
        login.indentifyIdView.setText("1101051949123100");
        // The same number cut to 16 characters is refused.
        assertFalse(login.isIdCardValid());
    }

    @Test
    public void autoLoginWithTheStoredTokenFinishesTheLogin() throws Exception {
        // identifiedUser makes and identifies a user directly on the server. Its reply is stored
        // as the user record with state 1, as if an earlier session had logged in.
        JSONObject user = identifiedUser();
        StorageManager.INSTANCE.put("ralbetec_storage_userinfo", user.toString());
        RalbetecAccountApi.saveLoginState(1);

        ZTPhoneLoginActivity login = openLogin();
        // pb is visible as soon as the login opens with a stored token.
        assertEquals(View.VISIBLE, login.pb.getVisibility());
        // The looper clock is moved 500 ms on, so delayed work posted by the screen runs before
        // the wait for the server's reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(user.getLong("uid"), shadowOf(login).getResultIntent().getLongExtra("uid", -1));
    }

    @Test
    public void autoLoginWithAStaleTokenShowsTheLogin() throws Exception {
        JSONObject user = identifiedUser();
        user.put("token", "stale");
        StorageManager.INSTANCE.put("ralbetec_storage_userinfo", user.toString());
        // A token the server never issued is stored with state 1, so the login tries it at once.
        RalbetecAccountApi.saveLoginState(1);

        ZTPhoneLoginActivity login = openLogin();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitForToast("登录已失效，请重新登录");
        assertFalse(login.isFinishing());
        assertEquals(View.VISIBLE, login.area1.getVisibility());
        assertEquals(0, StorageManager.INSTANCE.getLoginState());
        // The rejected token clears the session: the state drops to 0, the stored user falls back
        // to uid -1, and the first login area is shown.
        assertEquals(-1, SessionManager.INSTANCE.getUserInfo().getLong("uid"));
    }

    @Test
    public void codeRequestWithTheNetworkDown() {
        ZTPhoneLoginActivity login = openLogin();
        // The network is cut after the screen opens, so only the code request meets the failing
        // client.
        networkDown();
        login.phoneNumberView.setText("13800000009");
        login.codeBtn.performClick();
        waitForToast("验证码发送失败，请稍后重试");
    }

    @Test
    public void eyesShowAndHideThePasswords() {
        ZTPhoneLoginActivity login = openLogin();
        login.btnShowPwd.performClick();
        // Each eye toggles its own field between plain and masked text and swaps its icon between
        // the two mipmaps.
        assertTrue(login.loginPwdPwdView.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(R.mipmap.btn_zhengyan, imageOf(login.btnShowPwd));
        login.btnShowPwd.performClick();
        assertTrue(login.loginPwdPwdView.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.mipmap.btn_biyan, imageOf(login.btnShowPwd));

        ZTCreateAccountActivity create = openCreate(login);
        create.btnShowPwdRepeatView.performClick();
        assertTrue(create.pwdRepeatView.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(R.mipmap.btn_zhengyan, imageOf(create.btnShowPwdRepeatView));
        // On the create screen the repeat eye changes only pwdRepeatView; pwdView stays masked
        // until its own eye is tapped.
        assertTrue(create.pwdView.getTransformationMethod() instanceof PasswordTransformationMethod);
        create.btnShowPwdView.performClick();
        assertEquals(R.mipmap.btn_zhengyan, imageOf(create.btnShowPwdView));
    }
}
