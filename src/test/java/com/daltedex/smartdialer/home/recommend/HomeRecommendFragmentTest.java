/*
 * Robolectric tests for HomeRecommendFragment as HomeActivity shows it on page 0 under the tag
 * home_page_0. start dismisses leftover dialogs, clears the refresh flag, builds the activity and
 * looks up the fragment. The small helpers then read its views, the adapter data of its lists and,
 * by reflection, the VideoGallery's player. serve copies the default recommend_tab.json from the
 * stub.data directory and lets a test edit the result object. It writes that tab together with an
 * unread count into a fresh temporary directory and repoints stub.data there, so a later
 * refreshData or reload reads the edited answer. restore puts the original stub.data back after
 * each test and is also called mid-test to return to the default data.
 */
package com.daltedex.smartdialer.home.recommend;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.UserPref;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.gamecenter.util.DialogManager;
import com.daltedex.smartdialer.home.HomeActivity;
import com.daltedex.smartdialer.home.recommend.bean.RecommendGame;
import com.daltedex.smartdialer.home.widget.VideoGallery;
import com.daltedex.testutil.Await;
import com.game.matrix_crazygame.R;
import com.google.android.exoplayer2.Player;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubs.game.H5GamePage;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;

/** The recommend tab as HomeActivity shows it on page 0, fed by the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeRecommendFragmentTest {
    /**
     * Paths of the recommend tab answer and the unread count answer, relative to the stub.data
     * directory.
     */
    private static final String TAB = "yellowpage_v3/matrix_general/crazy_vegas/recommend_tab.json";
    private static final String UNREAD = "a/fw/yellowpage_v3/matrix_general/crazy_vegas/get_unread_noti_num.json";
    /**
     * Read once per test instance; serve copies the tab from it and falls back to
     * stubs/server-data when it is unset.
     */
    private final String oldData = System.getProperty("stub.data");
    private HomeActivity home;
    private HomeRecommendFragment frag;

    @After
    public void restore() {
        if (oldData == null) System.clearProperty("stub.data");
        else System.setProperty("stub.data", oldData);
    }

    /**
     * Signed in means a non-empty ticket and token, and signed out means both are empty strings.
     */
    private static void login(boolean in) {
        UserPref.setKey("account_ticket", in ? "t" : "");
        UserPref.setKey("account_auth_token", in ? "tok" : "");
    }

    /** Serves the stand-in's recommend tab changed by edit (null: no tab at all) and an unread count. */
    private void serve(Consumer<JsonObject> edit, int unread) throws Exception {
        Path dir = Files.createTempDirectory("rec");
        // With edit null no tab file is written, so the tab fetch fails while the unread answer
        // still exists.
        if (edit != null) {
            JsonObject tab = JsonParser.parseString(new String(Files.readAllBytes(
                    Paths.get(oldData == null ? "stubs/server-data" : oldData, TAB)), "UTF-8")).getAsJsonObject();
            // Only the result object is handed to edit, so a test can add, replace or remove its
            // fields in place.
            edit.accept(tab.getAsJsonObject("result"));
            Files.createDirectories(dir.resolve(TAB).getParent());
            Files.write(dir.resolve(TAB), tab.toString().getBytes("UTF-8"));
        }
        Files.createDirectories(dir.resolve(UNREAD).getParent());
        // Unread answer with resultCode 2000 and the given count.
        Files.write(dir.resolve(UNREAD), ("{\"resultCode\":2000,\"result\":{\"unread_num\":" + unread + "}}").getBytes());
        System.setProperty("stub.data", dir.toString());
    }

    private void start() {
        // a dialog another test left open would hold back autoplay
        while (DialogManager.getInstance().isDialogShow()) DialogManager.getInstance().dismiss();
        // Makes HomeActivity open on page 0, the recommend tab.
        UserPref.setKey("home_curr_page", 0);
        HomeRecommendFragment.setNeedRefresh(false); // left set by other tests' games and sign-ins
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        frag = (HomeRecommendFragment) home.getSupportFragmentManager().findFragmentByTag("home_page_0");
    }

    /**
     * T is inferred from the caller's target type, so callers need no cast.
     */
    private <T extends View> T v(int id) {
        return frag.requireView().findViewById(id);
    }

    /**
     * Adapter data of a BaseQuickAdapter list; tests wait on its size to know a fetch has been
     * applied.
     */
    private List<?> data(int id) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) v(id)).getAdapter()).getData();
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, and this
     * call then throws NullPointerException, so callers wait for the holder first.
     */
    private View child(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * The card list is the VideoGallery's first child.
     */
    private RecyclerView cards() {
        return (RecyclerView) ((VideoGallery) v(R.id.videoGallery)).getChildAt(0);
    }

    /**
     * Reads the private player field by reflection; getPlayWhenReady tells whether autoplay is on.
     */
    private boolean playing() throws Exception {
        Field f = VideoGallery.class.getDeclaredField("player");
        f.setAccessible(true);
        return ((Player) f.get(v(R.id.videoGallery))).getPlayWhenReady();
    }

    @Test
    public void tabRendersPlaysVideoCountsDownAndOpensGames() throws Exception {
        login(true);
        // Set before start so the activity reads it when it is created.
        PrefEssentialUtil.setKey("key_has_guide_finished", true);
        start();
        // Three games in the all-games list mean the tab answer has been applied.
        Await.until(() -> data(R.id.rvAllGame).size() == 3);
        assertEquals(View.GONE, v(R.id.errorCover).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.rvGuessLike).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.tvGoodGame).getVisibility());
        // No game has been opened yet, so the recent-play list stays hidden.
        assertEquals(View.GONE, v(R.id.rvRecentPlay).getVisibility());
        assertEquals(3, ((VideoGallery) v(R.id.videoGallery)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, v(R.id.deliveryGameFragmentContainer).getVisibility());
        assertEquals(4, ((RecyclerView) v(R.id.deliveryGameList)).getAdapter().getItemCount());

        // plays only while page 0 is shown
        assertTrue(playing());
        // Switching to the benefit tab pauses playback, and switching back resumes it.
        home.findViewById(R.id.home_tab_benefit).performClick();
        assertFalse(playing());
        home.findViewById(R.id.home_tab_recommend).performClick();
        assertTrue(playing());

        // Advancing the main looper 2.5 seconds lets the countdown tick; the message argument of
        // assertTrue shows the actual text if it fails.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(text(R.id.tvTodayRecommendTime), text(R.id.tvTodayRecommendTime).startsWith("限时高额奖励：00:59:5"));

        // an H5 game opens in the game host's page, an apk game through its url
        child(v(R.id.rvAllGame), 0, R.id.btnRect).performClick();
        // An H5 game starts the host page with its game id as an extra.
        assertEquals("idiom_hero", shadowOf(home).getNextStartedActivity().getStringExtra(H5GamePage.EXTRA_GAME_ID));
        child(v(R.id.rvAllGame), 1, R.id.ivCover).performClick();
        Intent game = shadowOf(home).getNextStartedActivity();
        // An apk game opens BrowserActivity with a download url built on the app.server property.
        assertEquals("http://" + System.getProperty("app.server") + "/games/brick_pop.apk", game.getStringExtra(BrowserActivity.EXTRA_URL));
        // Leaving and re-entering the tab reloads the recent list, which then puts the last opened
        // game first.
        home.findViewById(R.id.home_tab_benefit).performClick();
        home.findViewById(R.id.home_tab_recommend).performClick();
        Await.until(() -> v(R.id.rvRecentPlay).getVisibility() == View.VISIBLE);
        assertEquals("brick_pop", ((GameBodyCell) data(R.id.rvRecentPlay).get(0)).code);
        assertEquals("idiom_hero", ((GameBodyCell) data(R.id.rvRecentPlay).get(1)).code);
    }

    @Test
    public void rewardIsClaimedFromDoneTaskOnlyWhenLoggedIn() throws Exception {
        login(true);
        start();
        // child needs a bound view holder, so the test waits for the first card to be laid out.
        Await.until(() -> cards().findViewHolderForAdapterPosition(0) != null);
        View claim = child(cards(), 0, R.id.tvTaskStatusDesc);
        // The button shows 300 but the toast reports 500, so the toast amount comes from the claim
        // answer rather than the card.
        assertEquals("领取300金币", ((TextView) claim).getText().toString());
        claim.performClick();
        Await.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("领取成功，获得500金币", ShadowToast.getTextOfLatestToast());

        // Cleared so the null check below sees only toasts from the signed-out taps.
        ShadowToast.reset();
        login(false);
        claim.performClick();
        child(cards(), 0, R.id.ivTodayCover).performClick();
        // The sleep and the idle give any background request time to post its result before the
        // checks run.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void eventStatesAndListVisibilityRules() throws Exception {
        // The event is set to have 0 seconds left, one guess-like entry is removed, the good-game
        // list is emptied and the delivery block is dropped.
        serve(r -> {
            r.addProperty("event_end_today_second", 0);
            JsonArray guess = r.getAsJsonArray("guess_like_list");
            guess.remove(1);
            r.add("good_game_list", new JsonArray());
            r.remove("delivery_game_info");
        }, 0);
        login(true);
        start();
        Await.until(() -> data(R.id.rvAllGame).size() == 3);
        // Zero seconds left shows the ended text instead of a countdown.
        assertEquals("限时奖励已结束，明日再来", text(R.id.tvTodayRecommendTime));
        assertEquals(View.GONE, v(R.id.rvGuessLike).getVisibility());
        assertEquals(View.GONE, v(R.id.rvGoodGame).getVisibility());
        assertEquals(View.GONE, v(R.id.deliveryGameFragmentContainer).getVisibility());

        // event closed: no countdown, and no card keeps a claimable task
        serve(r -> r.addProperty("event_status", 2), 0);
        // refreshData fetches again. The guess-like list showing again is the sign that the new
        // answer, which keeps every entry, has been applied.
        frag.refreshData();
        Await.until(() -> v(R.id.rvGuessLike).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, v(R.id.tvTodayRecommendTime).getVisibility());
        VideoGallery gallery = v(R.id.videoGallery);
        for (int i = 0; i < 3; i++) {
            assertEquals(100, ((RecommendGame) gallery.getAdapter().getItem(i)).taskStatus);
        }

        // signed out: the countdown stays hidden although the event runs
        serve(r -> { }, 0);
        login(false);
        frag.refreshData();
        // Waiting for taskStatus 2 on the first card confirms that the signed-out refresh has
        // landed before the countdown is checked.
        Await.until(() -> ((RecommendGame) gallery.getAdapter().getItem(0)).taskStatus == 2);
        assertEquals(View.GONE, v(R.id.tvTodayRecommendTime).getVisibility());
    }

    @Test
    public void notifyVariantShowsUnreadCount() throws Exception {
        // With DUST_NEW_0720 set, the search icon hides and the search box and notification bell
        // show.
        ApplicationProvider.getApplicationContext().getSharedPreferences("ezalter_params", Context.MODE_PRIVATE)
                .edit().putString("DUST_NEW_0720", "1").commit();
        start();
        assertEquals(View.GONE, v(R.id.ivSearch).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.flSearch).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.ivNotify).getVisibility());
        Await.until(() -> "9+".equals(text(R.id.tvUnreadNum)));
        assertEquals(View.VISIBLE, v(R.id.tvUnreadNum).getVisibility());

        // Counts above nine show as 9+, a count of nine shows as 9, and zero hides the badge.
        serve(r -> { }, 9);
        frag.refreshData();
        Await.until(() -> "9".equals(text(R.id.tvUnreadNum)));
        serve(r -> { }, 0);
        frag.refreshData();
        Await.until(() -> v(R.id.tvUnreadNum).getVisibility() == View.GONE);
    }

    @Test
    public void fetchFailureShowsErrorCoverAndRetryRecovers() throws Exception {
        // With no tab file the fetch fails and the error cover appears.
        serve(null, 0);
        start();
        Await.until(() -> v(R.id.errorCover).getVisibility() == View.VISIBLE);
        // a second failure does not stack error views
        frag.showErrorPage();
        assertEquals(1, ((android.view.ViewGroup) v(R.id.errorCover)).getChildCount());

        // Puts the default data back so the fetch started by the reload button succeeds.
        restore();
        v(R.id.errorBtnReload).performClick();
        Await.until(() -> v(R.id.errorCover).getVisibility() == View.GONE);
        assertEquals(3, data(R.id.rvAllGame).size());
    }

    @Test
    public void closingTheTabReleasesItsPlayer() throws Exception {
        start();
        VideoGallery gallery = v(R.id.videoGallery);
        // commitNow removes the fragment synchronously, so its view teardown has run before the
        // field is read.
        home.getSupportFragmentManager().beginTransaction().remove(frag).commitNow();
        Field f = VideoGallery.class.getDeclaredField("player");
        f.setAccessible(true);
        // The gallery sets its player field back to null when it releases the player.
        assertNull(f.get(gallery));
    }
}
