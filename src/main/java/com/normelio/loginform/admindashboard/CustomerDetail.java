/*
 * Shows the enquiries for the id passed in the launching intent, with the intent's name as a
 * header. onCreate binds the views and fires an asynchronous getAllrecord request. The callback
 * parses the JSON reply into Customer objects and attaches a CustomerAdapter only when the reply's
 * status is 1. Parse errors and network failures are shown as toasts, and the toolbar's home arrow
 * closes the screen.
 */
package com.normelio.loginform.admindashboard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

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

public class CustomerDetail extends AppCompatActivity {

    TextView customername_txt;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    CustomerAdapter adapter;
    ApiInterface apiInterface;
    List<Customer> list;
    String mid;
    /**
     * Static, so its value is shared by every instance and outlives this screen.
     */
    static String button_Name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Customer Details");
        // Status 1 gives "Done" and 2 gives "Available". Any other status leaves the value an
        // earlier instance set, or null if none ever did.
        if (EnquiryDetailTwo.button_Status  == 1){
            button_Name = "Done";
        }
        if (EnquiryDetailTwo.button_Status  == 2){
            button_Name =  "Available";
        }

        customername_txt= findViewById(R.id.cust_Textview);
        layoutManager = new LinearLayoutManager(CustomerDetail.this);
        recyclerView = findViewById(R.id.customerdetails_recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        Intent intent =getIntent();
        mid = intent.getStringExtra("id");
        String name = intent.getStringExtra("name");
        customername_txt.setText(name);
        apiInterface  = ApiClient.getRetrofit().create(ApiInterface.class);
        list  = new ArrayList<>();
        // enqueue returns at once and the list is filled later in onResponse, so nothing after
        // this call may assume data is present.
        Call<ResponseBody> call = apiInterface.getAllrecord(mid);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // A non-2xx reply's error body is read and parsed the same way, so a server
                    // error carrying the status/data JSON takes the same path.
                    String res = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    Log.d("Nadia", res);
                    JSONObject jsonObject = new JSONObject(res);
                    int status = Integer.parseInt(jsonObject.getString("status"));
                    String data = jsonObject.getString("data");
                    // data is read as text and re-parsed as an array before the status check. A
                    // reply without an array under "data" therefore lands in the JSONException
                    // branch even when status is not 1.
                    JSONArray jsonArray = new JSONArray(data);
                    if (status == 1) {
                        // For example, an array of three objects yields three Customer entries in
                        // array order. An object missing any of the ten keys throws and ends the
                        // loop before the adapter is created.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Customer customer = new Customer();
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String enquiry_id = jsonObject1.getString("enquiry_id");
                            String enquiry_date = jsonObject1.getString("enquiry_date");
                            String user_name = jsonObject1.getString("user_name");
                            String user_contactno = jsonObject1.getString("user_contactno");
                            String user_emailid = jsonObject1.getString("user_emailid");
                            String user_city = jsonObject1.getString("user_city");
                            String product_categoryid = jsonObject1.getString("product_categoryid");
                            String enquiry_productdetails = jsonObject1.getString("enquiry_productdetails");
                            String enquiry_productquantity = jsonObject1.getString("enquiry_productquantity");
                            String enquiry_scheduledate = jsonObject1.getString("enquiry_scheduledate");
                            customer.setEnquiry_id(enquiry_id);
                            customer.setEnquiry_date(enquiry_date);
                            customer.setUser_name(user_name);
                            customer.setUser_contactno(user_contactno);
                            customer.setUser_emailid(user_emailid);
                            customer.setUser_city(user_city);
                            customer.setProduct_categoryid(product_categoryid);
                            customer.setEnquiry_productdetails(enquiry_productdetails);
                            customer.setEnquiry_productquantity(enquiry_productquantity);
                            customer.setEnquiry_scheduledate(enquiry_scheduledate);


                            list.add(customer);
                            Log.d("Nadia", list.toString());

                        }
                        // The adapter is built once after the loop, so status 1 with an empty
                        // array shows no rows, and any other status sets no adapter at all.
                        adapter = new CustomerAdapter(CustomerDetail.this,list);
                        recyclerView.setAdapter(adapter);
                    }

                } catch (JSONException e) {
                    Log.d("Nadia", "Error " + e);
                    Toast.makeText(CustomerDetail.this, "" + e, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                } catch (IOException e) {
                    // IOException comes from reading the body stream and is only printed to the
                    // stack trace.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(CustomerDetail.this, "" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow closes the activity, and the event still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();

        }
        return super.onOptionsItemSelected(item);
    }
}
