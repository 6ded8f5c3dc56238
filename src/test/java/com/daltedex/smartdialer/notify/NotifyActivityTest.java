/*
 * Robolectric tests for NotifyActivity, the notice list page. open calls NotifyActivity.start,
 * takes the intent that call fired and builds the activity from it, so the page starts with the
 * same extras and flags as in the app. layout is public and static because other test classes use
 * it to give a RecyclerView a fixed size. A failed load is forced by pointing stub.data at an
 * empty temporary directory, and restore resets the property after each test.
 */
package com.daltedex.smartdialer.notify;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.daltedex.dialer.base.pref.UserPref;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.testutil.Await;
import com.game.matrix_crazygame.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The notice page: quick header over cleaned notices, read marking, load failure. */
@RunWith(RobolectricTestRunner.class)
public class NotifyActivityTest {
    private final String oldData = System.getProperty("stub.data");

    @After
    public void restore() {
        if (oldData == null) System.clearProperty("stub.data");
        else System.setProperty("stub.data", oldData);
    }

    /**
     * Measures and lays out at exactly 1080x1920 pixels. A RecyclerView creates no children until
     * this runs, and calling it again applies pending adapter updates to the bound views.
     */
    public static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    private NotifyActivity open() {
        Application app = ApplicationProvider.getApplicationContext();
        NotifyActivity.start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(NotifyActivity.class, intent).setup().get();
    }

    @Test
    public void showsMergedListAndMarksReadOnTap() {
        UserPref.setKey("account_auth_token", "tok");
        NotifyActivity page = open();
        RecyclerView rv = page.findViewById(R.id.notify_list);
        // The list fills asynchronously after the page starts.
        Await.until(() -> rv.getAdapter().getItemCount() > 0);
        // quick header + 101 + 102; the h5 notice without url and the wheel notice without an
        // installed app are dropped, and so is the quick shopping entry
        assertEquals(3, rv.getAdapter().getItemCount());
        layout(rv);
        assertEquals(2, ((ViewGroup) rv.getChildAt(0)).getChildCount());
        View unread = rv.getChildAt(1);
        assertEquals("提现到账", ((TextView) unread.findViewById(R.id.tv_title)).getText().toString());
        View redPoint = unread.findViewById(R.id.view_red_point);
        // The first notice is unread and shows its red point; the second does not.
        assertEquals(View.VISIBLE, redPoint.getVisibility());
        assertEquals(View.GONE, rv.getChildAt(2).findViewById(R.id.view_red_point).getVisibility());

        // Tapping an unread notice that has no link only marks it read and opens nothing.
        unread.performClick();
        // Layout runs inside the wait so the adapter's change reaches the bound view.
        Await.until(() -> {
            layout(rv);
            return redPoint.getVisibility() == View.GONE;
        });
        assertNull(shadowOf(page).getNextStartedActivity());

        // The second notice has an h5 url and opens it in BrowserActivity.
        rv.getChildAt(2).performClick();
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://h5.service.example/sign", browser.getStringExtra(BrowserActivity.EXTRA_URL));
    }

    @Test
    public void failedLoadShowsErrorText() throws Exception {
        // An empty temporary directory holds no answer file, so the load fails.
        System.setProperty("stub.data", Files.createTempDirectory("notify").toString());
        NotifyActivity page = open();
        TextView empty = page.findViewById(R.id.notify_empty);
        Await.until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(page.getString(R.string.notify_load_failed), empty.getText().toString());
    }
}
