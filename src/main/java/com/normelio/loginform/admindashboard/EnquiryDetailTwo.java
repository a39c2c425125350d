/*
 * Shows enquiry records from the server in a list that can be switched between available and
 * visited, and filtered from a search box in the action bar. onCreate builds the toolbar, the two
 * buttons and the RecyclerView, then requests the visited records at once, so the screen starts
 * filled before any button is pressed. Each of the two buttons sends the request for its set
 * again. Every reply callback clears the one shared list, parses the JSON reply into enquiryModel
 * rows and, when status is 1, binds a new enquiry_Adapter over that same list. The search box
 * filters whichever adapter was bound last, and the menu also leads to the dashboard or logs the
 * user out.
 */
package com.normelio.loginform.admindashboard;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.normelio.loginform.ApiClient;
import com.normelio.loginform.ApiInterface;
import com.normelio.loginform.Dashboard;
import com.normelio.loginform.DatabaseHelper;
import com.normelio.loginform.MainActivity;
import com.normelio.loginform.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so both filter buttons share one onClick, which tells them apart
 * by view id.
 */
public class EnquiryDetailTwo extends AppCompatActivity implements View.OnClickListener {
    ApiInterface apiInterface;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    Button availableenquiry_Btn, visitedenquiry_Btn;
    /**
     * Created once in onCreate and never replaced. Each reply clears and refills this same object,
     * so every adapter made over it sees the current rows.
     */
    List<enquiryModel> list;
    enquiry_Adapter adapter;
    /**
     * Static, so its value is shared with other classes and outlives this activity. Replies set it
     * to 1 after an available request and to 2 after a visited one, and FragmentEnquiryCount also
     * sets it to 2. It changes when the reply arrives, not when the button is tapped.
     */
    static Integer button_Status;
    /**
     * These two flags record which button currently has the highlighted background, so onClick
     * resets only the other one. Both start false, so the first press of either button resets
     * nothing.
     */
    Boolean isOnePressed = false;
    Boolean isSecondPlace = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_detail_two);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // These calls rely on setSupportActionBar having just installed the toolbar. The up arrow
        // they enable arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Enquiry Details");
        availableenquiry_Btn = findViewById(R.id.enquiry_availableBtn);
        visitedenquiry_Btn = findViewById(R.id.enquiry_visitedBtn);
        availableenquiry_Btn.setOnClickListener(this);
        visitedenquiry_Btn.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(this);
        recyclerView = findViewById(R.id.recyclerviewenquiry);
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that changes to the adapter's contents do not change its own size, so
        // it can skip remeasuring itself on each refresh.
        recyclerView.setHasFixedSize(true);

        // The Retrofit service is built once here and reused by both button requests in onClick.
        apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        list = new ArrayList<>();
        // The first load asks for visited records, the same set the visited button requests, and
        // it leaves both highlight flags false.
        Call<ResponseBody> visitedData = apiInterface.getavailablerecord("visited");

        // Retrofit on Android delivers this callback on the main thread, which is why it can touch
        // the list, the adapter and the RecyclerView directly.
        visitedData.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    button_Status = 2;
                    // The clear runs before parsing, so an unparseable response also
                    // leaves the field list empty.
                    list.clear();
                    // Notifying the old adapter right after the clear keeps it from pointing at
                    // rows that no longer exist while the reply is parsed.
                    if (adapter != null) adapter.notifyDataSetChanged();
                    // A reply without a 2xx code is still read and parsed, from its error body.
                    // onFailure only runs when no reply arrives at all.
                    String strResponse = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    Log.d("Anika", strResponse);
                    JSONObject jsonObject = new JSONObject(strResponse);
                    int status = Integer.parseInt( jsonObject.getString("status"));
                    String enquiry = jsonObject.getString("data");
                    // data is parsed as an array before status is checked, so a reply whose data
                    // is not an array throws JSONException here and is only logged, whatever its
                    // status.
                    JSONArray total = new JSONArray(enquiry);
                    // Only status 1 builds a new adapter. For example, status "1" with a
                    // two-element data array gives two rows; status "0" leaves the just-cleared,
                    // empty list on the old adapter, if there is one.
                    if (status == 1) {
                        for (int i = 0; i < total.length(); i++) {
                            enquiryModel enquiryModel = new enquiryModel();
                            JSONObject jsonObject1 = total.getJSONObject(i);
                            // getString throws JSONException when any of these six keys is
                            // missing, which ends the loop. Rows added before that element stay in
                            // the list, but no new adapter is bound.
                            String enquiry_id = jsonObject1.getString("enquiry_id");
                            String enquiry_date = jsonObject1.getString("enquiry_date");
                            String enquiry_productdetails = jsonObject1.getString("enquiry_productdetails");
                            String enquiry_productquantity = jsonObject1.getString("enquiry_productquantity");
                            String user_name = jsonObject1.getString("user_name");
                            String enquiry_staus = jsonObject1.getString("enquiry_staus");
                            enquiryModel.setEnquiry_id(enquiry_id);
                            enquiryModel.setEnquiry_date(enquiry_date);
                            enquiryModel.setEnquiry_productdetails(enquiry_productdetails);
                            enquiryModel.setEnquiry_productquantity(enquiry_productquantity);
                            enquiryModel.setUser_name(user_name);
                            enquiryModel.setEnquiry_staus(enquiry_staus);
                            EnquiryDetailTwo.this.list.add(enquiryModel);
                            Log.d("Anika", EnquiryDetailTwo.this.list.toString());
                        }
                        // A new adapter is made over the same list object each time, so any filter
                        // applied to the previous adapter is not carried over.
                        EnquiryDetailTwo.this.adapter = new enquiry_Adapter(EnquiryDetailTwo.this, EnquiryDetailTwo.this.list);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    Log.d("Anika", "Error " + e);
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Shown only when the request fails without a reply, such as with no network. The
                // text is the throwable's string form.
                Toast.makeText(EnquiryDetailTwo.this, "" + t, Toast.LENGTH_SHORT).show();
            }
        });
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // The up arrow only finishes. Without a return here, the call still falls through to the
        // super implementation at the end.
        if(id == android.R.id.home){
            finish();
        }
        if(id==R.id.user_homeBtn){
            // Opens the dashboard and finishes this activity, so Back does not return to it.
            Intent home = new Intent(this, Dashboard.class);
            startActivity(home);
            finish();
        }
        if(id==R.id.logout_userBtn){
            // Logout takes the first column of the first row that displayData returns as the user
            // id, deletes that record, then opens MainActivity and finishes this activity.
            DatabaseHelper databaseHelper = new DatabaseHelper(this);
            Cursor cursor = databaseHelper.displayData();
            cursor.moveToNext();
            String id_user = cursor.getString(0);
            cursor.close();
            databaseHelper.deleteRecord(id_user);
            Intent i =new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Both branches follow the same steps: highlight the tapped button, reset the other one if
        // its flag says it is highlighted, then request that record set.
        if(view.getId()==R.id.enquiry_availableBtn){
            isOnePressed = true;
            availableenquiry_Btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.enquiryavailable));
            if(isSecondPlace){
                visitedenquiry_Btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.backgrounshape));
                isSecondPlace = false;
            }
            // Each tap starts a new request and nothing cancels earlier ones, so when replies
            // overlap, the one that arrives last decides what the list shows.
            Call<ResponseBody> availableData = apiInterface.getavailablerecord("available");
            availableData.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Set to 1 only once the reply arrives. The parsing that follows matches
                        // the first load in onCreate.
                        button_Status = 1;
                        list.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();
                        String strResponse = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                        Log.d("Anika", strResponse);
                        JSONObject jsonObject = new JSONObject(strResponse);
                        int status = Integer.parseInt( jsonObject.getString("status"));
                        String enquiry = jsonObject.getString("data");
                        JSONArray total = new JSONArray(enquiry);
                        if (status == 1) {
                            for (int i = 0; i < total.length(); i++) {
                                enquiryModel enquiryModel = new enquiryModel();
                                JSONObject jsonObject1 = total.getJSONObject(i);
                                String enquiry_id = jsonObject1.getString("enquiry_id");
                                String enquiry_date = jsonObject1.getString("enquiry_date");
                                String enquiry_productdetails = jsonObject1.getString("enquiry_productdetails");
                                String enquiry_productquantity = jsonObject1.getString("enquiry_productquantity");
                                String user_name = jsonObject1.getString("user_name");
                                String enquiry_staus = jsonObject1.getString("enquiry_staus");
                                enquiryModel.setEnquiry_id(enquiry_id);
                                enquiryModel.setEnquiry_date(enquiry_date);
                                enquiryModel.setEnquiry_productdetails(enquiry_productdetails);
                                enquiryModel.setEnquiry_productquantity(enquiry_productquantity);
                                enquiryModel.setUser_name(user_name);
                                enquiryModel.setEnquiry_staus(enquiry_staus);
                                EnquiryDetailTwo.this.list.add(enquiryModel);
                                Log.d("Anika", EnquiryDetailTwo.this.list.toString());
                            }
                            EnquiryDetailTwo.this.adapter = new enquiry_Adapter(EnquiryDetailTwo.this, EnquiryDetailTwo.this.list);
                            recyclerView.setAdapter(adapter);
                        }
                    } catch (JSONException e) {
                        Log.d("Anika", "Error " + e);
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(EnquiryDetailTwo.this, "" + t, Toast.LENGTH_SHORT).show();
                }
            });
        }
        if(view.getId()==R.id.enquiry_visitedBtn){
            // The visited button uses the same drawable as the available button for its
            // highlighted state.
            visitedenquiry_Btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.enquiryavailable));
            isSecondPlace = true;
            if(isOnePressed){
                availableenquiry_Btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.backgrounshape));
                isOnePressed = false;
            }
            Call<ResponseBody> visitedData = apiInterface.getavailablerecord("visited");
            visitedData.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Same reply handling as the first load in onCreate, which also requests
                        // visited records and sets the status to 2.
                        button_Status = 2;
                        list.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();
                        String strResponse = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                        Log.d("Anika", strResponse);
                        JSONObject jsonObject = new JSONObject(strResponse);
                        int status = Integer.parseInt( jsonObject.getString("status"));
                        String enquiry = jsonObject.getString("data");
                        JSONArray total = new JSONArray(enquiry);
                        if (status == 1) {
                            for (int i = 0; i < total.length(); i++) {
                                enquiryModel enquiryModel = new enquiryModel();
                                JSONObject jsonObject1 = total.getJSONObject(i);
                                String enquiry_id = jsonObject1.getString("enquiry_id");
                                String enquiry_date = jsonObject1.getString("enquiry_date");
                                String enquiry_productdetails = jsonObject1.getString("enquiry_productdetails");
                                String enquiry_productquantity = jsonObject1.getString("enquiry_productquantity");
                                String user_name = jsonObject1.getString("user_name");
                                String enquiry_staus = jsonObject1.getString("enquiry_staus");
                                enquiryModel.setEnquiry_id(enquiry_id);
                                enquiryModel.setEnquiry_date(enquiry_date);
                                enquiryModel.setEnquiry_productdetails(enquiry_productdetails);
                                enquiryModel.setEnquiry_productquantity(enquiry_productquantity);
                                enquiryModel.setUser_name(user_name);
                                enquiryModel.setEnquiry_staus(enquiry_staus);
                                EnquiryDetailTwo.this.list.add(enquiryModel);
                                Log.d("Anika", EnquiryDetailTwo.this.list.toString());
                            }
                            EnquiryDetailTwo.this.adapter = new enquiry_Adapter(EnquiryDetailTwo.this, EnquiryDetailTwo.this.list);
                            recyclerView.setAdapter(adapter);
                        }
                    } catch (JSONException e) {
                        Log.d("Anika", "Error " + e);
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(EnquiryDetailTwo.this, "" + t, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater inflater = getMenuInflater();
        // Both menu resources are inflated into the same menu, so it holds the dashboard items and
        // the search item together.
        getMenuInflater().inflate(R.menu.menu_userdashboard, menu);
        inflater.inflate(R.menu.menu_serach, menu);
        // The menuSearch item must exist in one of the two inflated menus and must have a
        // SearchView as its action view, or this lookup or cast fails.
        SearchView searchView = (SearchView) menu.findItem(R.id.menuSearch).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                // Filtering already happens on each change of the text.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Before a list has loaded there is no adapter, and nothing to filter.
                if (adapter != null) {
                    // Filtering runs on every keystroke against the adapter bound by the most
                    // recent status-1 reply.
                    adapter.getFilter().filter(newText);
                }
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
}
