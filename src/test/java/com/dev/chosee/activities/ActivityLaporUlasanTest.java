package com.dev.chosee.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.Toolbar;

import com.dev.chosee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityLaporUlasanTest {

    @Test
    public void seventhReasonShowsTheTextBoxAndAnotherHidesIt() {
        Intent intent = new Intent().putExtra("ulasan_id", 5);
        ActivityLaporUlasan activity = Robolectric.buildActivity(ActivityLaporUlasan.class, intent).setup().get();
        View box = activity.findViewById(R.id.linearalasan);

        assertEquals("Laporkan Penilaian Ini", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(View.GONE, box.getVisibility());
        ((CheckBox) activity.findViewById(R.id.lapor7)).performClick();
        assertEquals(View.VISIBLE, box.getVisibility());
        ((CheckBox) activity.findViewById(R.id.lapor2)).performClick();
        assertEquals(View.GONE, box.getVisibility());
    }
}
