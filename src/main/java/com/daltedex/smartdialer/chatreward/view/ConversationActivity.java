package com.daltedex.smartdialer.chatreward.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.game.matrix_crazygame.R;

/**
 * The reward chat-group page; source tells which entry opened it (e.g. "my_tab").
 */
public class ConversationActivity extends AppCompatActivity {

    public static final String EXTRA_SOURCE = "source";

    public static void start(Context context, String source) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra(EXTRA_SOURCE, source);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_page);
        ((TextView) findViewById(R.id.plain_page_title)).setText(R.string.conversation_page_title);
    }
}
