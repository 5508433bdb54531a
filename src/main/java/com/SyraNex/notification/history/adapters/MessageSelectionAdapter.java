package com.SyraNex.notification.history.adapters;

import android.content.Context;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.SyraNex.notification.history.R;
import com.SyraNex.notification.history.model.PromoItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Adapter for one conversation's items. Every row uses the HeaderViewHolder layout.
 */
public class MessageSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<PromoItem> items;
    private Context context;


    private int typeItem = 1;
    private int typeHeader = 2;

    public MessageSelectionAdapter(Context context, ArrayList<PromoItem> items) {
        this.context = context;
        this.items = items;
    }

    private PromoItem getItem(int position) {
        return items.get(position);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Always the header type, so the HeaderViewHolder branch in onBindViewHolder always
        // applies. onCreateViewHolder ignores the type.
        return typeHeader;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, so an item's id changes whenever rows before it are inserted or
        // removed.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            PromoItem promoItem = getItem(position);
            ((HeaderViewHolder) holder).setIsRecyclable(false);
            String smsText = promoItem.getTitle();

            if (((HeaderViewHolder) holder).messageText != null) {
                ((HeaderViewHolder) holder).messageText.setText(smsText);
            }
            // A headline with exactly one comma uses only the part after it as the time. Anything
            // else passes the whole headline on.
            String[] arr = promoItem.getHeadline().split(",");
            String time = promoItem.getHeadline();
            if (arr.length == 2) {
                time = arr[1];
            }

            // formatTime reads text starting with an hour and minutes, for example "14:05".
            time = formatTime(time);
            ((HeaderViewHolder) holder).timeText.setText(time);
            ((HeaderViewHolder) holder).nameText.setText(promoItem.getImagePath());

            Date date = null;
            try {
                date = new SimpleDateFormat("yyyy MM dd, HH:mm:ss").parse(promoItem.getHeadline());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


    private HeaderItemClickListener listener;

    public void setOnItemClickListener(HeaderItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Converts 24-hour "H:mm" text to 12-hour "K:mm a". For example, "14:05" gives "2:05 PM" and
     * "12:30" gives "0:30 PM", because K counts hours 0 to 11. The AM/PM marker follows the
     * default locale. Text that doesn't start with an hour and minutes is returned as it is.
     */
    public String formatTime(String OldTime) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("H:mm");

        Date date = null;
        try {
            date = inputFormat.parse(OldTime);
        } catch (ParseException e) {
            Log.d("ParseException", "getTime_con:   " + e.getMessage());
            e.printStackTrace();
        }
        if (date == null) return OldTime;
        SimpleDateFormat outputFormat = new SimpleDateFormat("K:mm a");

        String newTime = outputFormat.format(date);
        return newTime;
    }

    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.clogs_hat_item_adaptr, parent, false);
        return new HeaderViewHolder(view);

    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView messageText;
        private TextView nameText;
        private TextView timeText;


        HeaderViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.tv_smsText);
            nameText = itemView.findViewById(R.id.name_detail);
            timeText = itemView.findViewById(R.id.tv_time312);
           itemView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   if (listener == null || getAdapterPosition() == RecyclerView.NO_POSITION) return;
                   listener.onItemClick(itemView, getAdapterPosition(), getAdapter().items.get(getAdapterPosition()));
               }
           });

        }

        final MessageSelectionAdapter getAdapter() {
            return MessageSelectionAdapter.this;
        }

    }

    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        /**
         * Called when action mode is being created from it's inception.
         * To initialize the menu items or other things at the start of action
         * mode, this is the method to override.
         *
         * @param mode the action mode that is going to be displayed
         * @param menu the menu for it as requested via {@link ActionMode#getMenu()}
         * @return true to display the action mode, false to suppress it entirely
         */
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_multi_select, menu);
            return true;
        }

        /**
         * Called to refresh an action mode's action menu whenever it is invalidated.
         *
         * @param mode ActionMode being prepared for display
         * @param menu Menu used to populate action buttons
         * @return true if the menu or action mode was updated, false otherwise.
         */
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        /**
         * Called to report a user click on an action button.
         *
         * @param mode The current ActionMode
         * @param item The item that was clicked
         * @return true if this callback handled the event, false if the standard MenuItem invocation should continue.
         */
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        /**
         * Called when an action mode is about to be exited and destroyed.
         *
         * @param mode The current ActionMode being destroyed
         */
        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    };

    public interface HeaderItemClickListener {
        void onItemClick(View itemView, int position, PromoItem promoItem);
    }

    /**
     * Each item is unselected unless the item after it is a deleted-message placeholder, in which
     * case it is selected. Lists with fewer than two items are left as they are but still redrawn.
     */
    public void markDeletedMessages() {
        if (items.size() > 1) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getTitle().equals("This message was deleted")) {
                    // Cleared like the other items before step i+1 runs, so a placeholder at i+1
                    // still selects it.
                    items.get(i).setSelected(false);
                    if (i > 0) {
                        items.get(i - 1).setSelected(true);
                    }
                }
                else {
                    // This clears item i before step i+1 runs, so a placeholder at i+1 still
                    // leaves item i selected.
                    items.get(i).setSelected(false);

                }
            }
        }
        notifyDataSetChanged();
    }

}
