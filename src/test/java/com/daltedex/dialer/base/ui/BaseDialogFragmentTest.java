/*
 * Robolectric tests of BaseDialogFragment. They check that it shows and dismisses through the
 * fragment manager, is not cancelable, holds its activity as mContext, and can still be shown
 * after the activity has saved its state.
 */
package com.daltedex.dialer.base.ui;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogFragmentTest {

    @Test
    public void showAndDismiss() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseDialogFragment dialog = new BaseDialogFragment();
        dialog.show(activity.getSupportFragmentManager(), "base");
        // show only posts a transaction; idling the main looper runs that transaction before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dialog, activity.getSupportFragmentManager().findFragmentByTag("base"));
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(dialog.isCancelable());
        assertSame(activity, dialog.mContext);

        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("base"));
    }

    @Test
    public void showAfterStateSavedDoesNotThrow() {
        // After saveInstanceState, a plain fragment commit in androidx throws
        // IllegalStateException. This state checks that show still adds the dialog.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup()
                .pause().stop().saveInstanceState(new Bundle()).get();
        BaseDialogFragment dialog = new BaseDialogFragment();
        dialog.show(activity.getSupportFragmentManager(), "late");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isAdded());
    }
}
