/*
 * Hosts the main screen: a drawer of page shortcuts and links, a pager moved by a bubble tab bar,
 * a search bar that posts query text over EventBus, and a delete-all action on the notification
 * DAO. onCreate sets up the views and listeners, opens a settings prompt if the notification
 * listener service is not running, and starts loading banner, interstitial and native ads.
 * adContainer is one shared slot: promo cards fill it first, and a loaded banner replaces them. A
 * held interstitial must be shown and closed before the delete dialog opens, and a held native ad
 * view turns the first back press into an exit sheet.
 */
package com.SyraNex.notification.history.ui

import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.SyraNex.notification.history.R
import com.SyraNex.notification.history.ViewIds
import com.SyraNex.notification.history.adapters.DatePagerAdapter
import com.SyraNex.notification.history.db.AppSettings
import com.SyraNex.notification.history.db.syranex_database
import com.SyraNex.notification.history.db.dao.NotificationDao
import com.SyraNex.notification.history.model.MyApp
import com.SyraNex.notification.history.model.PromoAdView
import com.SyraNex.notification.history.model.PromoItem
import com.SyraNex.notification.history.model.TextHolder
import com.SyraNex.notification.history.utils.syranex_notificationListner
import com.ferfalk.simplesearchview.SimpleSearchView
import com.fxn.BubbleTabBar
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import org.greenrobot.eventbus.EventBus

import java.util.ArrayList

/**
 * Most fields are nullable but are assigned in onCreate, and later methods dereference them with
 * !!, so they assume onCreate has already run.
 */
class MainActivity : AppCompatActivity() {

    private var tabBar: BubbleTabBar? = null
    private var viewPager: ViewPager? = null
    var notificationDao: NotificationDao? = null
    var drawerLayout: DrawerLayout? = null
    private var drawerMenuIcon: ImageView? = null

    /**
     * Read once from Build.MANUFACTURER and compared only in onActivityResult.
     */
    private var manufacturer: String? = null
    private var notifications: ArrayList<PromoItem>? = null
    /**
     * Set in onCreate; onActivityResult reads and writes its isPowerRestricted flag.
     */
    private lateinit var appPreferences: AppSettings
    private var bannerAd: AdView? = null
    /**
     * Null means no interstitial is ready. The load callback fills it, and it is cleared once the
     * ad is shown or fails to show, so onDeleteClicked skips straight to the dialog.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * The single slot shared by setupPromoCards and the banner listener; each of them empties it
     * before adding its own view.
     */
    var adContainer: FrameLayout? = null
    private var adFrame: RelativeLayout? = null

    // Bottom Sheet Properties
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * Non-null only while an exit sheet is open; the dismiss listener resets it.
     */
    private var exitDialog: BottomSheetDialog? = null
    private var bottomSheet: View? = null
    /**
     * Set when a back press opens the exit sheet, so the next back press finishes the task instead
     * of opening another sheet.
     */
    private var exitPending = false

    // Native Ad Components
    private var nativeAd: NativeAd? = null
    /**
     * Set once a native ad arrives and reused by every exit sheet after that. Its being null also
     * decides whether back exits at once.
     */
    var nativeAdView: NativeAdView? = null

    // Promo Lists
    private var promoImages: ArrayList<String>? = null
    /**
     * Parallel lists: index i of images, titles, descriptions and packageNames together describe
     * one promo card, so all four must keep the same order and length.
     */
    private var promoTitles: ArrayList<String>? = null
    private var promoDescriptions: ArrayList<String>? = null
    private var packageNames: ArrayList<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.drawer_menu_layout)

        // Initialize Views
        adContainer = findViewById(R.id.adView)
        adFrame = findViewById(R.id.rel_adFrame)
        bottomSheet = findViewById(R.id.bottom_sheet)
        // BottomSheetBehavior.from throws IllegalArgumentException unless bottom_sheet is a
        // CoordinatorLayout child with a bottom-sheet behavior.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet!!)

        // Setup Ads
        if (MyApp.shouldShowAds(this)) {
            adFrame!!.visibility = View.VISIBLE
            // Cards go in before the banner request, so the slot has content until onAdLoaded
            // swaps the banner in.
            setupPromoCards()
            loadBannerAd()
        } else {
            adFrame!!.visibility = View.GONE
        }

        // Interstitial and native ads load whether or not shouldShowAds is true; only the frame
        // and banner depend on it.
        loadInterstitialAd()
        loadNativeAd()

        // Update prompt
        c.a.a.a.a_2(this)
            .F("New Update Available")
            .G(c.a.a.a.m.d_2.GOOGLE_PLAY)
            .C("A new and updated version of our app is available.\nWe Fixed bugs and added new features.")
            .A("Update now?")
            .D("No update available. Check for updates again later!")
            .z("Maybe later")
            .E(R.drawable.icon2)
            .B(true)
            .H()
        manufacturer = Build.MANUFACTURER
        appPreferences = AppSettings(this)

        viewPager = findViewById(R.id.pager)
        // With this behavior only the current page's fragment reaches RESUMED; the other retained
        // pages stop at STARTED.
        val adapter = DatePagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)

        // Setup Drawer
        drawerLayout = findViewById(R.id.drawer_layout)
        drawerMenuIcon = findViewById(R.id.drawer_menu_icon)
        val drawerToggle = ActionBarDrawerToggle(
            this, drawerLayout, findViewById<Toolbar>(ViewIds.toolbar),
            R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawerLayout?.setDrawerListener(drawerToggle)
        // Aligns the toggle's indicator with the drawer's current open or closed state.
        drawerToggle.syncState()
        drawerMenuIcon?.setOnClickListener { onDrawerMenuClick(it) }

        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        // setSupportActionBar has just run, so supportActionBar is non-null here.
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        notifications = ArrayList()

        // Runs on every create, so the permission dialog reappears on each launch while the
        // listener service is not found.
        checkListenerPermission()

        viewPager?.adapter = adapter
        viewPager?.currentItem = 0
        // A limit of 3 keeps every page within three positions of the current one. Pages 0 to 2,
        // reached from the tab bar and the drawer, therefore stay alive when switching between
        // them.
        viewPager?.offscreenPageLimit = 3

        // Search View Setup
        findViewById<ImageView>(ViewIds.searchIcon).setOnClickListener { toggleSearchBar(it) }

        findViewById<SimpleSearchView>(ViewIds.searchView)?.apply {
            setHint("Search..")
            h(false)
            setOnSearchViewListener(object : SimpleSearchView.SearchViewListener {
                override fun a() { Log.d("onSearchViewShown", "onSearchViewShownAnimation: ") }
                // Posts a TextHolder holding "enc", the same value the query listener's c posts,
                // so subscribers get one value from both paths.
                override fun b() {
                    Log.d("onSearchViewShown", "onSearchViewClosedAnimation: ")
                    EventBus.getDefault().post(TextHolder("enc"))
                }
                override fun c() { Log.d("onSearchViewShown", "onSearchViewShown: ") }
                // Restores the toolbar only if toggleSearchBar hid it. Otherwise the toolbar is
                // already visible and nothing changes.
                override fun d() {
                    Log.d("onSearchViewShown", "onSearchViewClosed: ")
                    if (this@MainActivity.findViewById<Toolbar>(ViewIds.toolbar).visibility == View.GONE) {
                        this@MainActivity.findViewById<Toolbar>(ViewIds.toolbar).visibility = View.VISIBLE
                        this@MainActivity.findViewById<SimpleSearchView>(ViewIds.searchView)?.f()
                    }
                }
            })
            setOnQueryTextListener(object : SimpleSearchView.OnQueryTextListener {
                override fun a(newText: String): Boolean {
                    Log.d("SimpleSearchView", "Text changed:$newText")
                    // Empty text is not posted. Clearing the box sends nothing from here, and
                    // subscribers keep the last non-empty query until an "enc" post arrives.
                    if (newText != "") {
                        EventBus.getDefault().post(TextHolder(newText))
                    }
                    return false
                }
                override fun b(query: String): Boolean {
                    Log.d("SimpleSearchView", "Submit:$query")
                    return false
                }
                override fun c(): Boolean {
                    EventBus.getDefault().post(TextHolder("enc"))
                    return false
                }
            })
        }

        // Uses the application context. The DAO is only read when the delete button is tapped, so
        // it just needs to be set before that.
        notificationDao = syranex_database.getDatabase(application).notificationDao()

        // Setup Bubble Tab Bar

        tabBar = findViewById(R.id.bubbleTabBar)
        tabBar?.d(object : com.fxn.b_2 {
            // Maps menu ids to pager positions: today is 0, yesterday is 1, lastweek is 2. Any
            // other id leaves the page unchanged.
            override fun a(i: Int) {
                when (i) {
                    R.id.lastweek -> viewPager?.currentItem = 2
                    R.id.today -> viewPager?.currentItem = 0
                    R.id.yesterday -> viewPager?.currentItem = 1
                }
            }
        })

        // viewPager must have been found in the layout; the !! throws otherwise.
        tabBar?.setupBubbleTabBar(viewPager!!)
        // Click listeners for the delete icon and the drawer items
        findViewById<ImageView>(ViewIds.deleteIcon).setOnClickListener { onDeleteClicked(it) }
        findViewById<LinearLayout>(ViewIds.drawerToday).setOnClickListener { selectFirstTab(it) }
        findViewById<RelativeLayout>(ViewIds.drawerYesterday).setOnClickListener { selectSecondTab(it) }
        findViewById<RelativeLayout>(ViewIds.drawerLastWeek).setOnClickListener { selectThirdTab(it) }
        findViewById<RelativeLayout>(ViewIds.drawerBannedList).setOnClickListener { openBannedList(it) }
        findViewById<RelativeLayout>(ViewIds.drawerPrivacy).setOnClickListener { openPrivacy(it) }
        findViewById<RelativeLayout>(ViewIds.drawerRateApp).setOnClickListener { openOwnStoreListing(it) }
        findViewById<RelativeLayout>(ViewIds.drawerUnseenApp).setOnClickListener { openUnseenStore(it) }
        findViewById<RelativeLayout>(ViewIds.drawerFakeCallsApp).setOnClickListener { openFakeCallsStore(it) }
    }

    /**
     * Runs after onCreate too, so a first launch builds the cards and requests a banner twice; the
     * second loadBannerAd destroys the first AdView. If ads become disabled while paused, the
     * frame is hidden here.
     */
    override fun onResume() {
        if (MyApp.shouldShowAds(this)) {
            adFrame!!.visibility = View.VISIBLE
            setupPromoCards()
            loadBannerAd()
        } else {
            adFrame!!.visibility = View.GONE
        }
        super.onResume()
    }

    override fun onDestroy() {
        // Releases the current banner before the activity is torn down; a banner destroyed earlier
        // by loadBannerAd is already gone.
        bannerAd?.destroy()
        super.onDestroy()
    }

    // --- Ad Logic ---

    private fun loadBannerAd() {
        // Each call destroys the earlier AdView and creates a new one. The listener empties
        // adContainer before inserting this banner, which drops the promo cards or an earlier
        // banner.
        bannerAd?.destroy()
        bannerAd = AdView(this).apply {
            adUnitId = resources.getString(R.string.bannerAd)
            // Uses the adaptive width from getAdSize, which is computed from the display width at
            // the time of the call.
            adSize = this@MainActivity.getAdSize()
            adListener = object : AdListener() {
                override fun onAdLoaded() {
                    adContainer!!.removeAllViews()
                    adContainer!!.addView(bannerAd)
                }
                // On failure the slot is left alone, so the promo cards added just before stay
                // visible.
                override fun onAdFailedToLoad(adError: LoadAdError) {}
            }
            val adRequest = AdRequest.Builder().build()
            loadAd(adRequest)
        }
    }

    /**
     * Requests one interstitial per call. onDeleteClicked calls this again after each dismissal,
     * so a new ad is ready for the next delete.
     */
    private fun loadInterstitialAd() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this,
            resources.getString(R.string.interstitial),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d("lolo", adError.c())
                    // A failed load leaves no ad, so the next delete tap opens the dialog
                    // directly.
                    interstitialAd = null
                }
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                }
            })
    }

    /**
     * Each ad that arrives replaces the previous nativeAd and inflates a fresh NativeAdView, so
     * the exit sheet shows the most recent ad.
     */
    private fun loadNativeAd() {
        val builder = AdLoader.Builder(this, getString(R.string.nativead))
        builder.forNativeAd { unifiedNativeAd ->
            if (nativeAd != null) nativeAd?.a()
            nativeAd = unifiedNativeAd
            // Inflating with a null root leaves the view without a parent until showExitDialog
            // adds it to the sheet's frame.
            nativeAdView = layoutInflater.inflate(R.layout.custom_admob_layout, null) as NativeAdView
            populateNativeAd(unifiedNativeAd, nativeAdView!!)
        }
        builder.build()
        // DefaultAdListener overrides nothing, so load events are ignored.
        val adLoader = builder.withAdListener(DefaultAdListener()).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Empty subclass: every callback keeps the base AdListener behavior, which does nothing.
     */
    class DefaultAdListener : AdListener()

    /**
     * Collapses the in-layout bottom sheet if it is expanded, then builds a new BottomSheetDialog
     * on every call.
     */
    private fun showExitDialog() {
        if (bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_COLLAPSED)
            Log.d("TAG", "showBottomSheetDialog: collasped")
        }

        val view = layoutInflater.inflate(R.layout.botoom_sheet_exit, null)
        val adFrame = view.findViewById<FrameLayout>(R.id.ad_frame_exit)

        if (nativeAdView != null) {
            // A View can have only one parent, and addView throws IllegalStateException otherwise.
            // The shared ad view is removed from an earlier sheet's frame before it is moved in.
            if (nativeAdView!!.parent != null) {
                val parent = nativeAdView!!.parent as ViewGroup
                parent.removeView(nativeAdView)
            }
            adFrame.addView(nativeAdView)
        } else {
            // With no ad view, this sheet opens with an empty frame, and a new native ad is
            // requested for later sheets.
            loadNativeAd()
        }

        view.findViewById<View>(R.id.txt_exit).setOnClickListener {
            exitPending = false
            // Clears exitPending, closes the sheet and finishes this activity along with any below
            // it in the task that share its affinity.
            exitDialog!!.dismiss()
            finishAffinity()
        }

        exitDialog = BottomSheetDialog(this)
        exitDialog!!.setContentView(view)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent-status flag is added only from Lollipop on.
            exitDialog!!.window!!.addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        exitDialog!!.show()
        /**
         * A swipe or outside tap also runs this, and exitPending stays true, so the next back
         * press finishes the task without a sheet.
         */
        exitDialog!!.setOnDismissListener { exitDialog = null }
    }

    /**
     * Binds the layout's asset views to the ad view first, then fills them. An asset whose getter
     * returns null is hidden with INVISIBLE, which keeps its space so the layout does not shift.
     */
    private fun populateNativeAd(nativeAd: NativeAd, adView: NativeAdView) {
        adView.headlineView = adView.findViewById(R.id.ad_headline_txt)
        adView.advertiserView = adView.findViewById(R.id.advatisor_ad_txt)
        adView.bodyView = adView.findViewById(R.id.ad_body_txt)
        adView.mediaView = adView.findViewById(R.id.media_view_ad)
        adView.callToActionView = adView.findViewById(R.id.btn_ad_call_toaction)
        adView.iconView = adView.findViewById(R.id.nat_Ad_icon)

        (adView.headlineView as TextView).text = nativeAd.e()

        if (nativeAd.c() == null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            (adView.bodyView as TextView).text = nativeAd.c()
            adView.bodyView.visibility = View.VISIBLE
        }

        if (nativeAd.b() == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.b()
            adView.advertiserView.visibility = View.VISIBLE
        }

        if (nativeAd.g() == null) {
            adView.mediaView.visibility = View.INVISIBLE
        } else {
            adView.mediaView.setMediaContent(nativeAd.g())
            adView.mediaView.visibility = View.VISIBLE
        }

        if (nativeAd.f() == null) {
            adView.iconView.visibility = View.INVISIBLE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.f().a())
            adView.iconView.visibility = View.VISIBLE
        }

        if (nativeAd.d() == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            (adView.callToActionView as Button).text = nativeAd.d()
        }

        // Assigned last, once every asset view is registered and filled, so the SDK works with the
        // final views.
        adView.nativeAd = nativeAd
    }

    // --- Logic Methods ---

    private fun checkListenerPermission() {
        // Only the service-running check decides this; no setting is read.
        if (!isListenerServiceRunning()) {
            showListenerPermissionDialog()
        }
    }

    private fun showListenerPermissionDialog() {
        Dialog(this, R.style.CustomDialog).apply {
            setContentView(R.layout.dialog_notification)
            findViewById<Button>(ViewIds.grantPermissionButton).setOnClickListener {
                // A failure to dismiss is swallowed so the settings screen still opens.
                try { dismiss() } catch (e: Exception) {}
                // Launched for a result with code 444, which onActivityResult matches to decide on
                // the battery prompt.
                startActivityForResult(Intent(android.provider.Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 444)
            }
            show()
        }
    }

    /**
     * Scans the running services for this app's listener class by fully qualified name. It returns
     * true at the first match and false when none matches or the list is empty.
     */
    private fun isListenerServiceRunning(): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (syranex_notificationListner::class.java.name == service.service.className) {
                return true
            }
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All three checks must pass: the request is 444, Build.MANUFACTURER does not exactly
        // equal the one case-sensitive value named here, and the flag is unset. Only the OK button
        // sets the flag, so after Cancel the prompt returns on the next result.
        if (requestCode == 444 && manufacturer != "samsung" && !appPreferences.isPowerRestricted) {
            AlertDialog.Builder(this)
                .setMessage("We need power running autostart permission to make this app function. Kindly remove this app from battery optimization restrictions and enable autostart.")
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    openAppSettings()
                    c.c.a.a_2.a.a().k(this)
                    // Stored after the settings screen is opened, so this prompt will not appear
                    // again.
                    appPreferences.isPowerRestricted = true
                }
                .setNegativeButton(android.R.string.cancel) { _, _ ->
                    Toast.makeText(this, "Warning:  App will not work properly without battery optimization disabled", Toast.LENGTH_SHORT).show()
                }
                .create().show()
        }
    }

    private fun openAppSettings() {
        try {
            // Opens this app's own details page. If no activity handles it, the catch falls back
            // to the general application list.
            val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:$packageName")
            startActivity(intent)
        } catch (e: Exception) {
            startActivity(Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS))
        }
    }

    /**
     * Rebuilds all four lists on each call, so repeated onResume calls do not add duplicate cards.
     */
    private fun setupPromoCards() {
        promoImages = ArrayList()
        promoTitles = ArrayList()
        promoDescriptions = ArrayList()
        packageNames = ArrayList()

        promoImages!!.add("promo/anti_theft_syranex.webp")
        promoImages!!.add("promo/notify_syranex_logo.webp")
        promoImages!!.add("promo/unseen_syranex_logo.webp")
        promoImages!!.add("promo/fakecall_syranex_logo.webp")

        promoTitles!!.add("Flash Alert Notification on call and SMS 2021")
        promoTitles!!.add("View Deleted Messages 2021")
        promoTitles!!.add("View Deleted messages - Unseen")
        promoTitles!!.add("Fake call and Prank Call App")

        promoDescriptions!!.add(getString(R.string.desc_antitheft))
        promoDescriptions!!.add(getString(R.string.desc_notify_reader))
        promoDescriptions!!.add(getString(R.string.desc_unseen))
        promoDescriptions!!.add(getString(R.string.desc_fakecall))

        packageNames!!.add("com.SyraNex.AntiTheif.alarm.DontTouchMyphone")
        packageNames!!.add("com.SyraNex.notification.history")
        packageNames!!.add("com.Syranex.Unseen.HiddenChat")
        packageNames!!.add("com.SyraNex.FakeCalls.FakeCalls")

        val adView = PromoAdView(this, promoImages, promoTitles, promoDescriptions, packageNames)

        // Empties the slot, which also drops a banner added earlier; after onResume the cards show
        // again until the new banner loads.
        adContainer!!.removeAllViews()
        adContainer!!.addView(adView)
    }

    private fun onDrawerMenuClick(view: View) {
        // Opens the drawer from the start edge, the same edge onBackPressed checks and closes.
        drawerLayout?.openDrawer(GravityCompat.START)
    }



    /**
     * The callback is set after show is called, and onAdShowedFullScreenContent clears the field,
     * so each interstitial serves only one delete tap.
     */
    private fun onDeleteClicked(view: View) {
        // When an interstitial is held, the delete dialog opens from the same callback that
        // reloads the next interstitial, or when it fails to show. Without one, the dialog opens
        // immediately.
        if (interstitialAd != null) {
            interstitialAd?.show(this)
            interstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    loadInterstitialAd()
                    showDeleteDialog()
                    Log.d("TAG", "The ad was dismissed.")
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.d("TAG", "The ad failed to show.")
                    interstitialAd = null
                    showDeleteDialog()
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d("TAG", "The ad was shown.")
                    interstitialAd = null
                }
            })
        } else {
            showDeleteDialog()
        }
    }

    /**
     * Built each time it opens. Only the confirm button touches the database, and cancel, back or
     * outside tap just close the dialog.
     */
    private fun showDeleteDialog() {
        Dialog(this, R.style.CustomDialog).apply {
            setContentView(R.layout.clogs_layout_dialog_delete)
            setCancelable(true)
            findViewById<Button>(ViewIds.deleteConfirmButton).setOnClickListener {
                // deleteAll runs in this click handler, and the toast follows on return.
                notificationDao?.deleteAll()
                Toast.makeText(this@MainActivity, "All database cleared!", Toast.LENGTH_SHORT).show()
                dismiss()
            }
            findViewById<Button>(ViewIds.deleteCancelButton).setOnClickListener { dismiss() }
            show()
        }
    }

    private fun toggleSearchBar(view: View) {
        // Toolbar visibility is the toggle state: when it is visible, the search view replaces it;
        // otherwise the toolbar comes back and the search view hides.
        if (findViewById<Toolbar>(ViewIds.toolbar).visibility == View.VISIBLE) {
            findViewById<Toolbar>(ViewIds.toolbar).visibility = View.GONE
            findViewById<SimpleSearchView>(ViewIds.searchView)?.visibility = View.VISIBLE
            findViewById<SimpleSearchView>(ViewIds.searchView)?.isFocusable = true
            findViewById<SimpleSearchView>(ViewIds.searchView)?.E()
        } else {
            findViewById<Toolbar>(ViewIds.toolbar).visibility = View.VISIBLE
            findViewById<SimpleSearchView>(ViewIds.searchView)?.visibility = View.GONE
        }
    }

    /**
     * Converts the screen width to dp for the adaptive banner. With 1080 px and density 2.75, 1080
     * / 2.75 is about 392.7, which toInt truncates to 392 dp.
     */
    private fun getAdSize(): AdSize {
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val widthPixels = outMetrics.widthPixels.toFloat()
        val density = outMetrics.density
        val adWidth = (widthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    override fun onBackPressed() {
        // Order matters: an open drawer always takes the back press first.
        if (drawerLayout!!.isDrawerOpen(GravityCompat.START)) {
            drawerLayout?.closeDrawer(GravityCompat.START)
        } else {
            if (exitPending) {
                // finishAffinity exists only from Jelly Bean on. Below that nothing finishes, but
                // exitPending is still cleared, so the next back press opens the sheet again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) finishAffinity()
                exitPending = false
            } else if (nativeAdView == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) finishAffinity()
            } else {
                // Marks the exit as pending before showing the sheet, so a second back press while
                // it is open or after dismissal exits.
                exitPending = true
                showExitDialog()
            }
        }
    }

    private fun selectFirstTab(view: View) {
        // Uses the same position mapping as the tab bar callback: 0 today, 1 yesterday, 2 last
        // week.
        viewPager?.currentItem = 0
        drawerLayout?.close()
    }

    private fun selectSecondTab(view: View) {
        viewPager?.currentItem = 1
        drawerLayout?.close()
    }

    private fun selectThirdTab(view: View) {
        viewPager?.currentItem = 2
        drawerLayout?.close()
    }

    private fun openBannedList(view: View) {
        startActivity(Intent(this, syranex_dsbanList::class.java))
    }

    private fun openPrivacy(view: View) {
        startActivity(Intent(this, Pricvcy_inside::class.java))
    }

    /**
     * Builds the store URL from this app's own packageName. If no activity handles the intent, the
     * exception is only printed and nothing opens.
     */
    private fun openOwnStoreListing(view: View) {
        try {
            val link = "https://play.google.com/store/apps/details?id=$packageName"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(link)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same pattern with a fixed package id that also appears in the promo list.
     */
    private fun openUnseenStore(view: View) {
        try {
            val link = "https://play.google.com/store/apps/details?id=com.Syranex.Unseen.HiddenChat"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(link)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same pattern for the fake-call package id from the promo list.
     */
    private fun openFakeCallsStore(view: View) {
        try {
            val link = "https://play.google.com/store/apps/details?id=com.SyraNex.FakeCalls.FakeCalls"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(link)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
