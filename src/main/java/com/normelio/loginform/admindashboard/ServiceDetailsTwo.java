/*
 * Lists service records of one status at a time and lets the user search them. onCreate and each
 * of the three status buttons call apiInterface.servicestatuserecord with "call", "invoice" or
 * "in-service". The reply is parsed from JSON into serviceModel objects in the shared list, and a
 * new ServiceAdapter over that list is set on the RecyclerView. Three Boolean flags remember which
 * button is highlighted, so a tap can reset the other backgrounds. The options menu feeds search
 * text to the current adapter's filter and offers home and logout; logout deletes a stored row
 * through DatabaseHelper before returning to MainActivity.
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

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceDetailsTwo extends AppCompatActivity implements  View.OnClickListener{
    Button call_Btn,invoice_Btn,inservice_Btn;
    /**
     * After any button tap exactly one of these flags is true, the one for the tapped button; all
     * three start false, and the load in onCreate sets none of them.
     */
    Boolean isOnePressed = false;
    Boolean isSecondPlace =false;
    Boolean isThirdPlace=false;
    ApiInterface apiInterface;
    ServiceAdapter adapter;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    /**
     * 1, 2 or 3 for a call, invoice or in-service reply, set as each reply arrives. Being static,
     * it is shared by every instance of this screen and keeps its value after the screen closes.
     */
    static Integer service_button_Status;

    /**
     * Created once in onCreate and reused by every load; each new adapter gets this same object,
     * not a copy.
     */
    ArrayList<com.normelio.loginform.admindashboard.serviceModel> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_details_two);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the toolbar's up arrow, whose tap arrives in onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Service Detail");

        call_Btn=findViewById(R.id.call_Btn);
        invoice_Btn=findViewById(R.id.invoice_Btn);
        inservice_Btn=findViewById(R.id.inservice_Btn);
        call_Btn.setOnClickListener(this);
        invoice_Btn.setOnClickListener(this);
        inservice_Btn.setOnClickListener(this);
        layoutManager=new LinearLayoutManager(this);
        recyclerView=findViewById(R.id.recyclerView_Service);
        recyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that its own size does not change with its contents, so row
        // changes do not make it re-measure itself.
        recyclerView.setHasFixedSize(true);
        // The one ApiInterface built here serves the first load and every later button tap.
        apiInterface= ApiClient.getRetrofit().create(ApiInterface.class);
        list = new ArrayList<>();
        // The first load asks for "call" records, the same request the call button sends, without
        // changing any button highlight.
        Call<ResponseBody> response=apiInterface.servicestatuserecord("call");

        // The request runs in the background, and onCreate returns before the reply comes; on
        // Android, Retrofit runs these callbacks on the main thread, so they may touch views.
        response.enqueue(new Callback<ResponseBody>(){
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // The status number is set and the list cleared, its rows with it, before the
                    // body is parsed, so a body that fails to parse still leaves both changed.
                    service_button_Status=1;
                    list.clear();
                    // The current adapter holds this same list as its full set, so it is told of
                    // the change at once; before the first successful load there is no adapter
                    // yet.
                    if (adapter != null) adapter.notifyDataSetChanged();
                    // A failed HTTP reply still has its error body read and parsed the same way,
                    // so an error body in JSON reaches the same status check; string() reads the
                    // whole body and can throw IOException.
                    String data = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    Log.d("Tessa",data);
                    // The body must be a JSON object with a "status" whose text parses as an
                    // integer and a "data" holding an array.
                    JSONObject object=new JSONObject(data);
                    int status= Integer.parseInt(object.getString("status"));
                    String recod=object.getString("data");
                    // The array is parsed before status is checked, so a reply with any status
                    // still needs an array in "data"; otherwise it ends in the JSONException catch
                    // with the list left empty.
                    JSONArray array= new JSONArray(recod);

                    // Only status 1 fills the list and sets a new adapter; any other status leaves
                    // the list empty and the previous adapter, if any, in place.
                    if(status==1){
                        for (int i=0;i<array.length();i++){
                            com.normelio.loginform.admindashboard.serviceModel model = new com.normelio.loginform.admindashboard
                                    .serviceModel();
                            JSONObject jsonObject=array.getJSONObject(i);
                            // Each item must carry all five keys; a missing one throws
                            // JSONException, which ends the loop, so items read before it stay in
                            // list but no new adapter is set.
                            String enqry_id=jsonObject.getString("service_id");
                            String enqry_date=jsonObject.getString("service_date");
                            String cusname=jsonObject.getString("user_name");
                            String cus_issue=jsonObject.getString("service_issue");
                            String cus_status=jsonObject.getString("service_status");
                            model.setService_id(enqry_id);
                            model.setService_date(enqry_date);
                            model.setUser_name(cusname);
                            model.setService_issue(cus_issue);
                            model.setService_status(cus_status);
                            list.add(model);
                            Log.d("Tessa",list.toString());
                        }
                       // A new adapter starts unfiltered and shows every row in list, whatever
                       // text the search field holds.
                       adapter=new com.normelio.loginform.admindashboard.ServiceAdapter(list,ServiceDetailsTwo.this);
                        recyclerView.setAdapter(adapter);
                    }

                } catch (JSONException e) {
                    // Parse errors are only logged, and the list stays as it was cleared or partly
                    // filled above.
                    Log.d("Tessa","Error "+e);
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure shows the throwable's text, and list, adapter and
                // service_button_Status are left unchanged.
                Toast.makeText(ServiceDetailsTwo.this, "" + t, Toast.LENGTH_SHORT).show();
            }
        });

        FloatingActionButton fab = findViewById(R.id.fab);
        // This button only shows a snackbar and starts no load.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater menuInflater = getMenuInflater ();
        // Both menu resources are inflated into the same menu, so the search item and the items
        // handled in onOptionsItemSelected appear together.
        getMenuInflater ().inflate (R.menu.menu_userdashboard, menu);
        menuInflater.inflate(R.menu.menu_serach,menu);
        MenuItem menuItemSearch=menu.findItem(R.id.menuSearch);
        // The search item's action view is the SearchView, whose text changes drive the filter
        // below.
        SearchView searchView=(SearchView) menuItemSearch.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView's default handling;
                // filtering already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter only exists once a list has been loaded
                if (adapter != null) {
                    // Filtering runs asynchronously, and the rows change only when the adapter
                    // publishes the results.
                    adapter.getFilter().filter(newText);
                }
                return false;
            }
        });
        return super.onCreateOptionsMenu (menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // After finish() the method falls through to the later checks, none of which match this
        // id, and then to the superclass.
        if (id == android.R.id.home) {
            this.finish();
        }
        if (id==R.id.user_homeBtn){
            // Finishing after starting Dashboard keeps this screen off the back stack.
            Intent intenthome=new Intent(ServiceDetailsTwo.this,Dashboard.class);
            startActivity(intenthome);
            finish();
        }
        if (id==R.id.logout_userBtn) {
            DatabaseHelper databaseHelper= new DatabaseHelper(ServiceDetailsTwo.this);
            // Logout reads the first row that displayData returns, deletes the record keyed by its
            // first column, then opens MainActivity.
            Cursor data = databaseHelper.displayData();
            data.moveToNext();
            databaseHelper.deleteRecord(data.getString(0));
            data.close();
            Intent intentpro = new Intent(ServiceDetailsTwo.this, MainActivity.class);
            startActivity(intentpro);
            finish();
            // Returning true marks the item as handled, so the superclass does not see it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id =v.getId();

        // The three branches below follow one pattern: highlight the tapped button, reset any
        // other button whose flag is set, then load its status. They differ only in the status
        // text sent and the number stored in service_button_Status.
        if(id==R.id.call_Btn){
            isOnePressed = true;
            call_Btn.setBackgroundDrawable(ServiceDetailsTwo.this.getResources().getDrawable(R.drawable.enquiryavailable));
            // Only a button whose flag is set needs resetting, since at most one other button was
            // highlighted.
            if(isSecondPlace==true){
                invoice_Btn.setBackgroundDrawable(ServiceDetailsTwo.this.getResources().getDrawable(R.drawable.backgrounshape));
                isSecondPlace = false;
            }

            if(isThirdPlace==true){
                inservice_Btn.setBackgroundDrawable(ServiceDetailsTwo.this.getResources().getDrawable(R.drawable.backgrounshape));
                isThirdPlace = false;
            }

            // Earlier requests are not cancelled; each reply, whenever it arrives, clears and
            // refills list and sets service_button_Status.
            Call<ResponseBody> response=apiInterface.servicestatuserecord("call");
            response.enqueue(new Callback<ResponseBody>(){
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        // Same parsing as the reply in onCreate, with 1 marking the call list.
                        service_button_Status=1;
                        list.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();
                        String data = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                        Log.d("Tessa",data);
                        JSONObject object=new JSONObject(data);
                        int status= Integer.parseInt(object.getString("status"));
                        String recod=object.getString("data");
                        JSONArray array= new JSONArray(recod);

                        if(status==1){
                            for (int i=0;i<array.length();i++){
                                com.normelio.loginform.admindashboard.serviceModel model = new com.normelio.loginform.admindashboard
                                        .serviceModel();
                                JSONObject jsonObject=array.getJSONObject(i);
                                String enqry_id=jsonObject.getString("service_id");
                                String enqry_date=jsonObject.getString("service_date");
                                String cusname=jsonObject.getString("user_name");
                                String cus_issue=jsonObject.getString("service_issue");
                                String cus_status=jsonObject.getString("service_status");
                                model.setService_id(enqry_id);
                                model.setService_date(enqry_date);
                                model.setUser_name(cusname);
                                model.setService_issue(cus_issue);
                                model.setService_status(cus_status);
                                list.add(model);
                                Log.d("Tessa",list.toString());
                            }
                            // Replacing the adapter drops any search filter the previous adapter
                            // had applied.
                            adapter=new com.normelio.loginform.admindashboard.ServiceAdapter(list,ServiceDetailsTwo.this);
                            recyclerView.setAdapter(adapter);
                        }

                    } catch (JSONException e) {
                        Log.d("Tessa","Error "+e);
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(ServiceDetailsTwo.this, "" + t, Toast.LENGTH_SHORT).show();
                }
            });
        }
        // For example, after a call tap isOnePressed is true, so the call button returns to
        // backgrounshape and only isSecondPlace is left true.
        if(id==R.id.invoice_Btn){
            invoice_Btn.setBackgroundDrawable(ServiceDetailsTwo.this.getResources().getDrawable(R.drawable.enquiryavailable));
            isSecondPlace = true;
            if(isOnePressed==true){
                call_Btn.setBackgroundDrawable(ServiceDetailsTwo.this.getResources().getDrawable(R.drawable.backgrounshape));
                isOnePressed = false;
            }

            if(isThirdPlace==true){
                inservice_Btn.setBackgroundDrawable(ServiceDetailsTwo.this.getResources().getDrawable(R.drawable.backgrounshape));
                isThirdPlace = false;
            }

            // "invoice" is the status text sent; a status-1 reply fills the list and leaves
            // service_button_Status at 2.
            Call<ResponseBody> response=apiInterface.servicestatuserecord("invoice");
            response.enqueue(new Callback<ResponseBody>(){
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        // 2 marks the invoice list, set before parsing as in the other replies.
                        service_button_Status=2;
                        list.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();
                        String data = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                        Log.d("Tessa",data);
                        JSONObject object=new JSONObject(data);
                        int status= Integer.parseInt(object.getString("status"));
                        String recod=object.getString("data");
                        JSONArray array= new JSONArray(recod);

                        if(status==1){
                            for (int i=0;i<array.length();i++){
                                com.normelio.loginform.admindashboard.serviceModel model = new com.normelio.loginform.admindashboard
                                        .serviceModel();
                                JSONObject jsonObject=array.getJSONObject(i);
                                String enqry_id=jsonObject.getString("service_id");
                                String enqry_date=jsonObject.getString("service_date");
                                String cusname=jsonObject.getString("user_name");
                                String cus_issue=jsonObject.getString("service_issue");
                                String cus_status=jsonObject.getString("service_status");
                                model.setService_id(enqry_id);
                                model.setService_date(enqry_date);
                                model.setUser_name(cusname);
                                model.setService_issue(cus_issue);
                                model.setService_status(cus_status);
                                list.add(model);
                                Log.d("Tessa",list.toString());
                            }
                            adapter=new com.normelio.loginform.admindashboard.ServiceAdapter(list,ServiceDetailsTwo.this);
                            recyclerView.setAdapter(adapter);
                        }

                    } catch (JSONException e) {
                        Log.d("Tessa","Error "+e);
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(ServiceDetailsTwo.this, "" + t, Toast.LENGTH_SHORT).show();
                }
            });
        }
        // The third branch; its reply sets service_button_Status to 3.
        if(id==R.id.inservice_Btn){
            inservice_Btn.setBackgroundDrawable(ServiceDetailsTwo.this.getResources().getDrawable(R.drawable.enquiryavailable));
            isThirdPlace = true;
            if(isOnePressed==true){
                call_Btn.setBackgroundDrawable(ServiceDetailsTwo.this.getResources().getDrawable(R.drawable.backgrounshape));
                isOnePressed = false;
            }

            if(isSecondPlace==true){
                invoice_Btn.setBackgroundDrawable(ServiceDetailsTwo.this.getResources().getDrawable(R.drawable.backgrounshape));
                isSecondPlace = false;
            }

            // The status text sent is "in-service", with a hyphen, unlike the single words the
            // other two buttons send.
            Call<ResponseBody> response=apiInterface.servicestatuserecord("in-service");
            response.enqueue(new Callback<ResponseBody>(){
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        // 3 marks the in-service list.
                        service_button_Status=3;
                        list.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();
                        String data = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                        Log.d("Tessa",data);
                        JSONObject object=new JSONObject(data);
                        int status= Integer.parseInt(object.getString("status"));
                        String recod=object.getString("data");
                        JSONArray array= new JSONArray(recod);

                        if(status==1){
                            for (int i=0;i<array.length();i++){
                                com.normelio.loginform.admindashboard.serviceModel model = new com.normelio.loginform.admindashboard
                                        .serviceModel();
                                JSONObject jsonObject=array.getJSONObject(i);
                                String enqry_id=jsonObject.getString("service_id");
                                String enqry_date=jsonObject.getString("service_date");
                                String cusname=jsonObject.getString("user_name");
                                String cus_issue=jsonObject.getString("service_issue");
                                String cus_status=jsonObject.getString("service_status");
                                model.setService_id(enqry_id);
                                model.setService_date(enqry_date);
                                model.setUser_name(cusname);
                                model.setService_issue(cus_issue);
                                model.setService_status(cus_status);
                                list.add(model);
                                Log.d("Tessa",list.toString());
                            }
                            adapter=new com.normelio.loginform.admindashboard.ServiceAdapter(list,ServiceDetailsTwo.this);
                            recyclerView.setAdapter(adapter);
                        }

                    } catch (JSONException e) {
                        Log.d("Tessa","Error "+e);
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(ServiceDetailsTwo.this, "" + t, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
