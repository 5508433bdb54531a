/*
 * Shows notification history from NotificationViewModel in a RecyclerView. Each LiveData emission
 * is copied into messages. LoadMessagesTask then dedupes a snapshot by title, sorts it newest
 * first by headline timestamp off the main thread, and hands it to onMessages, which installs a
 * fresh adapter. Swipes delete by title, EventBus TextHolder events filter the adapter, and
 * onPause and onResume keep the scroll position. onCreateView must run before onViewCreated,
 * because setupSwipe uses the recyclerView and viewModel it sets.
 */
package com.SyraNex.notification.history.messages;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.SyraNex.notification.history.R;
import com.SyraNex.notification.history.adapters.MessageListAdapter;
import com.SyraNex.notification.history.model.PromoItem;
import com.SyraNex.notification.history.model.TextHolder;
import com.SyraNex.notification.history.viewmodel.NotificationViewModel;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class HistoryFragment extends Fragment implements HistoryCallback {

  /**
   * Empty list for the adapters built before data arrives; this class never adds to it.
   */
  private final ArrayList<PromoItem> messageList = new ArrayList<>();
  private RecyclerView recyclerView;
  private MessageListAdapter adapter;
  private NotificationViewModel viewModel;
  private ArrayList<PromoItem> messages;
  /**
   * First visible row, saved in onPause and restored in onResume; 0 until the first pause.
   */
  private int scrollPosition;
  private LinearLayout emptyView;

  private static final void onMessagesLoaded(final HistoryFragment fragment, Date[] dates, List list) {
    // A null emission is ignored and the rows on screen stay as they are.
    if (list == null) return;
    fragment.messages.clear();
    for (PromoItem notificationEntity : (List<PromoItem>) list) {
      try {
        // Headlines hold timestamps in this pattern. A parse failure is only printed, and the item
        // is still copied.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy MM dd, HH:mm:ss");
        dates[0] = simpleDateFormat.parse(notificationEntity.getHeadline());
      } catch (Exception parseException) {
        parseException.printStackTrace();
      }
      PromoItem promoItem = new PromoItem(notificationEntity.getTitle(), notificationEntity.getImagePath(),
              notificationEntity.getHeadline(), notificationEntity.getPackageName(), notificationEntity.getPosition());
      fragment.messages.add(promoItem);
    }
    // The fragment is the listener, so onMessages receives the sorted result. The task sorts a
    // copy, as the next emission clears and refills messages while it runs.
    new LoadMessagesTask(fragment, new HistoryFragment(), new ArrayList<>(fragment.messages)).execute();
  }


  /**
   * Drag directions are 0, so only left and right swipes are handled.
   */
  private final void setupSwipe() {
    adapter = new MessageListAdapter(getActivity(), this.messageList, this.messageList);

    recyclerView.setHasFixedSize(true);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);

    //adding swipe to delete
    ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
      @Override
      public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        Toast.makeText(HistoryFragment.this.getActivity(), "on Move", Toast.LENGTH_SHORT).show();
        return false;
      }

      @Override
      public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The title is read before removeItem, because after removal the same position points at
        // the next row. For an unbound holder the position is -1, the list access throws into the
        // catch, and nothing is deleted.
        int position = viewHolder.getAdapterPosition();
        try {
          Log.d("getSending_nameasd", "onSwiped:           " + adapter.messages.get(position).getTitle());
          viewModel.deleteByText(adapter.messages.get(position).getTitle());
          adapter.removeItem(position);

        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };

    new ItemTouchHelper(simpleCallback).attachToRecyclerView(recyclerView);
  }

  @Override
  public void onResume() {
    super.onResume();
    try {
      // Scrolls to the saved row. On an exception it retries on the LinearLayoutManager with an
      // explicit zero offset.
      if (recyclerView.getLayoutManager() != null) {
        recyclerView.getLayoutManager().scrollToPosition(scrollPosition);
      }
    } catch (Exception e) {
      e.printStackTrace();
      if (recyclerView.getLayoutManager() != null) {
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(scrollPosition, 0);
      }
    }
  }

  public final void showMessages(ArrayList<PromoItem> sortedMessages) {
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    // Stored in the field, so swipes and filter events act on the adapter of the latest delivery.
    adapter = new MessageListAdapter(getActivity(), sortedMessages, sortedMessages);

    adapter.setOnItemClickListener((view, position, promoItem)  -> {
    });
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupSwipe();
  }

  @Override
  public void onMessages(ArrayList<PromoItem> sortedMessages) {
    try {
      showMessages(sortedMessages);
    } catch (Exception e) {
      Log.d("arrayLgetAllMesasd", "onChanged: " + e);
      e.printStackTrace();
    }
    // The empty view shows when the latest emission, held in messages, had no items.
    if (messages.size() > 0) {
      emptyView.setVisibility(View.GONE);
    } else {
      emptyView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onError(String error) {
    // Reached from the task's onCancelled; the error text is not shown.
    Toast.makeText(getActivity(), "Database cannot be loaded", Toast.LENGTH_SHORT).show();
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    messages = new ArrayList<>();
    // Gives onMessageEvent an adapter to filter before setupSwipe and showMessages replace it.
    adapter = new MessageListAdapter(getActivity(), messageList, messageList);
    // Registers for TextHolder events handled in onMessageEvent, until onDestroy.
    EventBus.getDefault().register(this);
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View inflate = inflater.inflate(R.layout.clogs_week_fragment, container, false);
    this.recyclerView = inflate.findViewById(R.id.recycler_view_insta);
    emptyView = inflate.findViewById(R.id.not_found_insta);
    // Scoped to the fragment, so the view model outlives a recreated view. The observer is tied to
    // the view lifecycle and stops when the view is destroyed.
    viewModel = ViewModelProviders.of(this).get(NotificationViewModel.class);
    Date[] dateArr = new Date[1];
    viewModel.refreshNotifications().observe(getViewLifecycleOwner(),
            list -> {
              onMessagesLoaded(HistoryFragment.this, dateArr, list);
            });
    return inflate;
  }

  /**
   * MAIN delivers on the main thread, so the adapter is filtered directly. Null text leaves the
   * current filter unchanged.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final  void onMessageEvent(TextHolder textHolder) {
    if (textHolder.text != null) {
      adapter.getFilter().filter(textHolder.text);
      Log.d("getFilter", "getFiltergetFiltergetFiltergetFiltergetFilter: ");
    }
  }

  @Override
  public void onPause() {
    try {
      if (recyclerView.getLayoutManager() != null) {
        LinearLayoutManager myLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        scrollPosition = myLayoutManager.findFirstVisibleItemPosition();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onPause();
  }

  /**
   * Runs sortAndDedupe on a background thread and reports to the listener on the main thread.
   */
  private static final class LoadMessagesTask extends AsyncTask<Void, Void, ArrayList<PromoItem>> {

    private final WeakReference<HistoryFragment> contextRef;
    private final HistoryCallback listener;
    private ArrayList<PromoItem> messages;

    public LoadMessagesTask(HistoryCallback listener, HistoryFragment context, ArrayList<PromoItem> messages) {
      this.listener = listener;
      this.contextRef = new WeakReference<>(context);
      this.messages = messages;
    }

    // Keeps one item per title, then sorts newest first.
    private final ArrayList<PromoItem> sortAndDedupe(ArrayList<PromoItem> list1) {
      // The quoted comma matches the literal comma in the pattern used in onMessagesLoaded. A new
      // instance per task keeps the format on one thread.
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy MM dd','" + " HH:mm:ss");
      // Keyed by title: a repeated title replaces the stored item but keeps its first insertion
      // slot, and null titles are dropped. Example: titles A, B, A leave two entries before
      // sorting, A holding the third item and B the second.
      Map<String, PromoItem> treeMap = new LinkedHashMap<>();
      int i, numberOfItems =list1.size();
      // An empty list skips the loop and yields an empty result.
      if (numberOfItems - 1 >= 0) {
        i = 0;
        do {
          int i2 = i + 1;
          if (i > 0) {
            if (list1.get(i).getTitle() != null) {
              treeMap.put(list1.get(i).getTitle(), list1.get(i));
            }
          } else if (list1.get(i).getTitle() != null) {
            treeMap.put(list1.get(i).getTitle(), list1.get(i));
          }
          if (i2 > numberOfItems - 1) {
            break;
          }
          i = i2;
        } while (true);
      }
      ArrayList<PromoItem> sorted = new ArrayList<>(treeMap.values());
      CollectionsKt.sortWith(sorted, (obj1, obj2) -> compareByDate(simpleDateFormat, obj1, obj2));
      return sorted;
    }

    private static final int compareByDate(SimpleDateFormat format, PromoItem obj1, PromoItem obj2) {
      // A headline that doesn't parse sorts as the oldest.
      Date date1 = new Date(0), date2 = new Date(0);
      try {
        date1 = format.parse(obj1.getHeadline());
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        date2 = format.parse(obj2.getHeadline());
      } catch (Exception e) {
        e.printStackTrace();
      }
      // The arguments are reversed, so later dates sort first.
      return date2.compareTo(date1);
    }

    @Override
    protected ArrayList<PromoItem > doInBackground(Void[] p0) {
      return sortAndDedupe(messages);
    }

    @Override
    protected void onPostExecute(ArrayList<PromoItem> sortedMessages) {
      if (listener != null) {
        listener.onMessages(sortedMessages);
      }
      super.onPostExecute(sortedMessages);
    }

    @Override
    protected void onCancelled() {

      // Cancellation is reported as an error, which shows the load-failure toast.
      if (listener != null) {
        listener.onError("Error");
      }
      super.onCancelled();
    }
  }

}
