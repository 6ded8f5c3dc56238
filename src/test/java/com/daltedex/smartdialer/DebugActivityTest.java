/*
 * Exercises DebugActivity under Robolectric: its start gate, the game spinner and tabs, a typed
 * preference editor, the log switches, guide reset and a coin animation. open() builds the
 * activity from an explicit intent and runs it through setup, so every test sees a created,
 * started and resumed page.
 */
package com.daltedex.smartdialer;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.airbnb.lottie.LottieAnimationView;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.pref.UserPref;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.testutil.Await;
import com.game.matrix_crazygame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    private DebugActivity open() {
        return Robolectric.buildActivity(DebugActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), DebugActivity.class)).setup().get();
    }

    @Test
    public void startIsGatedAndThePageLoadsU3dGames() {
        // In this test setup, start queues no activity on the application.
        DebugActivity.start(ApplicationProvider.getApplicationContext());
        assertNull(shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getNextStartedActivity());

        DebugActivity activity = open();
        assertTrue(((TextView) activity.findViewById(R.id.tv0)).getText().toString().startsWith("ticket:"));
        Spinner games = activity.findViewById(R.id.gameSpinner);
        // The spinner adapter is filled asynchronously, so the test waits for it before checking
        // that every listed cell is a U3D game of either kind.
        Await.until(() -> games.getAdapter() != null);
        assertTrue(games.getAdapter().getCount() > 0);
        for (int i = 0; i < games.getAdapter().getCount(); i++) {
            GameBodyCell cell = (GameBodyCell) games.getAdapter().getItem(i);
            assertTrue(cell.isU3dGame || cell.isOwnU3dGame);
        }
        // the selected game's apk is not on the device, so the debug start fails
        activity.findViewById(R.id.startGame).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("启动失败"));

        // Tab buttons swap visibility: tab2 becomes visible and tab0 becomes gone.
        activity.findViewById(R.id.btnTab2).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tab0).getVisibility());
    }

    @Test
    public void prefEditorWritesAndReadsEachType() {
        DebugActivity activity = open();
        Spinner type = activity.findViewById(R.id.spSpinner);
        EditText key = activity.findViewById(R.id.etSpKey);
        EditText value = activity.findViewById(R.id.etSpValue);
        // Values line up with spinner positions as int, string, boolean, float and long, which the
        // UserPref reads after the loop confirm.
        String[] values = {"5", "text", "true", "1.5", "9"};
        for (int i = 0; i < values.length; i++) {
            type.getOnItemSelectedListener().onItemSelected(type, null, i, i);
            key.setText("debug_key_" + i);
            value.setText(values[i]);
            // Apply with a value writes it. Applying again with an empty value reads the stored
            // value back into the field, which is why the field must hold the original text
            // afterwards.
            activity.findViewById(R.id.btnApply).performClick();
            value.setText("");
            activity.findViewById(R.id.btnApply).performClick();
            assertEquals(values[i], value.getText().toString());
        }
        assertEquals(5, UserPref.getKeyInt("debug_key_0", 0));
        assertEquals("text", UserPref.getKeyString("debug_key_1", ""));
        assertTrue(UserPref.getKeyBoolean("debug_key_2", false));
        assertEquals(1.5f, UserPref.getKeyFloat("debug_key_3", 0f), 0f);
        assertEquals(9L, UserPref.getKeyLong("debug_key_4", 0L));
    }

    @Test
    public void switchesFlipTheirStoredValuesAndGuideResetClearsPrefs() {
        DebugActivity activity = open();
        int[] buttons = {R.id.btnEncrypt, R.id.btnBBase, R.id.btnMediation, R.id.btnUsage};
        // Each button toggles the flag under the matching key. The defaults passed to
        // getKeyBoolean are the opposite of the expected result, so the asserts show a value was
        // stored rather than defaulted.
        String[] keys = {"encrypt_sdk_open", "bbase_log_open", "mediation_log_open", "usage_log_open"};
        for (int i = 0; i < buttons.length; i++) {
            Button button = activity.findViewById(buttons[i]);
            button.performClick();
            assertFalse(keys[i], PrefUtil.getKeyBoolean(keys[i], true));
            button.performClick();
            assertTrue(keys[i], PrefUtil.getKeyBoolean(keys[i], false));
        }

        PrefUtil.setKey("show_new_guide_step_2", true);
        PrefEssentialUtil.setKey("key_has_guide_finished", true);
        // test4 clears the guide-step flag in PrefUtil and the finished flag in PrefEssentialUtil,
        // then shows a success toast.
        activity.findViewById(R.id.test4).performClick();
        assertFalse(PrefUtil.getKeyBoolean("show_new_guide_step_2", true));
        assertFalse(PrefEssentialUtil.getKeyBoolean("key_has_guide_finished", true));
        assertEquals("引导数据清理成功", ShadowToast.getTextOfLatestToast());

        LottieAnimationView coins = activity.findViewById(R.id.iv);
        // test1 loads a Lottie composition into the iv view; waiting until it is non-null is the
        // whole check.
        activity.findViewById(R.id.test1).performClick();
        Await.until(() -> coins.getComposition() != null);
    }
}
