/*
 * Shows the notifications dated yesterday in a RecyclerView, keeping one row per imagePath value
 * with the newest first. onCreateView observes the view model's allNotifications. Each emission
 * parses every headline as a timestamp and keeps the items whose date is yesterday.
 * keepLatestPerSender dedupes and sorts them and hands the result to showMessages, which installs
 * a fresh adapter. Long-press and swipe delete rows through the view model by title, EventBus
 * TextHolder events filter the current adapter, and onPause and onResume save and restore the
 * scroll position.
 */
package com.SyraNex.notification.history.messages

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.SyraNex.notification.history.R
import com.SyraNex.notification.history.adapters.MessageListAdapter
import com.SyraNex.notification.history.model.PromoItem
import com.SyraNex.notification.history.model.TextHolder
import com.SyraNex.notification.history.ui.MainActivity
import com.SyraNex.notification.history.viewmodel.NotificationViewModel
import org.joda.time.DateTime
import java.text.SimpleDateFormat
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class YesterdayFragment : Fragment() {

    private var recyclerView: RecyclerView? = null
    /**
     * Backs the adapters built in onCreate and setupRecyclerView until showMessages swaps in an
     * adapter over its own list.
     */
    private val messageList: ArrayList<PromoItem> = ArrayList()
    private var adapter: MessageListAdapter? = null
    private var emptyView: LinearLayout? = null
    /**
     * Index of the first visible row, saved in onPause and restored in onResume; starts at 0, the
     * top.
     */
    private var scrollPosition = 0
    private var longClickListener: MessageListAdapter.OnItemLongClickListener? = null
    private fun setupRecyclerView() {
        // Runs from onViewCreated, so the RecyclerView found in onCreateView is already assigned
        // and the !! calls below hold.
        adapter = MessageListAdapter(activity, messageList, messageList)
        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        recyclerView!!.adapter = adapter
        adapter!!.setOnItemClickListener { view, position, obj -> }
        // Kept in a field because showMessages creates a new adapter on every emission and must
        // attach this same listener again.
        longClickListener = MessageListAdapter.OnItemLongClickListener { view, position, obj ->
            val activity: MainActivity = (activity as MainActivity)
            val builder = AlertDialog.Builder(activity)
            builder.setMessage("Are You sure you want to delete this Conversation")
            builder.setCancelable(true)
            builder.setPositiveButton("Yes") { dialog, which ->
                viewModel!!.deleteByText(obj.title)
                adapter!!.notifyDataSetChanged()
                recyclerView!!.visibility = View.GONE
                recyclerView!!.visibility = View.VISIBLE
                dialog.cancel()
            }
            builder.setNegativeButton(
                "No"
            ) { dialog, which -> //  Action for 'NO' Button
                dialog.cancel()
            }
            val alert: AlertDialog = builder.create()
            alert.show()
        }
        adapter!!.setOnItemLongClickListener(longClickListener)
        val itemTouchHelperCallback: ItemTouchHelper.SimpleCallback =
            object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT or ItemTouchHelper.LEFT) {
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    Toast.makeText(activity, "on Move", Toast.LENGTH_SHORT).show()
                    // Returning false means a drag never reorders rows.
                    return false
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    Toast.makeText(activity, "on Swiped ", Toast.LENGTH_SHORT).show()
                    //Remove swiped item from list and notify the RecyclerView
                    val position: Int = viewHolder.adapterPosition
                    // adapterPosition can be -1 after the holder is detached; getOrNull keeps this
                    // log line from throwing, and the try below catches the failing get.
                    Log.d("onSwipedasd", "onSwiped:      " + adapter!!.messages.getOrNull(position)?.imagePath)
                    try {
                        // Deletes from storage first, then removes the row from the adapter's list
                        // so it disappears without waiting for the observer.
                        viewModel!!.deleteByText(adapter!!.messages.get(position).title)
                        adapter!!.removeItem(position)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
        ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView)
    }

    private fun keepLatestPerSender(notifications: ArrayList<PromoItem>?){
        // The quoted comma is a literal, so this parses the same text as the pattern in
        // onCreateView.
        var formatter = SimpleDateFormat("yyyy MM dd',' HH:mm:ss")
        // associateBy keeps the last item for each imagePath, in the order each key first appears:
        // imagePaths A, B, A give two items, with the third item standing for A. A null argument
        // throws here, but the only caller passes messages, which onCreate sets.
        val latestNotifications = ArrayList(notifications!!
            .associateBy { it.imagePath } // Keep the last notification of each sender
            .values)
        // Sort by time in descending order
        latestNotifications.sortWith(Comparator { notification1, notification2 ->
            // Compare the timestamps
            // A headline that doesn't parse with the pattern above sorts as the oldest
            val date1 = try { formatter.parse(notification1.headline) } catch (e: Exception) { Date(0) }
            // Both headlines are parsed again on every comparison, so the sort costs one parse per
            // side of each compare.
            val date2 = try { formatter.parse(notification2.headline) } catch (e: Exception) { Date(0) }
            // Comparing date2 to date1 sorts newest first.
            date2.compareTo(date1)
        });showMessages(latestNotifications)
    }
    fun isYesterday(dateStr: DateTime): Boolean {
        // Both today's date and the given instant's date use the default time zone, so the day
        // boundary moves with the device's zone.
        val yesterday = DateTime().toLocalDate().minusDays(1) // Get yesterday's date
        return dateStr.toLocalDate().isEqual(yesterday) // Compare only the dates (not time)
    }

    override fun onResume() {
        super.onResume()
        try {
            // Uses the position saved by onPause, which may no longer exist if the list shrank in
            // the meantime.
            recyclerView!!.layoutManager?.scrollToPosition(scrollPosition)
        }catch (e : java.lang.Exception){
            e.printStackTrace()
            if (recyclerView!!.layoutManager != null) {
                (recyclerView!!.layoutManager as LinearLayoutManager?)!!.scrollToPositionWithOffset(scrollPosition, 0)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }



      /**
       * Replaces any previous adapter, so filters applied to the old adapter are lost; the item
       * click handler does nothing, and only long-press has an action.
       */
      fun showMessages(arrayList:ArrayList<PromoItem>?){
        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        adapter = MessageListAdapter(activity, arrayList,arrayList)
        adapter!!.setOnItemClickListener { view, position, obj ->

        }
        adapter!!.setOnItemLongClickListener(longClickListener)
        recyclerView!!.adapter = adapter
    }
    /**
     * Scoped to this fragment through ViewModelProvider(this), so it lives until the fragment is
     * destroyed.
     */
    private var viewModel: NotificationViewModel? = null
    private var messages :ArrayList<PromoItem>?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        messages= ArrayList()
        // Created before any view exists so that onMessageEvent has a non-null adapter to filter
        // even before the first emission.
        adapter= MessageListAdapter(activity, messageList, messageList)
        // The fragment receives TextHolder events on the main thread through onMessageEvent until
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState)
    }
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
    override fun onCreateView(

        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.clogs_yesterday_fragment, container, false)
        // Initiate recycler view

        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view_messenger)
        emptyView = view.findViewById(R.id.not_found_messenger)

        viewModel = ViewModelProvider(this).get(NotificationViewModel::class.java)
        var date: Date? = null
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // added again on the next onCreateView.
        viewModel!!.allNotifications.observe(viewLifecycleOwner, Observer { notifications ->
                if (notifications != null) {
                    // Each emission carries the full list, so the previous selection is cleared
                    // before it is rebuilt.
                    messages!!.clear()

                    for (notification in notifications){
                        try {
                            // String to Date
                            date = SimpleDateFormat("yyyy MM dd, HH:mm:ss").parse(notification.headline)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // date stays null until one headline parses; Joda treats a null instant as
                        // now, which never counts as yesterday.
                        if (isYesterday(DateTime(date))){
                            val item = PromoItem(
                                notification.title,
                                notification.imagePath,
                                notification.headline,
                                notification.packageName,
                                notification.position
                            )
                            messages!!.add(item)
                        }

                    }
                    // Renders the deduped list; messages itself keeps every item from yesterday.
                    keepLatestPerSender(messages)

                    // The count is taken before deduping, but deduping never empties a non-empty
                    // list, so the empty view matches what is shown.
                    if (messages!!.size > 0) {
                        emptyView?.visibility = View.GONE
                    } else {
                        emptyView?.visibility = View.VISIBLE
                    }

                }
            })

        return view
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TextHolder) {
        if(event.text!=null) {
            // Filters whichever adapter showMessages installed last; a TextHolder with null text
            // leaves the list unchanged.
            adapter!!.filter.filter(event.text)
            Log.d("getFilter", "getFiltergetFiltergetFiltergetFiltergetFilter: ")
        }
    }

    companion object {}

    override fun onPause() {
        try {
            // The first visible position is saved so onResume can scroll back to it; it is -1 when
            // no row is visible.
            if (recyclerView!!.layoutManager != null) {
                scrollPosition =
                    (recyclerView!!.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        super.onPause()
    }
}
