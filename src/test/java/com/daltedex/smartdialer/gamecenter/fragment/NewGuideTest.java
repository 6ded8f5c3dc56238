/*
 * Checks the new-user guide fragment that HomeActivity adds under GUIDE_TAG. Step 1 appears only
 * once the benefit tab is shown, holds DialogManager and records in PrefUtil that it was shown,
 * and closing it releases DialogManager without marking the guide finished. When step 1 has
 * already been shown, the next step depends on the stored prefs: with an account ticket and
 * withdraw_guide_status 2 it is the withdraw step, which opens WithdrawActivity. With
 * withdraw_guide_status 0 it is the Nc step, which opens NcActivity and posts one
 * BenefitTabNeedRefreshEvent.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.pref.UserPref;
import com.daltedex.smartdialer.gamecenter.model.BenefitTabNeedRefreshEvent;
import com.daltedex.smartdialer.gamecenter.util.DialogManager;
import com.daltedex.smartdialer.home.HomeActivity;
import com.daltedex.smartdialer.nc.NcActivity;
import com.game.baseutil.withdraw.WithdrawActivity;
import com.game.matrix_crazygame.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class NewGuideTest extends BenefitTestBase {

    @Before
    public void benefitData() throws Exception {
        // Each test starts with a benefit answer of 300 coins and a user who is not new.
        serve("benefit_center", benefit(300, false, GAMES, DAYS));
        PrefUtil.setKey("click_shopping_wheel_back_count", 3);
    }

    private Fragment guide(HomeActivity home) {
        // Pending transactions are run first, so a guide committed during switchPage or onCreate
        // can be found by its tag.
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentByTag(HomeActivity.GUIDE_TAG);
    }

    @Test
    public void stepOneShowsOnBenefitTabAndCloseReachesDialogManager() {
        HomeActivity home = openHome(0);
        // The guide does not appear on the recommend tab (page 0).
        assertNull(guide(home));
        home.switchPage(HomeActivity.PAGE_BENEFIT);
        Fragment step1 = guide(home);
        assertTrue(step1 instanceof NewGuideStep1Fragment);
        assertTrue(DialogManager.getInstance().isDialogShow());
        assertTrue(PrefUtil.getKeyBoolean("show_new_guide_step_1", false));
        click(step1.getView().findViewById(R.id.iv_action));
        assertFalse(DialogManager.getInstance().isDialogShow());
        assertFalse(step1.isAdded());
        assertFalse(PrefEssentialUtil.getKeyBoolean("key_has_guide_finished", false));
    }

    @Test
    public void secondStepIsWithdrawForAGuideTypeElseNoCoupon() {
        // Step 1 is marked as already shown, so opening the benefit tab goes on to the later
        // steps; with no account ticket stored yet, no guide is shown.
        PrefUtil.setKey("show_new_guide_step_1", true);
        assertNull(guide(openHome(1)));
        UserPref.setKey("account_ticket", "ticket");
        PrefUtil.setKey("withdraw_guide_status", 2);
        HomeActivity home = openHome(1);
        Fragment step2 = guide(home);
        assertTrue(step2 instanceof NewGuideStep2Fragment);
        // The finished flag is already set when step 2 is shown, before any click.
        assertTrue(PrefEssentialUtil.getKeyBoolean("key_has_guide_finished", false));
        click(step2.getView().findViewById(R.id.bgCash));
        assertEquals(WithdrawActivity.class.getName(), nextStarted(home));
        assertFalse(DialogManager.getInstance().isDialogShow());

        // The flags are reset so that the next HomeActivity chooses a second step again;
        // withdraw_guide_status 0 selects the Nc step instead of the withdraw step.
        PrefEssentialUtil.setKey("key_has_guide_finished", false);
        PrefUtil.setKey("show_new_guide_step_2", false);
        PrefUtil.setKey("withdraw_guide_status", 0);
        home = openHome(1);
        Fragment nc = guide(home);
        assertTrue(nc instanceof NewGuideStepNcFragment);
        AtomicInteger refresh = new AtomicInteger();
        // Counts refresh events during the click only; the subscription is removed straight
        // afterwards so events from later code are not counted.
        Subscription s = RxBus.getIns().toObservable(BenefitTabNeedRefreshEvent.class).subscribe(ev -> refresh.incrementAndGet());
        click(nc.getView().findViewById(R.id.bgNc));
        s.unsubscribe();
        assertEquals(NcActivity.class.getName(), nextStarted(home));
        // Exactly one refresh event is expected from a single click.
        assertEquals(1, refresh.get());
        assertFalse(DialogManager.getInstance().isDialogShow());
    }
}
