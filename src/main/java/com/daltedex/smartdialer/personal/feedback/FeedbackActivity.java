/*
 * Builds the feedback screen in code, without a layout file: a multi-line input above a submit
 * button. Submitting trims the text and refuses an empty message with a toast. Otherwise it
 * records a "feedback_submit" event carrying the text, thanks the user and closes the page.
 */
package com.daltedex.smartdialer.personal.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.daltedex.dialer.base.stat.StatRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * Feedback page: the user writes a message and sends it; it is recorded under path_feedback.
 */
public class FeedbackActivity extends AppCompatActivity {

    /**
     * A null context starts nothing.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FeedbackActivity.class);
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application, requires FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        input.setHint("请描述您遇到的问题");
        input.setMinLines(4);
        Button submit = new Button(this);
        submit.setText("提交");
        root.addView(input);
        root.addView(submit);
        setContentView(root);
        submit.setOnClickListener(v -> {
            // Trimming makes input made only of spaces or newlines count as empty, so it is never
            // recorded.
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                return;
            }
            // Capacity 2 matches the two entries put below.
            Map<String, Object> info = new HashMap<>(2);
            info.put("event", "feedback_submit");
            info.put("content", text);
            StatRecorder.record("path_feedback", info);
            Toast.makeText(this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
            // The page closes only after the record call, so the text has already been handed to
            // StatRecorder.
            finish();
        });
    }
}
