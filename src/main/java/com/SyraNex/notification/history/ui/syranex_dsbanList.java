/*
 * Lists every launcher-visible app alphabetically with a checkbox per row. Whenever a box changes,
 * the set of ticked package names is stored through AppSettings. onCreate queries the package
 * manager for launcher activities and builds an AppMuted entry (package plus label) for each. It
 * sorts these by label and hands them, with the AppSettings helper, to AppMuteAdapter. The adapter
 * loads the stored muted packages once, ticks matching rows on bind, and on each toggle edits that
 * in-memory list and writes all of it back. When MyApp.shouldShowAds allows, the ad area first
 * shows a promo card view, which an adaptive banner replaces once it loads; otherwise the area is
 * hidden.
 */
package com.SyraNex.notification.history.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.SyraNex.notification.history.R;
import com.SyraNex.notification.history.db.AppSettings;
import com.SyraNex.notification.history.model.MyApp;
import com.SyraNex.notification.history.model.PromoAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public final class syranex_dsbanList extends AppCompatActivity {
    private FrameLayout adContainer;
    private RelativeLayout adFrame;
    private AdView adView;
    /**
     * Passed to the adapter, which loads and saves the muted package list through it.
     */
    private AppSettings dbHelper;
    /**
     * Holds one entry per launcher activity, so an app with several launcher activities appears
     * more than once.
     */
    private ArrayList<AppMuted> installedApps = new ArrayList<>();
    private ArrayList<String> promoDescriptions;
    private ArrayList<String> promoImagePaths;
    private ArrayList<String> promoPackages;
    /**
     * After sorting, this is the same list object as installedApps, since sortApps sorts in place
     * and returns its argument.
     */
    private ArrayList<AppMuted> sortedApps = new ArrayList<>();
    private ArrayList<String> promoTitles;
    @Override 
    protected void onCreate(Bundle savedInstanceState) {
        // The whole body sits inside a catch of Throwable so that checked exceptions, such as
        // PackageManager.NameNotFoundException from the label lookup, can be rethrown unchanged
        // through sneakyThrow.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_clog_ban_list);
            this.adContainer = findViewById(R.id.adView);
            this.adFrame = findViewById(R.id.rel_adFrame);
            // onResume repeats this same branch, so the promo cards and banner are rebuilt each
            // time the screen comes back to the foreground, including right after this first
            // creation.
            if (MyApp.shouldShowAds(this)) {
                this.adFrame.setVisibility(View.VISIBLE);
                setupPromoCards();
                loadBannerAd();
            } else {
                this.adFrame.setVisibility(View.GONE);
            }
            this.dbHelper = new AppSettings(this);
            findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    syranex_dsbanList.onCloseClicked(syranex_dsbanList.this, view);
                }
            });
            for (ResolveInfo resolveInfo : queryLauncherApps()) {
                ActivityInfo activityInfo;
                String str;
                // Apps with an explicit label resource are labelled from their own resources
                if (resolveInfo == null || (activityInfo = resolveInfo.activityInfo) == null || activityInfo.labelRes != 0) {
                    PackageManager packageManager = getPackageManager();
                    str = packageManager.getResourcesForApplication(resolveInfo.activityInfo.applicationInfo).getString(resolveInfo.activityInfo.labelRes);
                } else {
                    // With no activity label resource, the application's own label is used
                    // instead.
                    str = resolveInfo.activityInfo.applicationInfo.loadLabel(getPackageManager()).toString();
                }
                ArrayList<AppMuted> arrayList = this.installedApps;
                if (arrayList != null) {
                    // The label computed above is stored together with the activity's package
                    // name.
                    arrayList.add(new AppMuted(String.valueOf(resolveInfo == null || resolveInfo.activityInfo == null ? null : resolveInfo.activityInfo.packageName), str));
                }
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            // Row positions in the adapter map directly to indices in this sorted list.
            ArrayList<AppMuted> apps = sortApps(this.installedApps);
            this.sortedApps = apps;
            
            // The adapter gets the AppSettings helper so it can load and save the muted packages
            // itself.
            AppMuteAdapter appMuteAdapter = new AppMuteAdapter(this, apps, this.dbHelper);

            ((RecyclerView) findViewById(R.id.recyclerView)).setHasFixedSize(true);
            ((RecyclerView) findViewById(R.id.recyclerView)).setLayoutManager(linearLayoutManager);
            ((RecyclerView) findViewById(R.id.recyclerView)).setAdapter(appMuteAdapter);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
    private static void onCloseClicked(syranex_dsbanList syranex_dsbanlist, View view) {
        syranex_dsbanlist.finish();
    }

    /**
     * Returns one ResolveInfo for each activity that declares both the MAIN action and the
     * LAUNCHER category, which is what a home screen lists.
     */
    private List<ResolveInfo> queryLauncherApps() {
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        return getPackageManager().queryIntentActivities(intent, 0);
    }

    public final FrameLayout getAdContainer() {
        return this.adContainer;
    }

    @Override 
    protected void onResume() {
        // The ads check runs again on every return, so a change in MyApp.shouldShowAds since the
        // last visit takes effect here.
        if (MyApp.shouldShowAds(this)) {
            this.adFrame.setVisibility(View.VISIBLE);
            setupPromoCards();
            loadBannerAd();
        } else {
            this.adFrame.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner made by the last loadBannerAd call, if any.
        if (this.adView != null) this.adView.destroy();
        super.onDestroy();
    }

    /**
     * Builds a fresh adaptive banner each call; the promo cards stay in the container until the
     * banner has loaded.
     */
    private final void loadBannerAd() {
        // The banner of an earlier visit is destroyed before a new one is made.
        if (this.adView != null) this.adView.destroy();
        this.adView = new AdView(this);
        this.adView.setAdUnitId(getResources().getString(R.string.bannerAd));
        AdRequest adRequest = new AdRequest.Builder().build();
        this.adView.setAdSize(buildAdSize());
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Clearing the container first means the banner replaces the PromoAdView that
                // setupPromoCards put there.
                syranex_dsbanList.this.getAdContainer().removeAllViews();
                syranex_dsbanList.this.getAdContainer().addView(syranex_dsbanList.this.adView);
            }

            @Override 
            public void onAdFailedToLoad(LoadAdError adError) {
                // Nothing to do when the banner fails to load.
            }
        });
        this.adView.loadAd(adRequest);
    }

    /**
     * Width in density-independent pixels: 1080 px at density 2.75 gives 392.7, which the int cast
     * truncates to 392.
     */
    private final AdSize buildAdSize() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density));
    }
    /**
     * Sorts the given list in place by label using String.compareTo, which is case-sensitive, so
     * "Zoom" comes before "apple"; the same list object is returned.
     */
    public final ArrayList<AppMuted> sortApps(ArrayList<AppMuted> arrayList) {
        Collections.sort(arrayList, new Comparator<AppMuted>() {
           @Override
            public int compare(AppMuted appMuted, AppMuted appMuted2) {
                return appMuted.getAppName().compareTo(appMuted2.getAppName());
            }
        });
        return arrayList;
    }
    
    /**
     * Builds four parallel lists in which index i of each describes the same promo (asset image
     * path, title, description, package), then replaces the container's content with a PromoAdView
     * made from them.
     */
    private final void setupPromoCards() {
        this.promoImagePaths = new ArrayList<>();
        this.promoTitles = new ArrayList<>();
        this.promoDescriptions = new ArrayList<>();
        this.promoPackages = new ArrayList<>();
        this.promoImagePaths.add("promo/anti_theft_syranex.webp");
        this.promoImagePaths.add("promo/notify_syranex_logo.webp");
        this.promoImagePaths.add("promo/unseen_syranex_logo.webp");
        this.promoImagePaths.add("promo/fakecall_syranex_logo.webp");
        this.promoTitles.add("Flash Alert Notification on call and SMS 2021");
        this.promoTitles.add("View Deleted Messages 2021");
        this.promoTitles.add("View Deleted messages - Unseen");
        this.promoTitles.add("Fake call and Prank Call App");
        this.promoDescriptions.add(getString(R.string.desc_antitheft));
        this.promoDescriptions.add(getString(R.string.desc_notify_reader));
        this.promoDescriptions.add(getString(R.string.desc_unseen));
        this.promoDescriptions.add(getString(R.string.desc_fakecall));
        this.promoPackages.add("com.SyraNex.AntiTheif.alarm.DontTouchMyphone");
        this.promoPackages.add("com.SyraNex.notification.history");
        this.promoPackages.add("com.Syranex.Unseen.HiddenChat");
        this.promoPackages.add("com.SyraNex.FakeCalls.FakeCalls");

        PromoAdView promoAdView = new PromoAdView(this, this.promoImagePaths, this.promoTitles, this.promoDescriptions, this.promoPackages);
        this.adContainer.removeAllViews();
        this.adContainer.addView(promoAdView);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, so no throws clause is demanded;
        // the cast is erased at run time and the original throwable is thrown as is, while the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
 /**
  * Immutable pair of package name and display label for one launcher entry.
  */
 public static final class AppMuted {
        private final String appName;
        private final String appPackage;
        /**
         * Two entries are equal only when both package and label match; hashCode mixes the same
         * two fields, package first, so equal entries hash alike.
         */
        @Override 
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof AppMuted)) {
                return false;
            }
            AppMuted appMuted = (AppMuted) obj;
            if (!Objects.equals(this.appPackage, appMuted.appPackage)) {
                return false;
            }
            return Objects.equals(this.appName, appMuted.appName);
        }
        @Override 
        public int hashCode() {
            return (this.appPackage.hashCode() * 31) + this.appName.hashCode();
        }
        @Override 
        public String toString() {
            return "appMuted(appPackage=" + this.appPackage + ", appName=" + this.appName + ')';
        }
        public AppMuted(String appPackage, String appName) {
            this.appPackage = appPackage;
            this.appName = appName;
        }
        public final String getAppName() {
            return this.appName;
        }

        public final String getAppPackage() {
            return this.appPackage;
        }
    }
    /**
     * Binds the sorted apps to rows and keeps the muted package list in memory, writing the whole
     * list back through AppSettings after every toggle.
     */
    public static final class AppMuteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final AppSettings dbHelper;
        private final ArrayList<AppMuted> modelList;
        /**
         * Loaded once in the constructor; later toggles change this list first and then save it,
         * so the store is not reread while the adapter lives.
         */
        private ArrayList<String> mutedPackages;
        private final Context context;
        public AppMuteAdapter(Context context, ArrayList<AppMuted> arrayList, AppSettings appSettings) {
            this.context = context;
            this.modelList = arrayList;
            this.dbHelper = appSettings;
            this.mutedPackages = appSettings.getMutedApps();
        }

        @Override 
        public int getItemCount() {
            return this.modelList.size();
        }

        
        private final AppMuted getModel(int i) {
            return this.modelList.get(i);
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
            try {
                if (holder instanceof AppMuteViewHolder) {
                    AppMuted model = getModel(i);
                    final CheckBox checkBox = ((AppMuteViewHolder) holder).getCheckBox();
                    // The box is only ever set to true below, never cleared, so this holder is
                    // kept out of recycling; a reused row would otherwise keep another app's tick
                    // and listener.
                    holder.setIsRecyclable(false);
                    // Throws NameNotFoundException if the package has gone since the list was
                    // built; the catch below rethrows it through sneakyThrow.
                    Drawable applicationIcon = this.context.getPackageManager().getApplicationIcon(model.getAppPackage());
                    com.bumptech.glide.Glide.with(this.context).load(applicationIcon).into(((AppMuteViewHolder) holder).getIconView());
                    Log.d("ononChec222222222asd", "onCheckedChanged:            " + model.getAppName() + "            " + model.getAppName());
                    ((AppMuteViewHolder) holder).getAppNameView().setText(model.getAppName());
                    // Ticks the box if the package appears anywhere in the muted list; with no
                    // match the box keeps its freshly inflated state.
                    for (String str : this.mutedPackages) {
                        Log.d("onCheckedChangedasd", "onCheckedChanged:            " + str);
                        if (Objects.equals(str, model.getAppPackage())) {
                            checkBox.setChecked(true);
                        }
                    }
                    Log.d("onappPackagengedd", "onCheckedChanged:            " + this.mutedPackages.size());
                    // The listener is attached after the tick is restored, so restoring state
                    // never triggers a write back to AppSettings.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override 
                        public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                            AppMuteAdapter.this.handleCheckChanged(model, compoundButton, z);
                        }
                    });
                }
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }
       /**
        * Ticking appends the package without checking for an existing copy, and unticking removes
        * one occurrence through ArrayList.remove(Object); either way the full list is then saved.
        */
       private final void handleCheckChanged(AppMuted appMuted, CompoundButton compoundButton, boolean z) {
            Log.d("onCheckedChangedasd", "onCheckedChanged:            " + z);
            if (z) {
                getMutedPackages().add(appMuted.getAppPackage());
                this.dbHelper.setMutedApps(getMutedPackages());
                return;
            }
            getMutedPackages().remove(appMuted.getAppPackage());
            Log.d("itemparenitemparentt", "onCheckedChanged:            " + getMutedPackages().size());
            this.dbHelper.setMutedApps(getMutedPackages());
        }

        /**
         * Uses the row position as the item id.
         */
        @Override 
        public long getItemId(int i) {
            return i;
        }

        /**
         * Every row inflates items_clog_app_mute; the view type argument is not used.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.items_clog_app_mute, viewGroup, false);
            return new AppMuteViewHolder(inflate);
        }

        public final ArrayList<String> getMutedPackages() {
            return this.mutedPackages;
        }
        /**
         * Caches the name, icon and checkbox views of one inflated row.
         */
        public static final class AppMuteViewHolder extends RecyclerView.ViewHolder {
            private final CheckBox checkBox;
            private final TextView appNameView;
            private final ImageView iconView;
            public AppMuteViewHolder(View view) {
                super(view);
                this.appNameView = view.findViewById(R.id.tv_app_name);
                this.iconView = view.findViewById(R.id.img_side);
                this.checkBox = view.findViewById(R.id.chk_box);
            }
            public final CheckBox getCheckBox() {
                return this.checkBox;
            }


            public final ImageView getIconView() {
                return this.iconView;
            }


            public final TextView getAppNameView() {
                return this.appNameView;
            }
        }
    }
}
