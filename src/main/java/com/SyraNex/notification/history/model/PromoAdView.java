/*
 * Builds a promotional card showing one randomly chosen entry from four parallel lists: an asset
 * image path, a headline, a body text and a package name at the same index. The constructor stores
 * the lists and inflates the layout at once, so the choice is fixed for the view's life. Tapping
 * the whole card or its call-to-action button opens the store page for the chosen package through
 * openPlayStore.
 */
package com.SyraNex.notification.history.model;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SyraNex.notification.history.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PromoAdView extends RelativeLayout {

    Context context;
    /**
     * Index-aligned with headlines, bodies and packageNames; each of those must hold at least as
     * many entries as imagePaths.
     */
    ArrayList<String> imagePaths;
    ArrayList<String> headlines;
    ArrayList<String> bodies;
    ArrayList<String> packageNames;

    public PromoAdView(Context context, ArrayList<String> imagePaths, ArrayList<String> headlines, ArrayList<String> bodies, ArrayList<String> packageNames) {
        super(context);

        this.context = context;
        this.imagePaths = imagePaths;
        this.headlines = headlines;
        this.bodies = bodies;
        this.packageNames = packageNames;

        bindViews();
    }

    private void bindViews() {
        // attachToRoot true adds the inflated layout under this RelativeLayout, so the
        // findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.promotional_ad, this, true);
        RelativeLayout rel_main = findViewById(R.id.rel_main);
        ImageView iv_icon = findViewById(R.id.iv_icon);
        TextView contentad_headline = findViewById(R.id.contentad_headline);
        TextView contentad_body = findViewById(R.id.contentad_body);
        TextView callToActionView = findViewById(R.id.contentad_call_to_action);


        // Math.random is in [0, 1), so the index runs from 0 to size - 1; with three paths, 0.9
        // gives (int) 2.7 = 2. An empty imagePaths gives 0, and the get below then throws
        // IndexOutOfBoundsException.
        int randomIndex = (int) (Math.random() * imagePaths.size());
        InputStream assetStream = null;
        AssetManager assetManager = context.getAssets();

        try {
            // Paths are relative to the app's assets folder; on failure the error is only printed
            // and assetStream stays null.
            assetStream = assetManager.open(imagePaths.get(randomIndex));
        } catch (IOException e) {
            e.printStackTrace();
        }

        Drawable drawable = Drawable.createFromStream(assetStream, null);
        try {
            // The stream is closed right after decoding, once the drawable has been built from it.
            if (assetStream != null) assetStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        iv_icon.setImageDrawable(drawable);
        contentad_headline.setText(headlines.get(randomIndex));
        contentad_body.setText(bodies.get(randomIndex));

        // Both listeners capture the same randomIndex, so the button and the card open the same
        // package.
        callToActionView.setOnClickListener(v -> onCallToActionClick(randomIndex, v));
        rel_main.setOnClickListener(v -> onLayoutClick(randomIndex, v));
    }

    private void onCallToActionClick(int index, View v) {
        String packageName = packageNames.get(index);
        openPlayStore(packageName, context);
    }

    private void onLayoutClick(int index, View v) {
        String packageName = packageNames.get(index);
        openPlayStore(packageName, context);
    }

    /**
     * Opens the store app's details page for packageName, or the Play Store web page through any
     * app that handles ACTION_VIEW on the URL when no store app is there.
     */
    public static void openPlayStore(String packageName, Context context) {
        try {
            context.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)
            ));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
            ));
        }
    }
}
