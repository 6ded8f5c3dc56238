// Stand-in for the game host SDK's H5 game page (the SDK is not public). A plain page showing the
// game's name; like the SDK it tells one app-set listener when a game page is created, paused,
// resumed and destroyed, passing the game id.
package stubs.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class H5GamePage extends Activity {

    public static final String EXTRA_GAME_ID = "game_id";
    public static final String EXTRA_GAME_NAME = "game_name";

    public interface Listener {
        void onGameCreated(Activity page, String gameId);

        void onGamePaused(String gameId);

        void onGameResumed(String gameId);

        void onGameDestroyed(String gameId);
    }

    private static Listener sListener;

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
        setContentView(text);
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
