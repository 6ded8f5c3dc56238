/*
 * Checks CacheTuUtilNew's timed cache walk over the default tu list. On a fake computation clock,
 * each five-minute tick caches the next batch of five uncached tus in ORDER. cached() lists the
 * ORDER entries the carrack reports as cached, in ORDER's sequence.
 */
package com.daltedex.module_pixelpaint.common;

import com.daltedex.business.bbase;
import com.daltedex.module_pixelpaint.AdTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CacheTuUtilNewTest {
    private static final List<Integer> ORDER = Arrays.asList(888115, 888124, 888125, 888143, 888144,
            888214, 888216, 888215, 888218, 888170, 888171, 888194, 888195, 888228, 888229, 888330, 888331);
    private final TestScheduler clock = new TestScheduler();

    private List<Integer> cached() {
        List<Integer> cached = new ArrayList<>();
        for (int tu : ORDER) {
            if (bbase.carrack().hasCache(tu)) {
                cached.add(tu);
            }
        }
        return cached;
    }

    /**
     * The main looper is idled both before and after due actions fire, so that timer-scheduled
     * requests and their results both settle.
     */
    private void tick(int minutes) {
        clock.advanceTimeBy(minutes, TimeUnit.MINUTES);
        AdTests.idle();
        clock.triggerActions();
        AdTests.idle();
    }

    @Test
    public void defaultConfigIsWalkedInBatchesOfFiveSkippingCachedTus() throws Exception {
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        try {
            AdTests.resetCacheWalk();
            CacheTuUtilNew.initCacheTu(); // drops the app-start walk
            // 888124 is cached by hand first, so the first batch of five skips it. Tick 0 leaves
            // six entries cached, each five-minute tick adds five (11, then 16), and the last adds
            // the remaining one.
            bbase.carrack().requestMaterialBySourceName(888124, null);
            AdTests.idle();
            tick(0);
            assertEquals(ORDER.subList(0, 6), cached());
            tick(5);
            assertEquals(ORDER.subList(0, 11), cached());
            tick(5);
            assertEquals(ORDER.subList(0, 16), cached());
            tick(5);
            assertEquals(ORDER, cached());
        } finally {
            // Reset in finally so the fake scheduler cannot leak into later tests.
            RxJavaHooks.reset();
        }
        assertEquals(true, CacheTuUtilNew.isPopupTu(888218) && CacheTuUtilNew.isCacheTu(888331));
    }
}
