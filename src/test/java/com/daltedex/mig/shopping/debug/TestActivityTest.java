/*
 * Drives the debug screens under Robolectric: TestActivity's token and pre-release toggles with
 * its button into EzListActivity, and TestController's per-name local override values, both called
 * directly and reached through the list screen. Each test starts from a fresh ShoppingManager
 * init. Each test ends with MigData.restore(), so responses set with MigData.serve in one test do
 * not carry into the next.
 */
package com.daltedex.mig.shopping.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.daltedex.mig.shopping.MigData;
import com.daltedex.mig.shopping.ShoppingManager;
import com.daltedex.mig.shopping.debug.bean.EzBean;
import com.daltedex.mig.shopping.debug.model.TestController;
import com.daltedex.mig.shopping.debug.ui.EzListActivity;
import com.daltedex.mig.shopping.debug.ui.TestActivity;
import com.daltedex.smartdialer.ShoppingConfig;
import com.daltedex.testutil.Await;
import com.game.matrix_crazygame.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final TestController tc = TestController.INSTANCE;

    @Before
    public void setUp() {
        // Runs before each test, so TestController and both activities read an initialised
        // ShoppingManager built on the test application.
        ShoppingManager.INSTANCE.initShopping(app, null, false, false, new ShoppingConfig(app));
    }

    @After
    public void tearDown() {
        MigData.restore();
    }

    private static String toast() {
        // String.valueOf turns a missing toast (null) into the text "null", so the startsWith and
        // equals checks in the Await loops keep waiting instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tokenAndPreEnvToggles() throws Exception {
        TestActivity a = Robolectric.buildActivity(TestActivity.class, new Intent(app, TestActivity.class)).setup().get();
        Button token = a.findViewById(R.id.btn_token);
        assertEquals("目前是正式token", token.getText().toString());
        ((EditText) a.findViewById(R.id.et_token)).setText("dev-tk");
        // With text in the field, the click switches to the dev token, stores that text as the
        // manager's token, turns debug on and fires a config request. That request's result
        // arrives later as a toast, hence the Await below.
        token.performClick();
        assertTrue(tc.isDevToken());
        assertEquals("dev-tk", ShoppingManager.INSTANCE.getMToken());
        assertTrue(ShoppingManager.INSTANCE.getMIsDebug());
        assertEquals("目前是测试token", token.getText().toString());
        Await.until(() -> toast().startsWith("配置请求成功"));

        // After serve() is called without arguments, the next config request is expected to end in
        // the failure toast rather than the success one.
        MigData.serve();
        token.performClick(); // flips back; still asks with the dev token
        assertFalse(tc.isDevToken());
        Await.until(() -> toast().equals("配置请求失败"));

        a.findViewById(R.id.btn_pre_env).performClick();
        assertTrue(tc.getMIsPreEnv());
        assertEquals("目前是预发布环境", ((Button) a.findViewById(R.id.btn_pre_env)).getText().toString());
        // The pre-env toast is posted to the main looper, so the looper is idled before the toast
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("重启APP进入即可生效", toast());

        a.findViewById(R.id.btn_ez).performClick();
        // Robolectric only records the started intent without launching it, so the check is on the
        // intent's component class name.
        Intent ez = shadowOf(a).getNextStartedActivity();
        assertEquals(EzListActivity.class.getName(), ez.getComponent().getClassName());
    }

    @Test
    public void ezListAndOverrideOrder() {
        // No activity is needed here: the controller singleton already holds six entries, and only
        // the first one's fname is used.
        EzBean bean = tc.getEzList().get(0);
        assertEquals(6, tc.getEzList().size());
        // local override, else the host value (its default); clean writes "0"
        assertEquals("7", tc.getEzLocalValue(bean.getFname(), "7"));
        tc.setEzLocalValue(bean.getFname(), "1");
        assertEquals("1", tc.getEzLocalValue(bean.getFname(), "7"));
        tc.clean();
        assertEquals("0", tc.getEzLocalValue(bean.getFname(), "7"));

        EzListActivity a = Robolectric.buildActivity(EzListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_ez);
        assertEquals(tc.getEzList().size(), list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        // A click on item 0 moves its value to the param after the current one, wrapping with the
        // modulus. The current value is "0", because clean() just wrote it. With params [0, 1],
        // the index of "0" is 0, giving params[1]; with [1, 0] it is (1+1)%2 = 0, giving
        // params[0].
        String next = bean.getParams().get((bean.getParams().indexOf("0") + 1) % bean.getParams().size());
        assertEquals(next, tc.getEzLocalValue(bean.getFname(), "x"));
        // The clean button resets the value to "0", the same as tc.clean() above.
        a.findViewById(R.id.btn_clean).performClick();
        assertEquals("0", tc.getEzLocalValue(bean.getFname(), "x"));
    }
}
