/*
 * Lists notifications in a RecyclerView with a title, detail text and a reformatted time, and
 * narrows them by a case-insensitive search on the detail text. getFilter replaces
 * notifListFiltered, which binding and counting read, while notifList keeps the full set. A tap on
 * a row's menu frame opens a screen chosen by the notification's menu code, and for codes "1" to
 * "3" its level picks between two screens. A tap on the row itself sends the notification to the
 * listener.
 */
package com.dev.chosee.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.chosee.R;
import com.dev.chosee.activities.ActivityDataReseller;
import com.dev.chosee.activities.ActivityOrder;
import com.dev.chosee.activities.ActivityOrder2;
import com.dev.chosee.activities.ActivityTarik;
import com.dev.chosee.activities.ActivityTarik2;
import com.dev.chosee.activities.ActivityTutorial;
import com.dev.chosee.models.Notif;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecyclerAdapterNotif extends RecyclerView.Adapter<RecyclerAdapterNotif.MyViewHolder> implements Filterable {


    private Context context;
    /**
     * The full notification set handed to the constructor; each search filters this list, not the
     * current result.
     */
    private List<Notif> notifList;
    /**
     * The rows on screen, indexed by binding, counting and row taps.
     */
    private List<Notif> notifListFiltered;
    private ContactsAdapterListener listener;



    @Override
    public Filter getFilter() {
        // Android runs performFiltering on a worker thread and publishResults on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Notif> shownList;
                // An empty query shows the whole source list itself.
                if (charString.isEmpty()) {
                    shownList = notifList;
                } else {
                    List<Notif> filteredList = new ArrayList<>();
                    for (Notif row : notifList) {

                        // Lower-cases both sides, so the query "paid" keeps a notification whose
                        // detail reads "Order PAID".
                        if (row.getNotif_info_detail().toLowerCase().contains(charString.toLowerCase())) {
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
                // The shown list is swapped only here, then every row is rebound.
                notifListFiltered = (ArrayList<Notif>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface ContactsAdapterListener {
        void onContactSelected(Notif contact);

    }

    public RecyclerAdapterNotif(Context context, List<Notif> notifList, ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.notifList = notifList;
        // Both fields start as the caller's list until a filter result replaces the shown one.
        this.notifListFiltered = notifList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notif, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Notif notif = notifListFiltered.get(position);
        holder.info.setText(notif.getNotif_info());

        holder.info_detail.setText(notif.getNotif_info_detail());


        //date time
        String date = notif.getNotif_datetime();
        // Incoming times use "yyyy-MM-dd HH:mm:ss" and are shown as "dd-MM-yyyy HH:mm". Day and
        // year swap places and seconds are dropped, so 13:05:42 shows as 13:05. A time in any
        // other form is shown as it came.
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Stays null when parsing fails, which the choice below uses to fall back to the raw text.
        Date parsedDate = null;
        try {
            parsedDate = originalFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Both formats use the device's default time zone, so the hour is carried over unchanged
        // and only the layout changes.
        DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        String formattedDate = parsedDate == null ? date : targetFormat.format(parsedDate);
        holder.date_time.setText(formattedDate);

        // Each menu code is checked in its own if, and a code other than "1" to "5" opens nothing.
        holder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //order
                String menu = notif.getNotif_menu();
                int lvl = notif.getNotif_lvl();
                //selesai
                if (menu.equals("1")) {
                    // A level above 0 opens ActivityOrder2 and 0 or below opens ActivityOrder,
                    // both given the same orderlist_id and orderlist_name extras.
                    if (lvl > 0) {
                        Intent intent = new Intent(v.getContext(), ActivityOrder2.class);

                        intent.putExtra("orderlist_id", "2");
                        intent.putExtra("orderlist_name", "Selesai");

                        context.startActivity(intent);

                    } else {

                        Intent intent = new Intent(v.getContext(), ActivityOrder.class);

                        intent.putExtra("orderlist_id", "2");
                        intent.putExtra("orderlist_name", "Selesai");

                        context.startActivity(intent);
                    }
                }


                //Barang ditolak
                if (menu.equals("2")) {
                    // Same level split as code "1", but with orderlist_id "3" and its own name.
                    if (lvl > 0) {
                        Intent intent = new Intent(v.getContext(), ActivityOrder2.class);

                        intent.putExtra("orderlist_id", "3");
                        intent.putExtra("orderlist_name", "Pembeli menolak (COD)");

                        context.startActivity(intent);

                    } else {

                        Intent intent = new Intent(v.getContext(), ActivityOrder.class);

                        intent.putExtra("orderlist_id", "3");
                        intent.putExtra("orderlist_name", "Pembeli menolak (COD)");


                        context.startActivity(intent);
                    }
                }


                //Transaksi
                if (menu.equals("3")) {
                    // Level above 0 opens ActivityTarik2, otherwise ActivityTarik; neither gets
                    // extras.
                    if (lvl > 0) {
                        Intent intent = new Intent(v.getContext(), ActivityTarik2.class);

                        context.startActivity(intent);

                    } else {

                        Intent intent = new Intent(v.getContext(), ActivityTarik.class);

                        context.startActivity(intent);
                    }

                }

                //Data reseller
                if (menu.equals("4")) {
                    // Codes "4" and "5" open a single screen whatever the level.
                    Intent intent = new Intent(v.getContext(), ActivityDataReseller.class);

                    context.startActivity(intent);

                }
                //Tutorial
                if (menu.equals("5")) {
                    Intent intent = new Intent(v.getContext(), ActivityTutorial.class);

                    context.startActivity(intent);

                }


            }


        });


    }

    @Override
    public int getItemCount() {
        return notifListFiltered.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView info, date_time,info_detail;
        public ImageView image;
        private AppCompatRatingBar ratingbar;
        public FrameLayout menu;

        public MyViewHolder(View view) {
            super(view);
            info = (TextView) view.findViewById(R.id.info);
            menu = (FrameLayout) view.findViewById(R.id.menu);
            date_time = (TextView) view.findViewById(R.id.date);
            info_detail = (TextView) view.findViewById(R.id.info_detail);


            // A tap on the whole item, outside the menu frame's own handler, sends the
            // notification at the holder's current position; taps with no adapter position are
            // ignored.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // send selected contact in callback
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onContactSelected(notifListFiltered.get(getAdapterPosition()));
                }
            });
        }
    }


}
