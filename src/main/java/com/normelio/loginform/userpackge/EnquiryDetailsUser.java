/*
 * Builds a two-page ViewPager from Dashboard's ViewPagerAdapeter, enquiries and then service
 * requests, and lets the TabLayout take its tabs from the pager; the up arrow finishes the screen.
 */
package com.normelio.loginform.userpackge;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.normelio.loginform.Dashboard;
import com.normelio.loginform.R;

/**
 * The signed-in user's own enquiries and service requests, in two tabs.
 */
public class EnquiryDetailsUser extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_details_user);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Details");
        ViewPager viewPager = findViewById(R.id.container_user);
        Dashboard.ViewPagerAdapeter adapter = new Dashboard.ViewPagerAdapeter(getSupportFragmentManager());
        // The tests rely on this add order as the page order: enquiries on page 0 and service
        // requests on page 1.
        adapter.addFrag(new EnquiryFromFragment());
        adapter.addFrag(new ServiceFormfragment());
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.tab_user);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only home finishes the screen; every item still goes to the superclass, and its result
        // is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
