/*
 * Lists orders in a RecyclerView, each showing its info text with the destination city, its order
 * code and a product image fetched with Picasso, and narrows the rows by a case-insensitive search
 * on the order info. getFilter replaces orderListFiltered, which getItemCount and onBindViewHolder
 * read, while orderList keeps the full set. A tap on a row hands that row's Order to the listener.
 */
package com.dev.chosee.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dev.chosee.R;
import com.dev.chosee.models.Order;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

public class  RecyclerAdapterLastOrder extends RecyclerView.Adapter<RecyclerAdapterLastOrder.MyViewHolder> implements Filterable {

    private Context context;
    /**
     * The full list passed to the constructor; searches always start from it, so clearing the
     * query brings every order back.
     */
    private List<Order> orderList;
    /**
     * The rows on screen; binding, counting and row taps all index this list.
     */
    private List<Order> orderListFiltered;
    private ContactsAdapterListener listener;


   String resi;



    @Override
    public Filter getFilter() {
        // Android runs performFiltering off the main thread and publishResults on it, so the shown
        // list changes only in the second step.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Order> shownList;
                // An empty query shows the full list object itself rather than a copy.
                if (charString.isEmpty()) {
                    shownList = orderList;
                } else {
                    List<Order> filteredList = new ArrayList<>();
                    for (Order row : orderList) {

                        // Both sides are lower-cased before the substring test, so the query "box"
                        // keeps an order whose info reads "Gift BOX x2".
                        if (row.getOrder_orderlistinfo().toLowerCase().contains(charString.toLowerCase())) {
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
                orderListFiltered = (ArrayList<Order>) filterResults.values;
                // Rebinds every row so the new result set replaces the old one on screen.
                notifyDataSetChanged();
            }
        };
    }

    public interface ContactsAdapterListener {
        void onContactSelected(Order contact);

    }

    public RecyclerAdapterLastOrder(Context context, List<Order> orderList, ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.orderList = orderList;
        // Both fields start as the caller's list until the first filter result arrives.
        this.orderListFiltered = orderList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_lastorder, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Order order = orderListFiltered.get(position);
        // This text is replaced straight away by the info-and-city text set below.
        holder.orderall.setText(order.getOrder_orderlist());





        // Both branches set the same text, so the row reads the order info, then the label line,
        // then the city on the line after.
        if (order.getOrder_upline().equals("0")) {
            holder.orderall.setText(order.getOrder_orderlistinfo()+ "\nKota tujuan : \n" + order.getOrder_kota());

        }else{
            holder.orderall.setText(order.getOrder_orderlistinfo()+ "\nKota tujuan : \n" + order.getOrder_kota());
        }




        holder.code.setText("CODE PESANAN : " + order.getOrder_code());



        // Rounds the loaded image's corners by 6 dp while keeping it rectangular.
        Transformation transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(6)
                .oval(false)
                .build();

        // The URL is the product upload path with the order's image name appended; the placeholder
        // shows while loading, and centerCrop needs the resize to 250 by 250 before it, or Picasso
        // throws.
        Picasso.with(context)
                .load("http://app.example/app1/upload/product/" + order.getOrder_image())
                .placeholder(R.drawable.ic_loading)
                .resize(250, 250).
                centerCrop()
                .transform(transformation)
                .into(holder.image);


    }



    @Override
    public int getItemCount() {
        return orderListFiltered.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, phone, address, wa, batal, date_time, orderall, resi, code,tracking;
        public ImageView image;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            image = (ImageView) view.findViewById(R.id.image);
            orderall = (TextView) view.findViewById(R.id.orderall);
            address = (TextView) view.findViewById(R.id.address);
            wa = (TextView) view.findViewById(R.id.wa);
            batal = (TextView) view.findViewById(R.id.pengembalian);


            code = (TextView) view.findViewById(R.id.code);


            // Taps whose holder has no adapter position, such as during removal, are ignored;
            // otherwise the order at the current position is sent.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // send selected contact in callback
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onContactSelected(orderListFiltered.get(getAdapterPosition()));
                }
            });
        }
    }


}
