/*
 * Searches games in memory; no request is made. On every text change it reads the current list
 * from GameBodyManager and keeps the cells whose apkTitle or code contains the trimmed,
 * lower-cased query. Matching ignores case. Results go into a two-column grid. An empty query
 * shows no games and hides the empty hint, while a query with no match shows the hint. Tapping a
 * result passes the cell to GameCellUtil.doAction.
 */
package com.daltedex.smartdialer.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedex.smartdialer.download.GameCellUtil;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.gamecenter.presenter.GameBodyManager;
import com.daltedex.smartdialer.home.recommend.HomeRecommendAllGameAdapter;
import com.game.matrix_crazygame.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.daltedex.smartdialer.utils.IntentUtil;

/**
 * Game search: the games of the last fetched game list whose title or code holds the typed text;
 * a tapped game opens.
 */
public class SearchActivity extends AppCompatActivity {

    /**
     * A single adapter for the activity's lifetime; each search replaces its data with setNewData.
     */
    private final HomeRecommendAllGameAdapter mAdapter = new HomeRecommendAllGameAdapter();
    /**
     * The "no result" hint; search() shows it only when a non-empty query finds nothing.
     */
    private View mEmptyView;

    /**
     * A null context starts nothing; IntentUtil performs the launch.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SearchActivity.class);
        IntentUtil.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        findViewById(R.id.ivSearchBack).setOnClickListener(v -> finish());
        mEmptyView = findViewById(R.id.tvSearchEmpty);
        RecyclerView result = findViewById(R.id.rvSearchResult);
        // Results are laid out two per row.
        result.setLayoutManager(new GridLayoutManager(this, 2));
        result.setAdapter(mAdapter);
        // The cell is looked up by adapter position, and a null cell is ignored.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GameBodyCell cell = mAdapter.getItem(position);
            if (cell != null) {
                GameCellUtil.doAction(this, cell);
            }
        });
        EditText input = findViewById(R.id.etSearch);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged gets the whole current text, so each edit runs the full search
                // again over the whole list.
                search(s.toString());
            }
        });
        // Runs once with an empty query, so the page opens with an empty grid and the hint hidden.
        search("");
    }

    private void search(String text) {
        // Locale.ROOT keeps case folding independent of the device language. For example, "  ABC "
        // becomes "abc" and matches a title "xAbCx".
        String query = text.trim().toLowerCase(Locale.ROOT);
        List<GameBodyCell> found = new ArrayList<>();
        List<GameBodyCell> games = GameBodyManager.getInstance().getGameBodyCells();
        // With a null list or an empty query, found stays empty.
        if (games != null && !query.isEmpty()) {
            for (GameBodyCell cell : games) {
                if (contains(cell.apkTitle, query) || contains(cell.code, query)) {
                    found.add(cell);
                }
            }
        }
        mAdapter.setNewData(found);
        // The hint appears only for a real query with no match. "zz" with no hits shows it;
        // clearing the field hides it again.
        mEmptyView.setVisibility(found.isEmpty() && !query.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A null or empty field never matches, so a cell without a code can still match on its title.
     */
    private static boolean contains(String value, String query) {
        return !TextUtils.isEmpty(value) && value.toLowerCase(Locale.ROOT).contains(query);
    }
}
