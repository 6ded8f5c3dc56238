/*
 * Unit tests for NotifyModel's static helpers, run under Robolectric so that PackageManager
 * lookups work. cleanData returns null input as null and an empty list as the same instance. For
 * other lists it drops null entries, h5 items with an empty url and shopping items none of whose
 * apps is installed, and it writes the installed ones into detail.hasInstalledAppName. getData
 * puts a header item holding the quick list in front of the notices, inserting it into the notices
 * list itself. item builds an ItemData and creates a detail only when app names are passed.
 */
package com.daltedex.smartdialer.notify.data;

import android.content.Context;
import android.content.pm.PackageInfo;

import androidx.test.core.app.ApplicationProvider;

import com.daltedex.smartdialer.home.mine.task.MineTabInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotifyModelTest {
    private final Context ctx = ApplicationProvider.getApplicationContext();

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(ctx.getPackageManager()).installPackage(info);
    }

    /**
     * With no apps, detail stays null, which cleanData treats as a shopping item with no apps at
     * all.
     */
    private static ItemData item(int type, String cate, String url, String... apps) {
        ItemData d = new ItemData();
        d.type = type;
        d.cate = cate;
        d.url = url;
        if (apps.length > 0) {
            d.detail = new MineTabInfo.MineTaskDetailInfo();
            d.detail.appNames = new ArrayList<>(Arrays.asList(apps));
        }
        return d;
    }

    private static List<ItemData> list(ItemData... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    @Test
    public void cleanDataKeepsOnlyOpenableItems() {
        install("com.taobao.taobao");
        assertNull(NotifyModel.cleanData(null));
        List<ItemData> none = list();
        assertSame(none, NotifyModel.cleanData(none));

        ItemData notice = item(0, "native", null);
        ItemData h5 = item(7, "h5", "https://h5.service.example/a");
        ItemData shopNoApps = item(2, "native", "u");
        ItemData shopMissing = item(2, "native", "u", "com.xunmeng.pinduoduo");
        ItemData wheel = item(5, "native", null, "com.xunmeng.pinduoduo", "com.taobao.taobao");
        // Input order is kept. The null entry is skipped, notice and h5 stay, the h5 item with an
        // empty url goes, and both shopping items go. The wheel stays because one of its apps is
        // installed.
        List<ItemData> out = NotifyModel.cleanData(list(null, notice, h5, item(7, "h5", ""), shopNoApps, shopMissing, wheel));
        assertEquals(Arrays.asList(notice, h5, wheel), out);
        // Dropped items still get hasInstalledAppName written, as an empty string when none of
        // their apps is installed.
        assertEquals("", shopMissing.detail.hasInstalledAppName);
        // Each installed name is followed by a comma, the last one included.
        assertEquals("com.taobao.taobao,", wheel.detail.hasInstalledAppName);

        // the new wheel page also counts WeChat as a shopping app
        install("com.tencent.mm");
        ctx.getSharedPreferences("ezalter_params", 0).edit().putString("shopping_new_ui", "1").commit();
        ItemData pdd = item(2, "native", "u", "com.xunmeng.pinduoduo");
        assertEquals(1, NotifyModel.cleanData(list(pdd)).size());
        assertEquals("com.tencent.mm,", pdd.detail.hasInstalledAppName);
    }

    @Test
    public void getDataPutsQuickHeaderFirst() {
        // Null or empty on both sides gives null, and notices alone come back as the same list
        // object.
        assertNull(NotifyModel.getData(null, null));
        assertNull(NotifyModel.getData(list(), null));
        List<ItemData> notices = list(item(0, "native", null));
        assertSame(notices, NotifyModel.getData(null, notices));
        // An empty quick list adds no header.
        assertEquals(1, NotifyModel.getData(list(), notices).size());

        List<ItemData> quick = list(item(3, "native", null));
        // Quick items without notices give a new one-item list whose header holds the quick list
        // itself, not a copy.
        List<ItemData> header = NotifyModel.getData(quick, null);
        assertEquals(1, header.size());
        assertSame(quick, header.get(0).quickList);

        ItemData first = notices.get(0);
        List<ItemData> merged = NotifyModel.getData(quick, notices);
        // With both present the header is inserted at index 0 of the notices list itself. The
        // caller's list grows from one to two items, and its old first item moves to index 1.
        assertSame(notices, merged);
        assertEquals(2, merged.size());
        assertSame(quick, merged.get(0).quickList);
        // The header item has showType 0.
        assertEquals(0, merged.get(0).showType);
        assertSame(first, merged.get(1));
    }
}
