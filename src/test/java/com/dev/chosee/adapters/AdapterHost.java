/*
 * Builds a started ActivityOrder through Robolectric and gives it a single RecyclerView, so
 * adapters can be bound and read as on a device. `show` must run first: it attaches the adapter
 * and lays the list out, and only laid-out rows have view holders for `row` and `text` to read.
 * `filter` and every tap that changes rows must be followed by `layout`, because rebinding happens
 * only on a layout pass. `json` turns a JSON array written with single quotes into model objects
 * through Gson.
 */
package com.dev.chosee.adapters;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.chosee.activities.ActivityOrder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** Plays the missing host screen: a started activity whose content is one RecyclerView. */
final class AdapterHost {

    /**
     * `setup()` drives the activity through create, start and resume, so the activity can take a
     * content view and start other screens.
     */
    final ActivityOrder activity = Robolectric.buildActivity(ActivityOrder.class).setup().get();
    final RecyclerView list = new RecyclerView(activity);

    /** The rows as the backend's JSON array fills them. */
    static <T> List<T> json(String array, Class<T> type) {
        // Swapping every single quote for a double quote lets tests write JSON without escaping.
        // Any apostrophe inside a value becomes a quote too. `getParameterized` rebuilds the
        // `ArrayList<T>` type that erasure would otherwise lose.
        return new Gson().fromJson(array.replace('\'', '"'), TypeToken.getParameterized(ArrayList.class, type).getType());
    }

    AdapterHost show(RecyclerView.Adapter<?> adapter) {
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout();
        return this;
    }

    void layout() {
        // An exact 1080 by 20000 pixel size is tall enough to lay out every row of these small
        // lists. Rows that are not laid out have no view holder, and `row` would then fail.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /** Types the query into the adapter's filter and waits until the result is shown. */
    void filter(String query) {
        AtomicBoolean done = new AtomicBoolean();
        ((Filterable) list.getAdapter()).getFilter().filter(query, count -> done.set(true));
        while (!done.get()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // Lays the list out again so the rows of the new result get bound.
        layout();
    }

    int count() {
        return list.getAdapter().getItemCount();
    }

    View row(int position) {
        // Throws if the position has no laid-out view holder, for example when layout has not run
        // since the data changed.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }
}
