// Stand-in for the game host SDK's H5 game page (the SDK is not public). A plain page showing the
// game's name; like the SDK it tells one app-set listener when a game page is created, paused,
// resumed and destroyed, passing the game id. Its two buttons stand in for the game: "领奖" reports
// a reward got (the count of rewards on this page), "看视频" a video ad that starts and completes
// after AD_MS.
package stubs.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class H5GamePage extends Activity {

    public static final String EXTRA_GAME_ID = "game_id";
    public static final String EXTRA_GAME_NAME = "game_name";
    private static final long AD_MS = 3000;

    public interface Listener {
        void onGameCreated(Activity page, String gameId);

        void onGamePaused(String gameId);

        void onGameResumed(String gameId);

        void onGameDestroyed(String gameId);

        void onRewardGot(String gameId, int num);

        void onVideoAdStart(String gameId);

        void onVideoAdComplete(String gameId);
    }

    private static Listener sListener;
    private int rewards;

    public static void setListener(Listener listener) {
        sListener = listener;
    }

    public static void start(Context context, String gameId, String gameName) {
        Intent intent = new Intent(context, H5GamePage.class)
                .putExtra(EXTRA_GAME_ID, gameId)
                .putExtra(EXTRA_GAME_NAME, gameName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private String gameId() {
        return getIntent().getStringExtra(EXTRA_GAME_ID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra(EXTRA_GAME_NAME);
        setTitle(name == null ? "" : name);
        TextView text = new TextView(this);
        text.setText(getTitle());
        Button reward = new Button(this);
        reward.setText("领奖");
        reward.setOnClickListener(v -> {
            rewards++;
            if (sListener != null) {
                sListener.onRewardGot(gameId(), rewards);
            }
        });
        Button video = new Button(this);
        video.setText("看视频");
        video.setOnClickListener(v -> {
            if (sListener != null) {
                sListener.onVideoAdStart(gameId());
            }
            v.postDelayed(() -> {
                if (sListener != null) {
                    sListener.onVideoAdComplete(gameId());
                }
            }, AD_MS);
        });
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(text);
        page.addView(reward);
        page.addView(video);
        setContentView(page);
        if (sListener != null) {
            sListener.onGameCreated(this, gameId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sListener != null) {
            sListener.onGameResumed(gameId());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sListener != null) {
            sListener.onGamePaused(gameId());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sListener != null) {
            sListener.onGameDestroyed(gameId());
        }
    }
}
