/*
 * Hosts the signed-in home screen: a toolbar with a navigation drawer and a two-tab pager showing
 * the enquiry and service count fragments. onCreate builds the pager, fills the drawer header from
 * the locally stored session row in DatabaseHelper, and registers this activity for drawer clicks.
 * Drawer items open the enquiry, service and report screens. Both logout paths delete the session
 * row and return to MainActivity, which then shows the login form instead of skipping ahead.
 */
package com.normelio.loginform;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.normelio.loginform.admindashboard.CountModel;
import com.normelio.loginform.admindashboard.CountServiceModel;
import com.normelio.loginform.admindashboard.EnquiryDetailTwo;
import com.normelio.loginform.admindashboard.FragementServiceCount;
import com.normelio.loginform.admindashboard.FragmentEnquiryCount;
import com.normelio.loginform.admindashboard.ServiceDetailsTwo;
import com.normelio.loginform.myactivity.ReportForm;
import com.normelio.loginform.userpackge.EnquiryDetailsUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Dashboard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    TabLayout tabLayout;
    ViewPager viewPager;
    TextView emailtxt;
    View headerView;
    Button dashboard_logout;
    ApiInterface apiInterface;
    List<CountModel> list;
    List<CountServiceModel> listOne;
     static  Integer Enquiry_button_Status;
    @Override
   protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tabLayout=findViewById(R.id.tab);
        viewPager=findViewById(R.id.container);
        // The TabLayout is linked before setupViewPager assigns the adapter; it listens for the
        // adapter being set and builds its two tabs from getPageTitle at that point.
        tabLayout.setupWithViewPager(viewPager);
        setupViewPager(viewPager);

        apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        NavigationView navigationView = findViewById(R.id.nav_view);
        headerView= navigationView.getHeaderView(0);
        emailtxt = headerView.findViewById(R.id.email_textView);

        // Assumes a session row exists, as written by MainActivity after login. The cursor is
        // moved to its first row without a check, and column index 2 follows the column order of
        // the create statement in DatabaseHelper.
        DatabaseHelper databaseHelper=new DatabaseHelper(this);
        Cursor cursor=databaseHelper.selectdata("name");
        cursor.moveToNext();
        String email=cursor.getString(2);
        cursor.close();
        emailtxt.setText(email);
        emailtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Dashboard.this, EnquiryDetailsUser.class);

                startActivity(intent);
            }
        });


        dashboard_logout=findViewById(R.id.dashbordlogout);


        // The toggle ties the drawer to the toolbar's navigation icon; syncState sets the icon to
        // match the drawer's current open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Fragment order defines the tab order: position 0 is the enquiry count and position 1 the
     * service count, matching the titles in ViewPagerAdapeter.getPageTitle.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapeter adapter = new ViewPagerAdapeter(getSupportFragmentManager());
        adapter.addFrag(new FragmentEnquiryCount());
        adapter.addFrag(new FragementServiceCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Logout removes the stored row whose id is in column 0, which is the server user id saved
        // at login. With the table empty, MainActivity no longer jumps to SplashScreen on start.
        if (id==R.id.logoutbtn) {
            DatabaseHelper helper = new DatabaseHelper(this);
            Cursor cursor = helper.displayData();
            cursor.moveToNext();
            String userId = cursor.getString(0);
            cursor.close();
            helper.deleteRecord(userId);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);

            // finish removes the dashboard, so Back from the login form does not return to it.
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            Intent intent=new Intent(this, EnquiryDetailTwo.class);
            startActivity(intent);
        } else if (id == R.id.nav_gallery) {
            Intent intent=new Intent(this, ServiceDetailsTwo.class);
            startActivity(intent);


        } else if (id==R.id.nav_slideshow) {
            Intent intent=new Intent(this,ReportForm.class);
            startActivity(intent);


        } else if (id == R.id.nav_share) {

        } else if (id == R.id.dashbordlogout) {
            // Drawer logout repeats the options-menu logout: it deletes the session row, opens
            // MainActivity and finishes.
            DatabaseHelper helper = new DatabaseHelper(this);
            Cursor cursor = helper.displayData();
            cursor.moveToNext();
            String userId = cursor.getString(0);
            cursor.close();
            helper.deleteRecord(userId);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }


        // The drawer is closed after every item, including ones that started another activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;

    }

    /**
     * Keeps fragments in the order addFrag was called. FragmentPagerAdapter holds created
     * fragments in the FragmentManager, so getItem is only asked for a page the first time that
     * page is needed.
     */
    public static class ViewPagerAdapeter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ViewPagerAdapeter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment){
            mFragmentList.add(fragment);
        }

        /**
         * Titles exist only for positions 0 and 1 and are upper-cased in the device's default
         * locale; any further page gets null.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            Locale locale = Locale.getDefault();
            switch (position) {
                case 0:
                    return "Enquiry Detail".toUpperCase(locale);
                case 1:
                    return "Service Detail".toUpperCase(locale);
            }
            return null;
        }


    }
}
