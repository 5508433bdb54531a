/*
 * Shows today's captured notifications as a swipeable list, newest first, with one row per sending
 * text. Each update from the view model's LiveData refills the today list and deletes entries
 * older than seven days. sortNotifications then dedupes and sorts that list, and showNotifications
 * rebuilds the adapter and swipe helper around the result. A swipe deletes by text, a long press
 * offers to mute the package through AppSettings, and a tap marks the item read. Search text
 * arrives over EventBus between onCreate and onDestroy, and onPause and onResume keep the scroll
 * position.
 */
package com.SyraNex.notification.history.messages

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.SyraNex.notification.history.R
import com.SyraNex.notification.history.ViewIds
import com.SyraNex.notification.history.adapters.MessageListAdapter
import com.SyraNex.notification.history.db.AppSettings
import com.SyraNex.notification.history.model.PromoItem
import com.SyraNex.notification.history.model.TextHolder
import com.SyraNex.notification.history.ui.MainActivity
import com.SyraNex.notification.history.viewmodel.NotificationViewModel
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap

class MessagesFragment : Fragment() {
    private var viewModel: NotificationViewModel? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Today's items, cleared and refilled on every LiveData update and read back through
     * notifications2.
     */
    private var notifications: ArrayList<PromoItem>? = null

    private var adapter: MessageListAdapter? = null
    val adapters: MessageListAdapter?
        get() = adapter
    var notFoundLayout: LinearLayout? = null
        private set
    /**
     * Index of the first visible row, saved in onPause and 0 until the first pause.
     */
    private var position = 0
    private var progressBar: ProgressBar? = null
    private var swipeHelper: ItemTouchHelper? = null

    val notifications2: ArrayList<PromoItem>?
        get() = notifications

    override fun onCreate(savedInstanceState: Bundle?) {
        notifications = ArrayList()
        // The first adapter wraps allNotifications, which is declared further down but already
        // built, because property initializers run during construction, before onCreate.
        // showNotifications replaces this adapter once data arrives.
        adapter = MessageListAdapter(activity as MainActivity, allNotifications, allNotifications)
        // Registration lasts until onDestroy, so search events can arrive while no view exists;
        // onMessageEvent only needs the adapter set above.
        EventBus.getDefault().register(this)
        database = AppSettings(activity)
        // Read once; later mutes append to this in-memory copy and write the whole list back.
        mutedList = database?.getMutedApps()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        try {
            // onResume runs after onCreateView, so recyclerView is set here. On the first resume
            // position is still 0.
            if (recyclerView!!.layoutManager != null) recyclerView!!.layoutManager!!.scrollToPosition(position)
        } catch (e: Exception) {
            e.printStackTrace()
            if (recyclerView!!.layoutManager != null) (recyclerView!!.layoutManager as LinearLayoutManager?)!!.scrollToPositionWithOffset(position, 0)
        }
    }

    override fun onPause() {
        // Remember the list position so onResume can restore it
        try {
            if (recyclerView!!.layoutManager != null) position = (recyclerView!!.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onPause()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.clogs_fragment_messages2_all, container, false)
        recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
        notFoundLayout = rootView.findViewById<LinearLayout>(R.id.not_found)
        progressBar = rootView.findViewById<ProgressBar>(R.id.pb_chck)
        viewModel = ViewModelProviders.of(this).get(NotificationViewModel::class.java)
        // Kept across updates: an unparsable date reuses the last parsed one
        var smsDate: Date? = null
        // Tied to the view's lifecycle, so updates stop when the view is destroyed and a new
        // observer is added on each onCreateView.
        viewModel!!.getAllNotifications().observe(viewLifecycleOwner) { notList ->
            if (notList != null) {

                getProgressBar()?.visibility = View.VISIBLE
                val nots = notifications2!!
                nots.clear()
                for (notification in notList) {
                    try {
                        smsDate = SimpleDateFormat("yyyy MM dd, HH:mm:ss").parse(notification.getHeadline())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // While smsDate is still null, Joda's DateTime(null) means now, so that row
                    // counts as today.
                    val ld = DateTime(smsDate)
                    // Compared in the default time zone. An item parsed at 23:59 yesterday is left
                    // out of the list, though it can still be deleted below if it is old enough.
                    if (isSameDay(ld)) {
                        val item = PromoItem(notification.getTitle(), notification.getImagePath(), notification.getHeadline(), notification.getPackageName(), notification.getPosition())
                        notifications2!!.add(item)
                    }

                    val date = try {
                        SimpleDateFormat("yyyy MM dd, HH:mm:ss").parse(notification.getHeadline())
                    } catch (e: Exception) {
                        null
                    }

                    // This check runs for every notification in the update, including ones not
                    // shown today. A date that doesn't parse counts as now, so that row stays.
                    if (notification.getHeadline() != null && DateTime(date).isBefore((DateTime.now()).minusDays(7))) {
                        Log.d("onBilAonBisoisAfterr", "isAfterisAfterisAfterisAfter")
                        // For example, an item eight days old is deleted here. One six days old
                        // stays in the database but is not listed, because only today's items are
                        // added above.
                        viewModel?.delete(notification)
                    }

                }
                // Dedupes, sorts and passes the result to showNotifications, which hides the
                // progress bar shown at the start of this update.
                sortNotifications(notifications2)
                // Counts the today list before sortNotifications drops null titles and duplicate
                // texts, so it can be larger than the shown list.
                if (notifications2!!.size > 0) {
                    notFoundLayout?.visibility = View.GONE
                } else {
                    notFoundLayout?.visibility = View.VISIBLE
                }
            }
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // Shows the adapter from onCreate until the first update replaces it.
        recyclerView!!.setHasFixedSize(true)
        val manager = LinearLayoutManager(activity)
        recyclerView!!.layoutManager = manager
        recyclerView!!.adapter = adapter
    }

    /**
     * Each call builds a new layout manager, adapter and swipe helper, detaching the previous
     * helper, and passes the same list as both adapter arguments.
     */
    fun showNotifications(notifList: ArrayList<PromoItem>?) {
        progressBar!!.visibility = View.GONE
        recyclerView!!.setHasFixedSize(true)
        // A fresh manager starts at the top, so an update does not keep the current scroll; the
        // saved position is applied only in onResume.
        val manager = LinearLayoutManager(activity)
        recyclerView!!.layoutManager = manager

        adapter = MessageListAdapter(activity as MainActivity, notifList, notifList)

        // A tap only updates the read status, keyed by the item's imagePath.
        adapter!!.setOnItemClickListener { view, position, model -> openNotification(view, position, model) }
        adapter!!.setOnItemLongClickListener { view, position, model -> confirmMute(view, position, model) }
        recyclerView!!.adapter = adapter

        val item = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT or ItemTouchHelper.LEFT) {
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // Delete the swiped item and remove it from the adapter
                Toast.makeText(activity, "Deleted Notification! ", Toast.LENGTH_SHORT).show()
                val position = viewHolder.adapterPosition
                try {
                    // The database delete runs before the adapter removal. If the lookup at this
                    // position throws, neither happens and the exception is only logged. The row
                    // stands for every notification with its text, so all of them go.
                    viewModel!!.deleteByText(adapters!!.messages[position].getTitle())
                    adapters!!.removeItem(position)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        // Detaches the helper from the previous call, so swipes on the list are handled by one
        // helper only.
        swipeHelper?.attachToRecyclerView(null)
        swipeHelper = item
        item.attachToRecyclerView(recyclerView)
    }

    private val allNotifications = ArrayList<PromoItem>()
    private fun openNotification(view: View, position: Int, model: PromoItem) {
        // imagePath serves as the key for the read-status update; view and position are unused.
        viewModel!!.updateReadStatus(model.imagePath)
    }

    private fun confirmMute(view: View, position: Int, model: PromoItem) {
        showMuteDialog(position, model)
    }

    private fun showMuteDialog(position: Int, model: PromoItem) {
        // A plain Dialog with its own layout; the buttons are looked up by the ids in ViewIds.
        val alertDialog = Dialog(activity as MainActivity, R.style.CustomDialog)
        alertDialog.setContentView(R.layout.clogs_layout_dialog_mute)
        alertDialog.setCancelable(true)
        val dialogMuteButton: Button = alertDialog.findViewById(ViewIds.muteButton)
        dialogMuteButton.setOnClickListener { view -> onMuteConfirmed(model, alertDialog, view) }
        val dialogCancelButton: Button = alertDialog.findViewById(ViewIds.cancelButton)
        dialogCancelButton.setOnClickListener { view -> dismissDialog(alertDialog, view) }
        alertDialog.show()
    }

    private var database: AppSettings? = null
    private var mutedList: ArrayList<String>? = ArrayList()
    private fun onMuteConfirmed(model: PromoItem, alertDialog: Dialog, view: View) {
        // Add the item's package to the muted list and save it
        Toast.makeText(activity, "Notifications muted", Toast.LENGTH_SHORT).show()
        Log.v("itemparenitemparentt", "            " + model.getPackageName() + "           " + mutedList?.size)
        // There is no duplicate check, so muting the same package twice stores it twice. If
        // getMutedApps gave null, nothing is added.
        mutedList?.add(model.getPackageName())
        // Writes the whole list, not just the new entry.
        database?.setMutedApps(mutedList)
        alertDialog.dismiss()
    }

    private fun dismissDialog(alertDialog: Dialog, view: View) {
        alertDialog.dismiss()
    }

    /**
     * Delivered on the main thread, so the adapter can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TextHolder) {
        if (event.text != null) {
            // Filters whichever adapter showNotifications built last; a null text leaves the list
            // as it is.
            val filter = adapter!!.filter
            if (filter != null) {
                filter.filter(event.text)
            }
            Log.d("getFilter", "getFiltergetFiltergetFiltergetFiltergetFilter: ")
        }
    }

    fun isSameDay(otherDate: DateTime?): Boolean {
        val today = LocalDate.now()
        // Joda's LocalDate(null) is today, so a null date counts as the same day.
        return today == LocalDate(otherDate)
    }

    fun getProgressBar(): ProgressBar? {
        return progressBar
    }

    companion object

    private fun sortNotifications(notifications: ArrayList<PromoItem>?) {
        // The quoted comma gives the same pattern as the parse in onCreateView.
        val myFormat = SimpleDateFormat("yyyy MM dd',' HH:mm:ss")
        // Sending text => item; a later item with the same text replaces the earlier one
        val tree = LinkedHashMap<String?, PromoItem>()

        for (i in 0 until notifications!!.size) {
            // Both branches store alike, and items with a null title are skipped. For titles A at
            // 09:00, B, then A at 08:00, A keeps its first slot but holds the 08:00 item.
            if (i > 0 && notifications[i].getTitle() != null) {
                tree[(notifications[i].getTitle())] = notifications[i]
            } else if (notifications[i].getTitle() != null) {
                tree[notifications[i].getTitle()] = notifications[i]
            }
        }
        // Map order does not matter here, since the sort below sets the final order.
        val unsorted = ArrayList<PromoItem>(tree.values)
        // Newest first
        unsorted.sortWith(Comparator { obj1, obj2 ->
            // A date that doesn't parse sorts as the oldest
            val obj1Date = try { myFormat.parse(obj1.getHeadline()) } catch (e: Exception) { Date(0) }
            val obj2Date = try { myFormat.parse(obj2.getHeadline()) } catch (e: Exception) { Date(0) }
            // Comparing obj2 to obj1 reverses the natural order, so an item at 10:00 comes before
            // one at 09:00.
            obj2Date.compareTo(obj1Date)
        })
        showNotifications(unsorted)
    }
}
