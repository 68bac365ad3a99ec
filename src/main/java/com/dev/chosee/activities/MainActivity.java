/*
 * Inflates activity_main and adds a FragmentHomeToko into R.id.container on the first creation
 * only. getMyData() rebuilds a Bundle from the stored session each time it is called.
 */
package com.dev.chosee.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dev.chosee.R;
import com.dev.chosee.fragments.FragmentHomeToko;

import java.util.HashMap;

/**
 * Launcher screen: hosts FragmentHomeToko and hands it the session values through getMyData().
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // After recreation, the fragment manager restores the fragment it already holds, so adding
        // it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, FragmentHomeToko.newInstance())
                    .commit();
        }
    }

    /**
     * Reads the session anew on each call, so it reflects the latest createSession or _logout.
     * Missing keys give null, except val2, which gets "0" from getUserDetail.
     */
    public Bundle getMyData() {
        HashMap<String, String> user = new SessionManager(this).getUserDetail();
        Bundle bundle = new Bundle();
        bundle.putString("val1", user.get(SessionManager.ID));
        bundle.putString("val2", user.get(SessionManager.UPLINE));
        bundle.putString("lvl", user.get(SessionManager.LVL));
        bundle.putString("email", user.get(SessionManager.EMAIL));
        bundle.putString("pass", user.get(SessionManager.PASS));
        return bundle;
    }
}
