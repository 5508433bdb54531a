/*
 * Shows an HTML policy text from the app's assets on first launch and moves on to MainActivity
 * once it has been accepted. In onCreate, a stored flag decides whether the screen is shown at
 * all; the flag is true until acceptPolicy clears it. If the flag is false, the screen skips
 * straight to MainActivity. The text is read line by line on a background thread into the shared
 * content builder. Only after reading ends is a task posted to the main thread to trim the text
 * and render it in the TextView, so the builder is never read while it is still being filled.
 */
package com.SyraNex.notification.history.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.SyraNex.notification.history.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class clogx_policyActivity extends AppCompatActivity {
    /**
     * Kept as a field so the background loader reaches it through setReader and getReader.
     */
    private BufferedReader reader;
    private SharedPreferences preferences;
    private TextView policyTextView;
    private ScrollView scrollView;
    /**
     * Filled only by the loader thread and read only by the task that thread posts to the main
     * looper after it finishes appending.
     */
    private StringBuilder content = new StringBuilder();



    @Override 
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.preferences = getSharedPreferences("clogs_prefrs", Context.MODE_PRIVATE);
        SharedPreferences sharedPreferences = this.preferences;
        // The flag defaults to true, so a fresh install shows the policy; once acceptPolicy has
        // stored false, this screen forwards to MainActivity and finishes before any layout is
        // set.
        Boolean valueOf = sharedPreferences == null ? null : Boolean.valueOf(sharedPreferences.getBoolean("frstTimeclogs_pref", true));
        if (!valueOf.booleanValue()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.clogterms_activty);
        this.scrollView = (ScrollView) findViewById(R.id.scrollEnd);
        this.policyTextView = (TextView) findViewById(R.id.tv_info);
        // Asset reading runs off the main thread; the two view lookups above come first because
        // the posted display step reads policyTextView.
        new Thread(new Runnable() {
            @Override 
            public final void run() {
                clogx_policyActivity.loadPolicyText(clogx_policyActivity.this);
            }
        }).start();


        
        findViewById(R.id.btn_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                clogx_policyActivity.onAcceptClicked(clogx_policyActivity.this, view);
            }
        });
    }
    private static final void onAcceptClicked(clogx_policyActivity clogx_policyactivity, View view) {
        clogx_policyactivity.acceptPolicy();
    }

    public final void acceptPolicy() {
        SharedPreferences sharedPreferences = this.preferences;
        // apply saves asynchronously; the stored false is what makes onCreate skip this screen on
        // every later launch.
        sharedPreferences.edit().putBoolean("frstTimeclogs_pref", false).apply();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public final StringBuilder getContent() {
        return this.content;
    }

    public final TextView getPolicyTextView() {
        return this.policyTextView;
    }

    public final BufferedReader getReader() {
        return this.reader;
    }

    public final void setReader(BufferedReader bufferedReader) {
        this.reader = bufferedReader;
    }
private static final void loadPolicyText(final clogx_policyActivity clogx_policyactivity) {
        try {
            // Lines are appended with no separator, so line breaks in policy.txt do not survive;
            // any layout has to come from HTML tags in the text itself.
            clogx_policyactivity.setReader(new BufferedReader(new InputStreamReader(clogx_policyactivity.getAssets().open("policy.txt"))));
            while (true) {
                BufferedReader reader = clogx_policyactivity.getReader();
                String readLine = reader.readLine();
                if (readLine == null) {
                    break;
                }
                clogx_policyactivity.getContent().append(readLine);
            }
            BufferedReader reader2 = clogx_policyactivity.getReader();
            reader2.close();
        } catch (IOException e2) {
            // Even after a read failure the display step below is still posted, showing whatever
            // was appended before the error, possibly nothing.
            e2.printStackTrace();
        } new Handler(clogx_policyactivity.getMainLooper()).post(new Runnable() {
            @Override 
            public final void run() {
                clogx_policyActivity.showPolicyText(clogx_policyactivity);
            }
        });
    }

    private static final void showPolicyText(clogx_policyActivity clogx_policyactivity) {
        TextView policyTextView2 = clogx_policyactivity.getPolicyTextView();
        if (!(policyTextView2 == null)) {
            CharSequence sequence = clogx_policyactivity.getContent().toString();
            // Trim leading and trailing whitespace before rendering the HTML
            int length = sequence.length() - 1;
            int i = 0;
            boolean startFound = false;
            while (i <= length) {
                boolean isBlank = sequence.charAt(!startFound ? i : length) <= ' ';
                if (!startFound) {
                    if (!isBlank) {
                        startFound = true;
                    } else {
                        i++;
                    }
                } else {
                    if (!isBlank) {
                        break;
                    }
                    length--;
                }
            }
            policyTextView2.setText(Html.fromHtml(sequence.subSequence(i, length + 1).toString()));
        }
    }
}
