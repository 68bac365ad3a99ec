/*
 * Shows a seller's orders in a RecyclerView, inflating one item_order row per Order. Each row
 * shows the customer, the order lines with amounts in German-style number format, the address and
 * a rounded product image. Each row also gets two action labels whose clicks start activities
 * chosen by the order's status string. Rows, counts and clicks all read orderListFiltered.
 * getFilter swaps that list for orders whose name matches the query, taken from the full
 * orderList. Both lists start as the same object passed to the constructor, and a row click hands
 * its Order to the ContactsAdapterListener.
 */
package com.dev.chosee.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.chosee.R;
import com.dev.chosee.activities.ActivityOrdercancel;
import com.dev.chosee.activities.ActivityPengembalian;
import com.dev.chosee.activities.ActivityPengembalian1;
import com.dev.chosee.activities.ActivityPengembalian2;
import com.dev.chosee.activities.ActivityTrackingSeller;
import com.dev.chosee.activities.ActivityTransfer;
import com.dev.chosee.activities.ActivityTransfer1;
import com.dev.chosee.models.Order;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecyclerAdapterOrderSeller extends RecyclerView.Adapter<RecyclerAdapterOrderSeller.MyViewHolder> implements Filterable {

    private Context context;
    /**
     * orderList is the caller's full list, kept by reference, and is only read, by the filter.
     * orderListFiltered is the list the adapter displays and can be swapped by publishResults.
     */
    private List<Order> orderList;
    private List<Order> orderListFiltered;
    private RecyclerAdapterOrderSeller.ContactsAdapterListener listener;
    /**
     * Overwritten on every bind with the current order's resi and read straight after, so it only
     * holds the value from the most recently bound row.
     */
    String resi;

    /**
     * Inner rather than static so the click handler can reach the adapter's listener and its
     * current orderListFiltered.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, phone, code, address, date_time, orderall , wa, tracking, resi, batal;
        public ImageView image;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            image = view.findViewById(R.id.image);
            orderall =  view.findViewById(R.id.orderall);
            address =  view.findViewById(R.id.address);
            wa =  view.findViewById(R.id.wa);
            batal =  view.findViewById(R.id.pengembalian);
            date_time =  view.findViewById(R.id.date_time);
            code =  view.findViewById(R.id.code);

            // The position is read at click time, not bind time, so the row reports the Order it
            // shows now after moves or a new filter. NO_POSITION means the row is being removed or
            // not yet laid out. The listener must be non-null.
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

    /**
     * The list is stored, not copied, so changes the caller makes to it appear after a notify
     * call. An empty query also brings back this same object.
     */
    public RecyclerAdapterOrderSeller(Context context, List<Order> orderList, RecyclerAdapterOrderSeller.ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.orderList = orderList;
        this.orderListFiltered = orderList;
    }

    @NonNull
    @Override
    public RecyclerAdapterOrderSeller.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while leaving attachment to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order, parent, false);

        return new RecyclerAdapterOrderSeller.MyViewHolder(itemView);
    }

    @SuppressLint({"NewApi", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerAdapterOrderSeller.MyViewHolder holder, int position) {
        // position indexes the filtered list, which is the one getItemCount reports, so it always
        // matches what is on screen.
        final Order order = orderListFiltered.get(position);
        holder.name.setText(order.getOrder_name() + " - " + order.getOrder_phone());
        holder.orderall.setText(order.getOrder_orderlist());
        // Locale.GERMAN groups thousands with dots, and ".0f" rounds to a whole number. For
        // example, 1234567.6 becomes "1.234.568".
        String total_fee = String.format(Locale.GERMAN,"%1$,.0f",order.getOrder_fee());
        String fee = String.format(Locale.GERMAN,"%1$,.0f",(order.getOrder_fee() - order.getOrder_fee_reseller()));
        String fee_reseller = String.format(Locale.GERMAN,"%1$,.0f",order.getOrder_fee_reseller());
        String fee_paidin = String.format(Locale.GERMAN,"%1$,.0f",Double.valueOf(order.getOrder_fee_paidin()));
        String pesanan = String.format(Locale.GERMAN,"%1$,.0f",Double.valueOf(order.getOrder_total()));
        String ongkir = String.format(Locale.GERMAN,"%1$,.0f",Double.valueOf(order.getOrder_ongkir()));
        String total_pembayaran = String.format(Locale.GERMAN,"%1$,.0f",Double.valueOf(order.getOrder_price()));

        // getOrder_upline() must not be null, as equals is called on it. Either way, the text
        // shape depends on whether the formatted ongkir string is "0". Because of rounding, any
        // ongkir under 0.5 also counts as zero: 0.3 formats to "0" and gives the short two-line
        // form.
        if(order.getOrder_upline().equals("0")) {
            if (ongkir.equals("0")){
                holder.orderall.setText(order.getOrder_orderlistinfo()
                        + "Total : Rp " + pesanan +"\n" +
                        "Komisi Paidin : Rp " + fee_paidin);
            }else{
                // Long form: Total and Komisi Paidin share one line, then Ongkir, then Total
                // Pembayaran. getOrder_orderlistinfo() is prefixed with no separator, so any line
                // break before "Total" has to come from that text.
                holder.orderall.setText(order.getOrder_orderlistinfo()
                        + "Total : Rp " + pesanan +", Komisi Paidin : Rp " + fee_paidin + "\n" +
                        "Ongkir : Rp " + ongkir + "\n" +
                        "Total Pembayaran : Rp " + total_pembayaran);
            }
        }else{
            if (ongkir.equals("0")){
                holder.orderall.setText(order.getOrder_orderlistinfo()
                        + "Total : Rp " + pesanan +"\n" +
                        "Komisi Paidin : Rp " + fee_paidin);
            }else{
                holder.orderall.setText(order.getOrder_orderlistinfo()
                        + "Total : Rp " + pesanan +", Komisi Paidin : Rp " + fee_paidin + "\n" +
                        "Ongkir : Rp " + ongkir + "\n" +
                        "Total Pembayaran : Rp " + total_pembayaran);
            }
        }

        holder.code.setText("NO. PESANAN : " +order.getOrder_code_shopee());
        holder.date_time.setText(order.getOrder_date_time());
        holder.address.setText("Alamat : \n" +order.getOrder_address()+", " + order.getOrder_kec() + " - " + order.getOrder_kota());


        // The status is copied into final locals so the anonymous click listeners below can
        // capture it. It is frozen at bind time, and a null status fails at its first equals.
        final String order_status = order.getOrder_status();
        final String batal = order.getOrder_status();

        if(batal.equals("0")){

        }
        if(batal.equals("1")){

        }
        if(batal.equals("2")){

        }
        if(batal.equals("5")){

        }
        if(batal.equals("6")){

        }
        if(batal.equals("7")){

        }
        // Statuses 8 and 9 relabel the button. Every other status shows the layout's "BATAL", set
        // again here because a recycled view still carries the label of its last order.
        holder.batal.setText("BATAL");
        if(batal.equals("8")){
            holder.batal.setText("PENGEMBALIAN");
        }
        if(batal.equals("9")){
            holder.batal.setText("PENGEMBALIAN");
        }




        if(order_status.equals("0")){

        }
        if(order_status.equals("1")){

        }
        if(order_status.equals("3")){

        }

        // A new listener is set on every bind, replacing the one from the recycled row's previous
        // order.
        holder.wa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getOrder_resi() must be non-null. A resi of "0" makes the click do nothing. Any
                // other resi opens ActivityTrackingSeller with the order's id and code.
                if (order.getOrder_resi().equals("0")){
                }else {
                    if (batal.equals("1")){
                        Intent intent = new Intent(view.getContext(), ActivityTrackingSeller.class);
                        intent.putExtra("id",order.getOrder_id());
                        intent.putExtra("code",order.getOrder_code());
                        // The intent has no new-task flag, so the constructor's context needs to
                        // be one that can start activities directly, such as an Activity.
                        context.startActivity(intent);

                    }else{
                        Intent intent = new Intent(view.getContext(), ActivityTrackingSeller.class);
                        intent.putExtra("id",order.getOrder_id());
                        intent.putExtra("code",order.getOrder_code());
                        context.startActivity(intent);
                    }
                }
            }
        });




        resi = order.getOrder_resi();
        // Only an empty resi blanks the label. Any other value, "0" included, shows "TRACKING".
        if(resi.length() == 0){
            holder.wa.setText("");
        }else{
            holder.wa.setText("TRACKING");
        }


        // The click routes on the status captured at bind. Status 0 goes to ActivityOrdercancel, 1
        // and 2 to ActivityPengembalian, 5 to ActivityTransfer, and 6 and 7 to ActivityTransfer1.
        // Status 8 goes to ActivityPengembalian1 and 9 to ActivityPengembalian2. The checks are
        // separate ifs, but a string equals at most one value, so at most one activity starts, and
        // any other status does nothing.
        holder.batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(batal.equals("0")){
                    // Only status 0 sends name, code and the order-line text along with the id.
                    // The other targets get the id alone.
                    Intent intent = new Intent(view.getContext(), ActivityOrdercancel.class);
                    intent.putExtra("id",order.getOrder_id());
                    intent.putExtra("name",order.getOrder_name());
                    intent.putExtra("code",order.getOrder_code());
                    intent.putExtra("pesanan",order.getOrder_orderlistinfo());
                    context.startActivity(intent);

                }
                if(batal.equals("1")){
                    Intent intent = new Intent(view.getContext(), ActivityPengembalian.class);
                    intent.putExtra("id",order.getOrder_id());
                    context.startActivity(intent);

                }
                if(batal.equals("2")){
                    Intent intent = new Intent(view.getContext(), ActivityPengembalian.class);
                    intent.putExtra("id",order.getOrder_id());
                    context.startActivity(intent);

                }
                if(batal.equals("5")){
                    Intent intent = new Intent(view.getContext(), ActivityTransfer.class);
                    intent.putExtra("id",order.getOrder_id());
                    context.startActivity(intent);

                }
                if(batal.equals("6")){
                    Intent intent = new Intent(view.getContext(), ActivityTransfer1.class);
                    intent.putExtra("id",order.getOrder_id());
                    context.startActivity(intent);

                }
                if(batal.equals("7")){
                    Intent intent = new Intent(view.getContext(), ActivityTransfer1.class);
                    intent.putExtra("id",order.getOrder_id());
                    context.startActivity(intent);

                }
                if(batal.equals("8")){
                    Intent intent = new Intent(view.getContext(), ActivityPengembalian1.class);
                    intent.putExtra("id",order.getOrder_id());
                    context.startActivity(intent);

                }
                if(batal.equals("9")){
                    Intent intent = new Intent(view.getContext(), ActivityPengembalian2.class);
                    intent.putExtra("id",order.getOrder_id());
                    context.startActivity(intent);

                }

            }
        });

        // Built anew on each bind, with 6dp corners. oval(false) rounds the corners instead of
        // clipping the image to an ellipse.
        Transformation transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(6)
                .oval(false)
                .build();

        // The image name is appended to a fixed upload path. Picasso shows ic_loading until the
        // image arrives, then resizes and center-crops it to 250×250 pixels before rounding its
        // corners.
        Picasso.with(context).load("http://app.shop.example/app1/upload/product/"+order.getOrder_image())
                .placeholder(R.drawable.ic_loading)
                .resize(250, 250)
                .centerCrop()
                .transform(transformation)
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return orderListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // performFiltering runs off the main thread and publishResults on it, so only
        // publishResults touches the adapter's list and notifies the view.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query must not be null, as toString is called on it.
                String charString = charSequence.toString();
                List<Order> shownList;
                if (charString.isEmpty()) {
                    // An empty query returns the full list object itself, not a copy, which undoes
                    // any earlier filter.
                    shownList = orderList;
                } else {
                    List<Order> filteredList = new ArrayList<>();
                    for (Order row : orderList) {
                        // Case-insensitive substring match on the order name: the query "ab" keeps
                        // both "Cab" and "ABC". getOrder_name() must not be null for any row.
                        if (row.getOrder_name().toLowerCase().contains(charString.toLowerCase())) {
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
                // The cast requires an ArrayList. The filtered case always builds one, but the
                // empty query hands back the constructor's list, so that list needs to be an
                // ArrayList too.
                orderListFiltered = (ArrayList<Order>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface ContactsAdapterListener {
        void onContactSelected(Order contact);
    }
}
