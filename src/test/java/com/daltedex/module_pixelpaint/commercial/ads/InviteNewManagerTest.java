/*
 * Tests when InviteNewManager offers an invite entry after reward-ad failures, using the
 * invite_new_rule param set through AdTests.param. It also checks that the entry in the reward
 * failure dialog opens the rule's url and counts one invite in prefs.
 */
package com.daltedex.module_pixelpaint.commercial.ads;

import android.app.Activity;
import android.view.View;

import com.daltedex.business.func.carrack.CarrackManager;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.AdTests;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.RewardAdPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteNewManagerTest {
    /**
     * The rule gives the invite url with limits day 5 and life 2; the first test shows two
     * recorded invites turn the entry off.
     */
    private static final String RULE = "{\"url\":\"invite/index.html\",\"day\":5,\"life\":2}";

    @Test
    public void entryShowsFromTheFourthFailureUntilTheInviteLimits() {
        AdTests.param("invite_new_rule", RULE);
        assertEquals("invite/index.html", InviteNewManager.getInviteUrl());
        // After three false results for 888047, a different tu gets true, so the count is not kept
        // per tu.
        assertFalse(InviteNewManager.showInviteEntry(888115));
        for (int i = 0; i < 3; i++) {
            assertFalse(InviteNewManager.showInviteEntry(888047));
        }
        assertTrue(InviteNewManager.showInviteEntry(888030));
        // One recorded invite keeps the entry on; the second reaches the limit, and the entry
        // turns off even for a tu that counted before.
        InviteNewManager.recordInviteOnce();
        assertTrue(InviteNewManager.showInviteEntry(888204));
        InviteNewManager.recordInviteOnce();
        assertFalse(InviteNewManager.showInviteEntry(888047));
    }

    @Test
    public void fourthRewardFailureDialogOpensTheInvitePage() {
        AdTests.param("invite_new_rule", RULE);
        Activity activity = AdTests.activity();
        // Deny mode makes every load fail, so four starts reach the failure count, and the latest
        // dialog carries the entry text.
        System.setProperty(CarrackManager.MODE_PROPERTY, "deny");
        for (int i = 0; i < 4; i++) {
            new RewardAdPresenter(activity, 888047).startRewardAD(null);
        }
        System.clearProperty(CarrackManager.MODE_PROPERTY);
        ArrayList<View> entry = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(entry, "邀请好友", View.FIND_VIEWS_WITH_TEXT);
        entry.get(0).performClick();
        assertEquals("invite/index.html", shadowOf(activity).getNextStartedActivity().getStringExtra("target_forward_url"));
        // The click stores one invite under key_invite_limit_total.
        assertEquals(1, PrefUtil.getKeyInt("key_invite_limit_total", 0));
    }
}
