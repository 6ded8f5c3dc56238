/*
 * Robolectric tests of the download button on the upgrade dialog that the home page opens from the
 * server's upgrade answer. serverOffersType writes that answer into a temp folder and points
 * stub.data at it; without that call, the default data's answer is used. Each test opens the home
 * page, waits for the dialog and clicks the button. It then checks the DownloadManager request
 * count, the toast, the StatRecorder log, and the state of the dialog and the button.
 */
package com.daltedex.ezdist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;

import androidx.test.core.app.ApplicationProvider;

import com.daltedex.smartdialer.home.HomeActivity;
import com.daltedex.testutil.Await;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogClickListenerTest {

    /**
     * Holds the upgrade answer; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void restore() {
        // Cleared so that one test's upgrade answer does not leak into the next.
        System.clearProperty("stub.data");
    }

    /** Starts the home page and waits for the upgrade dialog the server's answer offers. */
    private UpgradeDialogFragment homeShowsUpgrade() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Advances the main looper by three seconds, so work the home page schedules within that
        // time runs before the wait for the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Await.until(() -> home.getSupportFragmentManager().findFragmentByTag("UpgradeDialog") != null);
        UpgradeDialogFragment dialog =
                (UpgradeDialogFragment) home.getSupportFragmentManager().findFragmentByTag("UpgradeDialog");
        Await.until(() -> dialog.getView() != null);
        return dialog;
    }

    private void serverOffersType(int type) throws Exception {
        File file = new File(data.getRoot(), "ezdist/upgrade.json");
        file.getParentFile().mkdirs();
        // The answer offers version code 7010 with the given dialog_type, which decides what the
        // dialog does after the click, as the tests below check.
        Files.write(file.toPath(), ("{\"version_code\":7010,\"title\":\"t\",\"apk_download_url\":"
                + "\"https://api.service.example/app.apk\",\"dialog_type\":" + type + "}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.data", data.getRoot().getPath());
    }

    private int downloads() {
        // Counts the requests the shadow DownloadManager received, so 1 means the click queued
        // exactly one download.
        return shadowOf(app.getSystemService(DownloadManager.class)).getRequestCount();
    }

    private boolean clickRecorded() {
        // True when a StatRecorder log line carries both path_upgrade and click_download, which is
        // the record of a download click.
        return ShadowLog.getLogsForTag("StatRecorder").stream()
                .anyMatch(i -> i.msg.contains("path_upgrade") && i.msg.contains("click_download"));
    }

    @Test
    public void offeredUpgradeDownloadsAndKeepsDialogWithGreyButton() {
        UpgradeDialogFragment dialog = homeShowsUpgrade();
        Button button = dialog.requireView().findViewById(R.id.but_upgrade);
        // Cleared right before the click, so only the logs the click writes are checked.
        ShadowLog.clear();
        button.performClick();
        assertEquals(1, downloads());
        assertEquals(app.getString(R.string.download_begin), ShadowToast.getTextOfLatestToast());
        assertTrue(clickRecorded());
        assertTrue(ShadowLog.getLogsForTag("StatRecorder").stream().anyMatch(i -> i.msg.contains("301")));
        assertTrue(dialog.isAdded());
        // The dialog stays open, and the button is disabled and shows the downloading text in
        // color_999, so it cannot be clicked again.
        assertFalse(button.isEnabled());
        assertEquals(app.getString(R.string.downloading_text), button.getText().toString());
        assertEquals(app.getColor(R.color.color_999), button.getCurrentTextColor());
    }

    @Test
    public void typeOneDismissesAfterDownloadStarts() throws Exception {
        serverOffersType(1);
        UpgradeDialogFragment dialog = homeShowsUpgrade();
        dialog.requireView().findViewById(R.id.but_upgrade).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, downloads());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void withoutNetworkOnlyToasts() throws Exception {
        serverOffersType(2);
        UpgradeDialogFragment dialog = homeShowsUpgrade();
        // A null active network makes the click stop early. The result is only the network_error
        // toast, with no download and no click record, and the button stays enabled.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ShadowLog.clear();
        Button button = dialog.requireView().findViewById(R.id.but_upgrade);
        button.performClick();
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads());
        assertFalse(clickRecorded());
        assertTrue(button.isEnabled());
    }
}
