/*
 * Tests the broadcast path that LockScreenController registers. Screen on and off broadcasts go
 * through a fixed series of checks, and whichever check blocks the lock page is logged under
 * LockScreenController.TAG. User-present broadcasts are passed on, or close the lock page,
 * depending on whether the keyguard is secure. Helpers set up each condition: the ezalter_params
 * preference, the device manufacturer, the login ticket, the daily-limit and enable flags, an open
 * WalkLockActivity and the network state.
 */
package com.daltedex.smartdialer.walk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.pref.UserPref;
import com.daltedex.smartdialer.walk.helper.LockScreenController;
import com.daltedex.smartdialer.walk.helper.WalkDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockScreenReceiverTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * Broadcasts are delivered on the main looper, so it is idled before anything is asserted.
     */
    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes the walk_screenlock experiment value straight into the ezalter_params preferences.
     * commit saves it synchronously, so it is stored before the next broadcast.
     */
    private static void ez(String walkScreenlock) {
        ApplicationProvider.getApplicationContext().getSharedPreferences("ezalter_params", Context.MODE_PRIVATE)
                .edit().putString("walk_screenlock", walkScreenlock).commit();
    }

    /**
     * null means no active network. Otherwise a connected Wi-Fi NetworkInfo is installed.
     */
    private void network(boolean on) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void screenOnPassesEachCheckInOrderThenShowsLockPage() {
        LockScreenController.register(app);
        ez("0");
        ShadowBuild.setManufacturer("OPPO");
        UserPref.setKey("account_ticket", "");
        PrefUtil.setKey("key_reach_daily_limit", true);
        PrefUtil.setKey(WalkDataManager.KEY_LOCK_SCREEN_ENABLE, false);
        // An open lock page keeps the "lockScreen is Top" check blocking until the page is
        // destroyed.
        ActivityController<WalkLockActivity> lockPage = Robolectric.buildActivity(WalkLockActivity.class).setup();
        network(false);

        // stops[i] is text that the controller's last log line must contain on pass i, and
        // fixes[i] then clears just that condition. Pass 0 stops at the ezalter check, ez("1")
        // lets pass 1 reach the manufacturer check, and so on until all seven blockers are
        // cleared.
        String[] stops = {"not ez", "oppo disable", "not login", "reach daily limit", "because of config",
                "lockScreen is Top", "当前无网络"};
        Runnable[] fixes = {
                () -> ez("1"),
                () -> ShadowBuild.setManufacturer("Google"),
                () -> UserPref.setKey("account_ticket", "ticket-1"),
                () -> PrefUtil.setKey("key_reach_daily_limit", false),
                () -> PrefUtil.setKey(WalkDataManager.KEY_LOCK_SCREEN_ENABLE, true),
                () -> lockPage.pause().stop().destroy(),
                () -> network(true)};
        for (int i = 0; i < stops.length; i++) {
            ShadowLog.clear();
            // Alternating between screen on and screen off shows that both actions run the same
            // checks in the same order.
            broadcast(i % 2 == 0 ? Intent.ACTION_SCREEN_ON : Intent.ACTION_SCREEN_OFF);
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(LockScreenController.TAG);
            assertTrue(stops[i], logs.get(logs.size() - 1).msg.contains(stops[i]));
            assertNull(shadowOf(app).getNextStartedActivity());
            fixes[i].run();
        }
        // Once every blocker is cleared, a screen-on broadcast starts WalkLockActivity.
        broadcast(Intent.ACTION_SCREEN_ON);
        assertEquals(WalkLockActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userPresentIsPassedOnOnlyForASecureKeyguard() {
        LockScreenController.register(app);
        KeyguardManager keyguard = app.getSystemService(KeyguardManager.class);
        // The broadcast list is cleared on each pass so counts don't carry over. Only the secure
        // pass should re-broadcast ACTION_ON_USER_PRESENT.
        for (boolean secure : new boolean[]{false, true}) {
            shadowOf(keyguard).setIsKeyguardSecure(secure);
            shadowOf(app).clearBroadcastIntents();
            broadcast(Intent.ACTION_USER_PRESENT);
            long passedOn = shadowOf(app).getBroadcastIntents().stream()
                    .filter(i -> LockScreenReceiver.ACTION_ON_USER_PRESENT.equals(i.getAction())).count();
            assertEquals(secure ? 1 : 0, passedOn);
        }
    }

    @Test
    public void secureUnlockClosesTheLockPage() {
        LockScreenController.register(app);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        // With a secure keyguard, the open lock page must be finishing after the user-present
        // broadcast.
        WalkLockActivity lockPage = Robolectric.buildActivity(WalkLockActivity.class).setup().get();
        broadcast(Intent.ACTION_USER_PRESENT);
        assertTrue(lockPage.isFinishing());
    }
}
