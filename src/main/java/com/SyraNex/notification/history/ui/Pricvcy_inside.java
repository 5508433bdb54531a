/*
 * Displays a privacy policy read as HTML from the policy.txt asset. onCreate inflates the layout,
 * keeps the text view and starts a background thread that reads the file line by line into
 * contentBuilder. That thread then posts back to the main thread, where the text is trimmed,
 * parsed with Html.fromHtml and shown. The reader and builder are fields shared by both threads,
 * and the post runs only after all appends are done. The back button only finishes the activity.
 */
package com.SyraNex.notification.history.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.SyraNex.notification.history.R;
import com.SyraNex.notification.history.ViewIds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class Pricvcy_inside extends AppCompatActivity {
    private BufferedReader reader;
    private TextView textView;
    private StringBuilder contentBuilder = new StringBuilder();

    private static final void loadPolicyText(Pricvcy_inside pricvcy_inside) {
        try {
            pricvcy_inside.setReader(new BufferedReader(new InputStreamReader(pricvcy_inside.getAssets().open("policy.txt"))));
            while (true) {
                BufferedReader reader = pricvcy_inside.getReader();
                String readLine = reader.readLine();
                if (readLine == null) {
                    break;
                }
                // Lines are appended without their line breaks, so the lines a and b become ab;
                // markup, not newlines, must carry the layout.
                pricvcy_inside.getContentBuilder().append(readLine);
            }
            BufferedReader reader = pricvcy_inside.getReader();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Posted even after an IOException, so the view then shows whatever was read before the
        // failure, possibly nothing.
        new Handler(pricvcy_inside.getMainLooper()).post(() -> showPolicyText(pricvcy_inside));
    }

    private static final void showPolicyText(Pricvcy_inside pricvcy_inside) {
        TextView view = pricvcy_inside.getTextView();
        if (view != null) {
            CharSequence sb = pricvcy_inside.getContentBuilder().toString();
            // trim leading and trailing whitespace/control characters
            int end = sb.length() - 1;
            int start = 0;
            boolean startFound = false;
            while (start <= end) {
                // Any char at or below the space counts as whitespace; the one test serves both
                // ends by switching from start to end once the start is found.
                boolean isWhitespace = sb.charAt(!startFound ? start : end) <= ' ';
                if (!startFound) {
                    if (!isWhitespace) {
                        startFound = true;
                    } else {
                        start++;
                    }
                } else if (!isWhitespace) {
                    break;
                } else {
                    end--;
                }
            }
            // Example: "  <b>Hi</b>  " (length 13) gives start 2 and end 10, so subSequence(2, 11)
            // is "<b>Hi</b>"; empty or all-whitespace text leaves start past end and yields an
            // empty string.
            view.setText(Html.fromHtml(sb.subSequence(start, end + 1).toString()));
        }
    }

    private static final void onBackClicked(Pricvcy_inside pricvcy_inside, View view) {
        pricvcy_inside.finish();
    }

    public final BufferedReader getReader() {
        return this.reader;
    }

    public final StringBuilder getContentBuilder() {
        return this.contentBuilder;
    }

    public final TextView getTextView() {
        return this.textView;
    }

    public final void setReader(BufferedReader bufferedReader) {
        this.reader = bufferedReader;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pricvcy_inside);
        this.textView = (TextView) findViewById(R.id.tv_info);
        // File reading runs off the main thread; only the posted showPolicyText touches the view.
        new Thread(() -> loadPolicyText(this)).start();
        ((ImageView) findViewById(ViewIds.backButton)).setOnClickListener(view -> onBackClicked(this, view));
    }
}
