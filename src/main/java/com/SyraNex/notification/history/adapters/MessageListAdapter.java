/*
 * Binds PromoItem records to card rows in a RecyclerView and filters them by package name. Each
 * row shows the item's image path, its title, a relative time parsed from its headline, a badge
 * from its position field when that is above zero, and the owning app's icon and label looked up
 * through PackageManager. messages holds the rows on screen, while allMessages is the source the
 * filter searches; publishResults swaps messages for the filtered list. Tapping a card increments
 * a click counter stored in AppSettings and opens the detail activity with the item's image path
 * and package name.
 */
package com.SyraNex.notification.history.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.SyraNex.notification.history.R;
import com.SyraNex.notification.history.db.AppSettings;
import com.SyraNex.notification.history.model.PromoItem;
import com.SyraNex.notification.history.ui.syranex_detsails_activity;
import com.bumptech.glide.Glide;
import org.ocpsoft.prettytime.PrettyTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Local copy of the AppSettings click count. It is reloaded each time a holder is created and
     * written back on each card tap.
     */
    int clickCount = 0;
    private Context context;
    /**
     * Rows currently shown. The filter assigns a new list reference here, so a caller still
     * holding the old list no longer sees what the adapter shows.
     */
    public ArrayList<PromoItem> messages;
    SharedPreferences preferences;
    String appLabel;


    private AppSettings database;
    /**
     * List the filter searches. messages becomes a subset of it, or for the constraint "enc" this
     * same list object.
     */
    private ArrayList<PromoItem> allMessages;
    private ArrayList<PromoItem> filteredList;
    MessageFilter filter;


    PromoItem lastBoundMessage;
    private int typeItem = 1;
    private int typeHeader = 2;
    private int typeNone = 0;
    private int pageLimit = 5;

    /**
     * Both lists are kept by reference, not copied.
     */
    public MessageListAdapter(Context context, ArrayList<PromoItem> messages, ArrayList<PromoItem> allMessages) {
        this.context = context;
        this.messages = messages;
        this.allMessages = allMessages;
    }

    private PromoItem getMessage(int position) {
        return messages.get(position);

    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The preferences, the AppSettings helper and clickCount are set up here, not in the
        // constructor. The card click handlers use database, so a holder is always created before
        // any click can reach them.
        preferences = context.getSharedPreferences("settingsPic", Context.MODE_PRIVATE);
        database = new AppSettings(context);
        clickCount = database.getAdClicksCount();
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_list_all_messages, parent, false);

        return new MessageViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return messages.size();

    }

    @Override
    public Filter getFilter() {
        Log.d("getFilterssssss", "getFilter: " + filter);
        // Reusing one instance lets Filter drop a pending request when a newer constraint arrives.
        if (filter == null) {
            // Create the filter lazily on first use
            Log.d("getFilterssssss", "getFilter: filter is null");
            filter = new MessageFilter();
        }
        return filter;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PromoItem item;

        if (holder instanceof MessageViewHolder) {

            try {
                item = getMessage(position);
                lastBoundMessage = getMessage(position);
                ((MessageViewHolder) holder).nameView.setText(item.getImagePath());
                ((MessageViewHolder) holder).messageView.setText(item.getTitle());


                PrettyTime timeFormatter = new PrettyTime();
                Date date = null;
                try {
                    // A null or empty headline leaves date null. The expected text is year, month
                    // and day separated by spaces, then a comma and a time such as 14:30:00.
                    if (item.getHeadline() != null && !item.getHeadline().equals("")) {
                        // Text that doesn't match throws ParseException, which is caught below and
                        // leaves timeView unchanged for this bind.
                        date = new SimpleDateFormat("yyyy MM dd, HH:mm:ss").parse(item.getHeadline());

                    }
                    ((MessageViewHolder) holder).timeView.setText(timeFormatter.format(date));

                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // The position field is shown as a count. Above zero shows the badge with that
                // number; otherwise the badge is hidden, so a recycled row drops its old count.
                if (item.getPosition() > 0) {
                    ((MessageViewHolder) holder).unreadCountView.setVisibility(View.VISIBLE);
                    ((MessageViewHolder) holder).unreadCountView.setText(String.valueOf(item.getPosition()));
                } else {
                    ((MessageViewHolder) holder).unreadCountView.setVisibility(View.GONE);
                }

                try {

                    Drawable drawable = null;
                    Log.d("imageViewUseras", "onBindViewHolder:         " + item.getPackageName());
                    // getApplicationIcon throws NameNotFoundException when the package isn't
                    // installed, which sends control to the catch below.
                    drawable = context.getPackageManager().getApplicationIcon(item.getPackageName());
                    Glide.with(context).load(drawable).into(((MessageViewHolder) holder).avatarView);


                    PackageManager packageManager = context.getApplicationContext().getPackageManager();

                    // The label is read from the ApplicationInfo of the same package, so it fails
                    // in the same case as the icon lookup.
                    appLabel = packageManager.getApplicationLabel(packageManager.getApplicationInfo(item.getPackageName(), PackageManager.GET_META_DATA)).toString();
                    ((MessageViewHolder) holder).appNameView.setText(appLabel);

                } catch (Exception e) {
                    // The card gets no click handler when the app can't be resolved, and keeps no
                    // icon, label or handler of the row a recycled holder showed before.
                    Log.d("imageViewUseras", "onBindViewHolder: " + e);
                    Glide.with(context).clear(((MessageViewHolder) holder).avatarView);
                    ((MessageViewHolder) holder).appNameView.setText("");
                    ((MessageViewHolder) holder).cardView.setOnClickListener(null);
                    return;
                }

                ((MessageViewHolder) holder).cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The count is saved and then read back, so clickCount matches what
                        // AppSettings stored.
                        clickCount++;
                        database.setAdClicksCount(clickCount);
                        clickCount = database.getAdClicksCount();

                        Intent intent = new Intent(context, syranex_detsails_activity.class);

                        // mName is added only when the image path is non-null. colorText always
                        // carries the package name.
                        if (item.getImagePath() != null) {
                            intent.putExtra("mName", (item.getImagePath()));
                        }
                        intent.putExtra("colorText", (item.getPackageName()));
                        context.startActivity(intent);

                    }
                });
            } catch (Exception e) {
                // Any other exception during binding is only printed, and the row stays as far as
                // binding got.
                e.printStackTrace();

            }
        }
    }

    /**
     * Both listeners are optional. The holder calls them inside try blocks, so a listener that was
     * never set only leads to a printed exception.
     */
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {

        itemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, PromoItem message);

    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View itemView, int position, PromoItem message);
    }


    /**
     * Removes the row from messages and redraws the whole list. If messages is the same object as
     * allMessages, for example after the "enc" filter, the filter source loses the item too.
     */
    public void removeItem(int position) {
        messages.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Finds the row's views once. The handlers resolve the row with getAdapterPosition at click
     * time, so they follow moves and removals.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView messageView;
        TextView timeView;
        ImageView avatarView;
        TextView unreadCountView;
        TextView appNameView;
        CardView cardView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_all);
            messageView = itemView.findViewById(R.id.text_all);
            timeView = itemView.findViewById(R.id.time_all);
            avatarView = itemView.findViewById(R.id.tv_fstname);
            unreadCountView = itemView.findViewById(R.id.tvNotReaded);
            appNameView = itemView.findViewById(R.id.name_app);
            cardView = itemView.findViewById(R.id.rel_all_msgs);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // getAdapterPosition is NO_POSITION (-1) during some layout changes. The
                        // get then throws, and the catch prints the exception instead of calling
                        // the listener.
                        itemClickListener.onItemClick(itemView, getAdapterPosition(), getAdapter().messages.get(getAdapterPosition()));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {

                        itemLongClickListener.onItemLongClick(itemView, getAdapterPosition(), getAdapter().messages.get(getAdapterPosition()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Returning false leaves the long press unconsumed, so the view may still
                    // treat the release as a plain click.
                    return false;

                }
            });


        }

        final MessageListAdapter getAdapter() {
            return MessageListAdapter.this;
        }
    }

    class MessageFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();


            Log.d("performFiltering", "performFiltering: FilterResults constrain= " + constraint);
            // Runs on the Filter worker thread. The result is handed on in results.values, which
            // publishResults reads, as the worker may already be filling this field again.
            filteredList = new ArrayList<>();

            // A null or empty constraint leaves filteredList empty, so publishing it shows no rows
            // at all.
            if (constraint != null && constraint.length() > 0) {
                Log.d("performFiltering", "performFiltering: constraint != null && constraint.length() > 0");

                Log.d("modelList2.size", "performFiltering:         " + messages.size());

                for (int i = 0; i < allMessages.size(); i++) {
                    Log.d("secodo_allMessModels", "publishResults:     " + allMessages.get(i).getPackageName().toLowerCase());
                    // Case-insensitive substring match on the package name with the constraint
                    // trimmed. For example, the constraint " Mail" matches "com.app.mail".
                    if (allMessages.get(i).getPackageName().toLowerCase().contains(constraint.toString().trim().toLowerCase()))
                    {
                        Log.d("secogetSending_textels", "publishResults:     " + allMessages.get(i).getPackageName().toLowerCase());

                        filteredList.add(allMessages.get(i));
                    }
                }

                // "enc" restores the complete list
                if (constraint.equals("enc")) {
                    // The match loop has already run; this replaces its result with allMessages
                    // itself, not a copy. The test passes only when the constraint is a String
                    // equal to "enc", because the call uses the constraint's own equals.
                    filteredList = allMessages;
                    Log.d("permodelListBacing", "performFiltering: constrain is null" + filteredList.size());

                }

            } else {
                Log.d("performFiltering", "performFiltering: constrain is null");
            }
            results.count = filteredList.size();
            results.values = filteredList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            Log.d("perfoCFiltemessageng", "publishResults: contr= " + filteredList.size() + "               " + messages.size() + "            " + results.count + "            " + allMessages.size());
            // Filter delivers results on the UI thread. The cast holds because performFiltering
            // stores an ArrayList of PromoItem in values.
            messages = (ArrayList<PromoItem>) results.values;
            notifyDataSetChanged();

        }
    }
}
