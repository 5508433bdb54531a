/*
 * Shows the notification history for one app. onCreate reads the app name and package from the
 * launching intent, fills the header with that package's icon and label, and marks the app's
 * messages read through NotificationViewModel. Each onResume queries the view model by app name
 * and observes the returned LiveData. Every emission is copied into items, reduced to one entry
 * per title, sorted newest first by parsing the headline as a date, and handed to a fresh
 * MessageSelectionAdapter. When MyApp.shouldShowAds allows, the ad frame first shows a promo view
 * and then swaps in an adaptive banner once it loads.
 */
package com.SyraNex.notification.history.ui

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.SyraNex.notification.history.R
import com.SyraNex.notification.history.adapters.MessageSelectionAdapter
import com.SyraNex.notification.history.model.MyApp
import com.SyraNex.notification.history.model.PromoAdView
import com.SyraNex.notification.history.model.PromoItem
import com.SyraNex.notification.history.viewmodel.NotificationViewModel
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

import java.text.SimpleDateFormat
import java.util.Date

class syranex_detsails_activity : AppCompatActivity() {
    /**
     * Stays "name" when the intent carries no extras, and is the key passed to both
     * updateReadStatus and search.
     */
    private var appName: String? = "name"
    private var packageName: String? = "getUsercolor"
    private var adView: AdView? = null
    private lateinit var viewModel: NotificationViewModel
    /**
     * Holds the LiveData currently observed, so the next onResume can detach it before subscribing
     * again.
     */
    private var searchResults: LiveData<List<PromoItem>>? = null
    /**
     * Holds copies of the latest emission; it is cleared and refilled on each change before being
     * passed to sortMessages.
     */
    var items = ArrayList<PromoItem>()
    private lateinit var adapter: MessageSelectionAdapter
    private lateinit var recyclerView: RecyclerView
    lateinit var adContainer: FrameLayout
    /**
     * Filled by setupPromos together with the three lists below, in the same order, so index i
     * describes the same promo in all four.
     */
    private lateinit var promoImages: ArrayList<String>
    private lateinit var promoTitles: ArrayList<String>
    private lateinit var promoDescriptions: ArrayList<String>
    private lateinit var packageNames: ArrayList<String>
    private lateinit var adFrame: RelativeLayout


    // Keeps one message per text and orders them by date, newest first
    private fun sortMessages(messages: ArrayList<PromoItem>) {
        // The pattern expects headlines like "2021 03 05, 10:00:00", with a literal comma after
        // the day.
        val sdf = SimpleDateFormat("yyyy MM dd',' HH:mm:ss")
        // Keyed by title: a later message with an equal title replaces the earlier value but keeps
        // its slot, and messages with a null title are dropped.
        val map: MutableMap<String?, PromoItem> = LinkedHashMap<String?, PromoItem>()
        for (i in messages.indices) {
            if (i > 0) {
                if (messages[i].title != null) map[messages[i].title] = messages[i]
            } else if (messages[i].title != null) map[messages[i].title] = messages[i]
        }
        // The map's insertion order is discarded here because the sort below reorders everything.
        val arraylist = ArrayList(map.values)
        arraylist.sortWith(Comparator { d1: PromoItem, d2: PromoItem ->
            compareByDate(
                sdf,
                d1,
                d2
            )
        })
        showMessages(arraylist)
    }

    private fun compareByDate(sdf: SimpleDateFormat, freshItem: PromoItem, scannedItem: PromoItem): Int {
        // A headline that doesn't parse sorts as the oldest
        val first = try { sdf.parse(freshItem.headline) } catch (e: Exception) { Date(0) }
        val second = try { sdf.parse(scannedItem.headline) } catch (e: Exception) { Date(0) }
        // The order is reversed for newest first: with d1 dated 2021 03 04 and d2 dated 2021 03
        // 05, this returns 1, so d2 is placed before d1.
        return second.compareTo(first)
    }

    private fun buildAdSize(): AdSize {
        val display: Display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val widthPixels: Float = outMetrics.widthPixels.toFloat()
        val density: Float = outMetrics.density
        // The width is converted to density-independent pixels, because the adaptive size API
        // takes dp: 1080 px at density 2.75 gives 392.
        val adWidth: Int = (widthPixels / density).toInt()
        // The banner height is chosen by the ads SDK for this width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)

    }

    private fun loadAd() {
        // Each onResume can call this again, so the previous AdView is destroyed before a new one
        // replaces it.
        adView?.destroy()
        adView = AdView(this)
        adView!!.setAdUnitId(resources.getString(R.string.bannerAd))
        val adRequest = AdRequest.Builder().build()
        val adSize = buildAdSize()
        adView!!.adSize = adSize
        adView!!.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                // The loaded banner replaces the promo view added by setupPromos. On failure
                // nothing changes, so the promo stays visible.
                adContainer.removeAllViews()
                adContainer.addView(adView)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
            }
        })
        adView!!.loadAd(adRequest)
    }

    private fun onBackClicked(view: View?) {
        finish()
    }

    private fun onMessagesChanged(messages: List<PromoItem?>?) {
        if (messages != null) {
            items.clear()
            Log.d("getsetSms_arraylist", "onResume:  " + messages.size)
            for (message in messages) {
                // Each message is rebuilt as a new PromoItem, so sorting and deduplication work on
                // copies, not on the emitted objects.
                val promoItem = PromoItem(message!!.title, message.imagePath, message.headline, message.imagePath, message.position)
                items.add(promoItem)
            }
        }
        // This also runs when the emission is null, and then re-shows whatever items already
        // holds.
        sortMessages(items)
    }

    private fun onItemClicked(view: View?, position: Int, item: PromoItem?) {
        val msg: String = item!!.title

        val ars = msg.split("\\s+").toTypedArray()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_details_activity)

        adContainer = findViewById(R.id.adView)
        adFrame = findViewById(R.id.rel_adFrame)
        // The frame is shown or hidden here and again in every onResume, so a change in the ad
        // setting takes effect on return.
        if (MyApp.shouldShowAds(this)) {
            adFrame.visibility = View.VISIBLE

            setupPromos()
            loadAd()
        } else adFrame.visibility = View.GONE
        val bakBtn = findViewById<ImageView>(R.id.bak_button)
        if (bakBtn != null) {
            bakBtn.setOnClickListener { view -> onBackClicked(view) }
        }
        recyclerView = findViewById(R.id.recycler_detail)
        items = ArrayList()
        // The view model is scoped to this activity and survives configuration changes. onResume
        // depends on it being set here.
        viewModel = ViewModelProviders.of(this).get(NotificationViewModel::class.java)
        if (intent != null && intent.extras != null) {
            // When "colorText" names no installed package, getApplicationIcon and
            // getApplicationInfo throw NameNotFoundException, and the header shows no icon or
            // label.
            if (intent != null && intent.getStringExtra("mName") != null) {
                try {
                    appName = intent.getStringExtra("mName")
                    packageName = intent.getStringExtra("colorText")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    val drawable: Drawable = packageManager.getApplicationIcon(packageName.toString())
                    Glide.with(this).load(drawable).into(findViewById<ImageView>(R.id.app_icon))
                    val pm: PackageManager = applicationContext.packageManager
                    val ai = pm.getApplicationInfo(packageName.toString(), PackageManager.GET_META_DATA)
                    val applicationName = pm.getApplicationLabel(ai).toString()
                    findViewById<TextView>(R.id.app_name).text = applicationName
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
                // The raw package string is shown even when the icon and label lookup failed
                // above.
                findViewById<TextView>(R.id.app_packageName).text = packageName
            } else {
                // With extras present but no "mName", a single space becomes the key for
                // updateReadStatus and for search.
                val extra = " "
                appName = extra
            }
        }
        // This runs on every onCreate with whichever appName was resolved above.
        viewModel!!.updateReadStatus(appName)


    }

    private fun setupPromos() {
        promoImages = ArrayList<String>()
        promoTitles = ArrayList<String>()
        promoDescriptions = ArrayList<String>()
        packageNames = ArrayList<String>()
        // The four promos appear in this order in every list.
        promoImages.add("promo/anti_theft_syranex.webp")
        promoImages.add("promo/notify_syranex_logo.webp")
        promoImages.add("promo/unseen_syranex_logo.webp")
        promoImages.add("promo/fakecall_syranex_logo.webp")

        promoTitles.add("Flash Alert Notification on call and SMS 2021")
        promoTitles.add("View Deleted Messages 2021")
        promoTitles.add("View Deleted messages - Unseen")
        promoTitles.add("Fake call and Prank Call App")

        promoDescriptions.add(getString(R.string.desc_antitheft))
        promoDescriptions.add(getString(R.string.desc_notify_reader))
        promoDescriptions.add(getString(R.string.desc_unseen))
        promoDescriptions.add(getString(R.string.desc_fakecall))

        packageNames.add("com.SyraNex.AntiTheif.alarm.DontTouchMyphone")
        packageNames.add("com.SyraNex.notification.history")
        packageNames.add("com.Syranex.Unseen.HiddenChat")
        packageNames.add("com.SyraNex.FakeCalls.FakeCalls")

        val adv = PromoAdView(this, promoImages, promoTitles, promoDescriptions, packageNames)
        // The container is cleared first so a promo or banner from an earlier resume doesn't stack
        // with this one.
        adContainer.removeAllViews()
        adContainer.addView(adv)
    }

    override fun onResume() {
        super.onResume()
        if (MyApp.shouldShowAds(this)) {
            adFrame.visibility = View.VISIBLE

            setupPromos()
            loadAd()
        } else adFrame.visibility = View.GONE

        // The previous resume's results stop being observed, so one observer stays
        searchResults?.removeObservers(this)
        searchResults = viewModel!!.search(appName)
        // The observer is bound to the activity lifecycle, so updates arrive only while the
        // activity is started.
        searchResults!!.observe(this, { messages ->  onMessagesChanged(messages) })
    }

    override fun onDestroy() {
        // The banner is released before the activity is torn down.
        adView?.destroy()
        super.onDestroy()
    }


    fun showMessages(messages: ArrayList<PromoItem>) {

        // This runs on every data change, rebuilding the layout manager and adapter rather than
        // updating the existing ones.
        recyclerView.setHasFixedSize(true)
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        adapter = MessageSelectionAdapter(this, messages)
        adapter.setOnItemClickListener { view, position, item ->
            onItemClicked(
                view,
                position,
                item
            )
        }
        adapter.markDeletedMessages()
        recyclerView.adapter = adapter
        // The scroll target is the last index of items, the undeduplicated list, not of messages.
        recyclerView.scrollToPosition(items.size - 1)
    }

}
