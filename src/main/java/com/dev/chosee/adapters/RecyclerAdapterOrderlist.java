/*
 * Lists order categories in a RecyclerView with one item_orderlist row each, showing a name, a
 * count and an icon fetched by Picasso. The rows read orderlistListFiltered, which starts as the
 * constructor's list. getFilter replaces that list with entries whose name contains the query. A
 * row click passes the Orderlist under it to the listener's onContactSelected.
 */
package com.dev.chosee.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.chosee.R;
import com.dev.chosee.models.Orderlist;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapterOrderlist extends RecyclerView.Adapter<RecyclerAdapterOrderlist.MyViewHolder> implements Filterable {

    private Context context;
    private List<Orderlist> orderlistList;
    private List<Orderlist> orderlistListFiltered;
    private ContactsAdapterListener listener;

    /**
     * Both fields point at the caller's list without copying, so until a filter publishes, the
     * adapter shows exactly that list.
     */
    public RecyclerAdapterOrderlist(Context context, List<Orderlist> orderlistList, ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.orderlistList = orderlistList;
        this.orderlistListFiltered = orderlistList;
    }

    @NonNull
    @Override
    public RecyclerAdapterOrderlist.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_orderlist, parent, false);

        return new RecyclerAdapterOrderlist.MyViewHolder(itemView);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull RecyclerAdapterOrderlist.MyViewHolder holder, final int position) {
        // position indexes the filtered list, the same one getItemCount reports.
        final Orderlist orderlist = orderlistListFiltered.get(position);
        holder.orderlist_name.setText(orderlist.getOrderlist_name());
        holder.order_count.setText(orderlist.getOrder_count());

        // The icon name is appended to a fixed upload path. The image is resized and
        // center-cropped to 250×250 pixels, with ic_loading shown until it loads.
        Picasso.with(context).load("http://app.shop.example/app1/upload/proses/"+orderlist.getOrderlist_icon())
                .placeholder(R.drawable.ic_loading)
                .resize(250, 250)
                .centerCrop()
                .into(holder.orderlist_icon);

    }

    @Override
    public int getItemCount() {
        return orderlistListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // An empty query restores the full list object. Otherwise each name is lower-cased and
        // checked for the lower-cased query as a substring, so names and the query must not be
        // null.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Orderlist> shownList;
                if (charString.isEmpty()) {
                    shownList = orderlistList;
                } else {
                    List<Orderlist> filteredList = new ArrayList<>();
                    for (Orderlist row : orderlistList) {
                        if (row.getOrderlist_name().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    shownList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shownList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast needs an ArrayList, which includes the constructor's list when the
                // query is empty.
                orderlistListFiltered = (ArrayList<Orderlist>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The adapter itself calls only onContactSelected. The other two methods are there for
     * implementers and are never invoked here.
     */
    public interface ContactsAdapterListener {

        View onCreateView(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState);

        void onCreateOptionsMenu(Menu menu, MenuInflater inflater);
        void onContactSelected(Orderlist contact);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView order_count_fee, orderlist_name, order_count;
        public ImageView orderlist_icon;

        public MyViewHolder(View view) {
            super(view);
            orderlist_name = view.findViewById(R.id.orderlist_name);
            order_count = view.findViewById(R.id.order_count);
            orderlist_icon = view.findViewById(R.id.icon);

            // The position is read at click time so it tracks the row's current item. The guard
            // skips rows being removed, and the listener must be non-null.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // send selected contact in callback
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onContactSelected(orderlistListFiltered.get(getAdapterPosition()));
                }
            });


        }
    }
}
