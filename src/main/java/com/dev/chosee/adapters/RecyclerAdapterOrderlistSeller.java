/*
 * Lists order categories for a seller in a RecyclerView, reusing the item_orderlist layout without
 * an icon. Each row shows a name, a count with a localized items label, and for two category ids a
 * fee total. orderlistListFiltered feeds the rows, the count and the clicks. It starts as the
 * caller's list, and getFilter swaps it for name matches. A row click passes its Orderlist to the
 * listener's onContactSelected.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.chosee.R;
import com.dev.chosee.models.Orderlist;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecyclerAdapterOrderlistSeller extends RecyclerView.Adapter<RecyclerAdapterOrderlistSeller.MyViewHolder> implements Filterable {

    private Context context;
    private List<Orderlist> orderlistList;
    private List<Orderlist> orderlistListFiltered;
    private ContactsAdapterListener listener;

    /**
     * The caller's list is held by reference, not copied. It is read again by the filter whenever
     * the query is empty.
     */
    public RecyclerAdapterOrderlistSeller(Context context, List<Orderlist> orderlistList, ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.orderlistList = orderlistList;
        this.orderlistListFiltered = orderlistList;
    }

    @NonNull
    @Override
    public RecyclerAdapterOrderlistSeller.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_orderlist, parent, false);

        return new RecyclerAdapterOrderlistSeller.MyViewHolder(itemView);
    }

    @SuppressLint({"NewApi", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerAdapterOrderlistSeller.MyViewHolder holder, final int position) {
        // position indexes the filtered list, which is the size getItemCount reports.
        final Orderlist orderlist = orderlistListFiltered.get(position);
        holder.orderlist_name.setText(orderlist.getOrderlist_name());
        // The count is concatenated with the txt_items string resource, so the label follows the
        // device's language.
        holder.order_count.setText(orderlist.getOrder_count() + " " +context.getResources().getString(R.string.txt_items));

        // getOrderlist_id() must not be null. Only ids 1 and 2 show a fee, and the other ids
        // listed get a single space. Any id not named here shows no fee text.
        final String orderlist_id = orderlist.getOrderlist_id();
        // Cleared first so a recycled row does not keep the fee text of its previous category.
        holder.order_count_fee.setText("");
        if(orderlist_id.equals("0")){
            holder.order_count_fee.setText(" ");
        }
        if(orderlist_id.equals("3")){
            holder.order_count_fee.setText(" ");
        }
        if(orderlist_id.equals("4")){
            holder.order_count_fee.setText(" ");
        }
        if(orderlist_id.equals("5")){
            holder.order_count_fee.setText(" ");
        }
        if(orderlist_id.equals("6")){
            holder.order_count_fee.setText(" ");
        }
        if(orderlist_id.equals("7")){
            holder.order_count_fee.setText(" ");
        }
        if(orderlist_id.equals("8")){
            holder.order_count_fee.setText(" ");
        }
        if(orderlist_id.equals("9")){
            holder.order_count_fee.setText(" ");
        }
        if(orderlist_id.equals("10")){
            holder.order_count_fee.setText(" ");
        }
        if(orderlist_id.equals("40")){
            holder.order_count_fee.setText(" ");
        }
        if(orderlist_id.equals("41")){
            holder.order_count_fee.setText(" ");
        }
        if(orderlist_id.equals("42")){
            holder.order_count_fee.setText(" ");
        }
        if(orderlist_id.equals("43")){
            holder.order_count_fee.setText(" ");
        }
        if(orderlist_id.equals("44")){
            holder.order_count_fee.setText(" ");
        }

        // The fee is turned into a Double and shown with German grouping and no decimals. A fee of
        // 15000 becomes "15.000", so the row reads "<sum> : Rp 15.000".
        if(orderlist_id.equals("1")){
            String total_fee_order = String.format(Locale.GERMAN,"%1$,.0f",Double.valueOf(orderlist.getOrder_count_fee()));
            holder.order_count_fee.setText(orderlist.getOrderlist_sum() + " : Rp " +total_fee_order);
        }
        if(orderlist_id.equals("2")){
            String total_fee_order = String.format(Locale.GERMAN,"%1$,.0f",Double.valueOf(orderlist.getOrder_count_fee()));
            holder.order_count_fee.setText(orderlist.getOrderlist_sum() + " : Rp " +total_fee_order);
        }

    }



    @Override
    public int getItemCount() {
        return orderlistListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // An empty query restores the full list. Otherwise the filter keeps names containing the
        // query, ignoring case, so names and the query must not be null.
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
                // The cast needs an ArrayList, which covers the constructor's list as well when
                // the query is empty.
                orderlistListFiltered = (ArrayList<Orderlist>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The adapter calls only onContactSelected. onCreateView and onCreateOptionsMenu are declared
     * for implementers and are not used here.
     */
    public interface ContactsAdapterListener {

        View onCreateView(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState);

        void onCreateOptionsMenu(Menu menu, MenuInflater inflater);
        void onContactSelected(Orderlist contact);

    }

    /**
     * Unlike the plain order list holder, this one looks up order_count_fee and has no icon,
     * matching what onBindViewHolder fills.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView order_count_fee, orderlist_name, order_count;

        public MyViewHolder(View view) {
            super(view);
            orderlist_name = view.findViewById(R.id.orderlist_name);
            order_count = view.findViewById(R.id.order_count);
            order_count_fee = view.findViewById(R.id.order_count_fee);

            // The position is read when tapped, so the callback gets the row's current item.
            // Removed or unplaced rows are ignored, and the listener must be non-null.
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
