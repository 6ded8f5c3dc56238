/*
 * Robolectric tests of BaseUtil. It must refuse use before an adapter is set, build the app's
 * package info from the real adapter, and reject package info whose required fields are empty or
 * null. Tests may replace the adapter or the held package info, so the after-hook clears the info
 * and installs the default adapter again.
 */
package com.daltedex.dialer.base.baseutil;

import android.content.Context;

import com.daltedex.smartdialer.init.AppBaseAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BaseUtilTest {

    @After
    public void reset() throws Exception {
        // Clearing first makes the next getBasePackageInfo build from the restored adapter rather
        // than keep the info a test put into the field.
        cachedInfo(null);
        BaseUtil.init(new AppBaseAdapter(RuntimeEnvironment.getApplication()));
    }

    private static void cachedInfo(BasePackageInfo info) throws Exception {
        // sPackageInfo is private and static, so reflection is the way in; set accepts a null
        // receiver because the field is static.
        Field f = BaseUtil.class.getDeclaredField("sPackageInfo");
        f.setAccessible(true);
        f.set(null, info);
    }

    @Test
    public void missingAdapterThrows() {
        BaseUtil.init(null);
        try {
            BaseUtil.getAppContext();
            // Reached only if the call returned normally; an IllegalStateException skips it.
            fail();
        } catch (IllegalStateException expected) {
        }
        try {
            BaseUtil.getAdapter();
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void appPackageInfoIsValid() throws Exception {
        cachedInfo(null);
        BasePackageInfo info = BaseUtil.getBasePackageInfo();
        assertEquals("com.game.matrix_crazygame", info.packageName);
        assertEquals("Matrix Crazy Game", info.appName);
        assertFalse(info.channelCode.isEmpty());
    }

    @Test
    public void eachEmptyFieldIsRejected() throws Exception {
        String[] fields = {"packageName", "channelCode", "appName", "sdDirName"};
        for (final String empty : fields) {
            cachedInfo(null);
            Context app = RuntimeEnvironment.getApplication();
            BaseUtil.init(new AppBaseAdapter(app) {
                @Override
                public BasePackageInfo.BasePackageInfoBuilder getBasePackageInfoBuilder() {
                    BasePackageInfo.BasePackageInfoBuilder b = new BasePackageInfo.BasePackageInfoBuilder()
                            .packageName("p").channelCode("c").appName("a").sdDirName("s");
                    // Each pass blanks one field, using "" for two fields and null for the other
                    // two, so both empty and null values are covered.
                    switch (empty) {
                        case "packageName": return b.packageName("");
                        case "channelCode": return b.channelCode(null);
                        case "appName": return b.appName("");
                        default: return b.sdDirName(null);
                    }
                }
            });
            try {
                BaseUtil.getBasePackageInfo();
                fail(empty);
            } catch (IllegalArgumentException e) {
                // The message must name the rejected field, for example "appName".
                assertTrue(e.getMessage(), e.getMessage().contains(empty));
            }
        }
    }
}
