/*
 * Fetches the service records for the id passed in the intent extra "id" and lists them through
 * serviceDetailsAdapter. onCreate first sets the static button label from
 * ServiceDetailsTwo.service_button_Status. The adapter's holders read that label when they are
 * created, so it must be set before the adapter exists. onCreate then enqueues serviceAllrecord,
 * parses the JSON reply into ServiceCustomer objects and attaches a new adapter only when the
 * reply's status is 1. The action bar's home arrow closes the screen.
 */
package com.normelio.loginform.admindashboard;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelio.loginform.ApiClient;
import com.normelio.loginform.ApiInterface;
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

public class serviceDetails extends AppCompatActivity {
    TextView customername_txt;
    /**
     * Static so that serviceDetailsAdapter.MyHolder can read it as the submit button's text. For a
     * stage other than 1, 2 or 3 it is not reassigned and keeps whatever value it last held.
     */
    static String status_button_Name;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    ApiInterface apiInterface;
    List<ServiceCustomer> list;
    serviceDetailsAdapter adapter;
    String sid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_details2);

        // The result of getSupportActionBar is used directly, so the activity's theme must provide
        // an action bar.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("ServiceCustomer Details");

        customername_txt = findViewById(R.id.cust_Textview);

        // Button label depends on the service stage chosen on the previous screen
        if (ServiceDetailsTwo.service_button_Status ==1){
            status_button_Name = "SendToInservice";
        } else if(ServiceDetailsTwo.service_button_Status ==2){
            status_button_Name = "Print";
        } else if (ServiceDetailsTwo.service_button_Status ==3){
            status_button_Name = "SentToInvoice";
        }

        layoutManager = new LinearLayoutManager(this);
        recyclerView = findViewById(R.id.servicecustomerdetails);
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that item changes do not resize the list view itself, so it can skip
        // relaying out the container.
        recyclerView.setHasFixedSize(true);

        // The id the previous screen passed; it is the only argument sent to serviceAllrecord.
        sid = getIntent().getStringExtra("id");

        apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        // Filled inside the callback. The adapter is created only after every row has been added.
        list = new ArrayList<>();


        Call<ResponseBody> responseBodyCall = apiInterface.serviceAllrecord(sid);

        // Retrofit on Android delivers these callbacks on the main thread, so the adapter can be
        // attached to the RecyclerView directly inside onResponse.
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Takes the body on success and the error body otherwise, so an HTTP error
                    // reply goes through the same JSON parsing. string() consumes the body, so it
                    // can be read only once.
                    String responseString = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    Log.d("Pooja",responseString);

                    JSONObject jsonObject = new JSONObject(responseString);
                    // The status is read as a string and converted, so "1" becomes 1.
                    int status = Integer.parseInt(jsonObject.getString("status"));

                    // data is read with getString and parsed again, which accepts both an inline
                    // array and an array sent as a JSON-encoded string. Because this runs before
                    // the status check, a reply without data ends in the JSONException branch
                    // whatever its status.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));

                    if (status == 1) {

                        // Each array element becomes one ServiceCustomer. getString throws if any
                        // of the thirteen keys below is missing, and then no adapter is set at
                        // all, because setAdapter runs only after the loop.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            ServiceCustomer serviceCustomerLead = new ServiceCustomer();
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);


                            String service_Id = jsonObject1.getString("service_id");
                            String service_Date = jsonObject1.getString("service_date");
                            String user_Name = jsonObject1.getString("user_name");
                            String user_Contact = jsonObject1.getString("user_contactno");
                            String user_Emailid = jsonObject1.getString("user_emailid");
                            String user_City = jsonObject1.getString("user_city");
                            String service_Product_category =jsonObject1.getString("service_productcategory");
                            String service_Product_name = jsonObject1.getString("service_productname");
                            String service_Product_issue = jsonObject1.getString("service_issue");
                            String service_Dateof_return = jsonObject1.getString("service_dateofreturn");
                            String service_Remarks = jsonObject1.getString("service_remarks");
                            String service_estimatedamount = jsonObject1.getString("service_estimatedamount");
                            String service_final_amount = jsonObject1.getString("service_finalamount");


                            serviceCustomerLead.setService_id(service_Id);
                            serviceCustomerLead.setService_date(service_Date);
                            serviceCustomerLead.setUser_name(user_Name);
                            serviceCustomerLead.setUser_contactno(user_Contact);
                            serviceCustomerLead.setUser_emailid(user_Emailid);
                            serviceCustomerLead.setUser_city(user_City);
                            serviceCustomerLead.setService_productcategory(service_Product_category);
                            serviceCustomerLead.setService_productname(service_Product_name);
                            serviceCustomerLead.setService_issue(service_Product_issue);
                            serviceCustomerLead.setService_dateofreturn(service_Dateof_return);
                            serviceCustomerLead.setService_remarks(service_Remarks);
                            serviceCustomerLead.setService_estimatedamount(service_estimatedamount);
                            serviceCustomerLead.setService_finalamount(service_final_amount);

                            list.add(serviceCustomerLead);
                            Log.d("Pooja",list.toString());


                        }
                        // A new adapter is built for each successful reply; no existing adapter is
                        // updated.
                        adapter = new serviceDetailsAdapter(serviceDetails.this,list);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    Log.d("Pooja","Error "+e);
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow is handled here, by finishing back to the previous screen. Every
        // item still reaches the superclass.
        if (item.getItemId()==android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
