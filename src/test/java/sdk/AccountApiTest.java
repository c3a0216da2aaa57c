/*
 * Checks the account API's start-up against the AccountServer started by SdkTestBase. The cases
 * are guest registration on init, a stored login state skipping it, logout, the dropped user
 * center, and init refusals. The SDK's network work finishes off the test thread, so each test
 * calls initApi and then waits on the stored login state or on a toast.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralbetec.accountlib.account.NoticeActivity;
import com.ralbetec.accountlib.account.zhetian.ZTPhoneLoginActivity;
import com.ralbetec.accountlib.api.IPelvaNex;

import org.json.JSONObject;
import org.junit.Test;

import pelvanex.RalbetecAccountApi;
import storage.StorageManager;

public class AccountApiTest extends SdkTestBase {

    @Test
    public void initRegistersTheGuestAndTheFirstLoginShowsTheNotice() throws Exception {
        IPelvaNex api = initApi(PARTNER_KEY);
        waitFor(() -> StorageManager.INSTANCE.getLoginState() == 0);
        JSONObject guest = api.getUserInfo();
        assertTrue(guest.getLong("uid") > 0);
        assertEquals(0, guest.getInt("loginState"));

        api.openLogin();
        Intent login = shadowOf(game).getNextStartedActivityForResult().intent;
        ZTPhoneLoginActivity screen = start(ZTPhoneLoginActivity.class, login);
        assertEquals(NoticeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(RalbetecAccountApi.initialized);
    }

    @Test
    public void aStoredLoginStateOutlivesTheApiAndSkipsTheGuest() throws Exception {
        // saveLoginState is called before any init here, so the API's static activity is assigned
        // by hand first.
        RalbetecAccountApi.activity = game;
        RalbetecAccountApi.saveLoginState(1);
        IPelvaNex api = initApi(PARTNER_KEY);
        assertFalse(RalbetecAccountApi.initialized);
        assertEquals(1, StorageManager.INSTANCE.getLoginState());
        // No guest was registered, so no user record is stored, and getUserInfo gives the fallback
        // of uid -1 alone.
        assertEquals("{\"uid\":-1}", api.getUserInfo().toString());
    }

    @Test
    public void logoutForgetsTheUserAndTellsTheGame() throws Exception {
        IPelvaNex api = initApi(PARTNER_KEY);
        waitFor(() -> StorageManager.INSTANCE.getLoginState() == 0);
        // Marks the guest as logged in so logout has a session to end. Afterwards the stored state
        // is 0, not -1.
        RalbetecAccountApi.saveLoginState(1);

        assertTrue(api.logout());
        assertEquals(-1, api.getUserInfo().getLong("uid"));
        assertEquals(0, StorageManager.INSTANCE.getLoginState());
        assertEquals(1, logouts);
    }

    @Test
    public void userCenterIsDropped() {
        initApi(PARTNER_KEY).openUserCenter();
        waitForToast("该功能已抛弃");
    }

    @Test
    public void initRefusedByTheServerOrTheNetwork() {
        initApi("wrong-key");
        waitForToast("API初始化异常");
        // A refused init stores no login state, so getLoginState reports its -1 default.
        assertEquals(-1, StorageManager.INSTANCE.getLoginState());

        // networkDown swaps in an HTTP client whose every call throws. This gives the longer
        // toast, which mentions the network connection, instead of the server refusal's.
        networkDown();
        initApi(PARTNER_KEY);
        waitForToast("API初始化异常，请检查网络连接");
    }
}
