package com.daltedex.module_pixelpaint.commercial.ads;

import com.daltedex.module_pixelpaint.AdTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class InviteNewManagerTest {

    @Test
    public void entryShowsFromTheFourthFailureUntilTheInviteLimits() {
        AdTests.param("invite_new_rule", "{\"url\":\"invite/index.html\",\"day\":5,\"life\":2}");
        assertEquals("invite/index.html", InviteNewManager.getInviteUrl());
        assertFalse(InviteNewManager.showInviteEntry(888115));
        for (int i = 0; i < 3; i++) {
            assertFalse(InviteNewManager.showInviteEntry(888047));
        }
        assertTrue(InviteNewManager.showInviteEntry(888030));
        InviteNewManager.recordInviteOnce();
        assertTrue(InviteNewManager.showInviteEntry(888204));
        InviteNewManager.recordInviteOnce();
        assertFalse(InviteNewManager.showInviteEntry(888047));
    }
}
