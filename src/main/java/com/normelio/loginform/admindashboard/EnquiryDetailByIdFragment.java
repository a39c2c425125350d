/*
 * Shows a single enquiry in separate text views, fetched with the intent's "id" extra through the
 * same getAllrecord call and JSON shape that CustomerDetail uses. onCreate binds ten text views
 * and sends the request asynchronously. When status is 1, the callback copies each record's fields
 * into a Customer and onto the views. Parse and read errors are only logged, with nothing shown to
 * the user, and the toolbar's home arrow closes the screen.
 */
package com.normelio.loginform.admindashboard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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

public class EnquiryDetailByIdFragment extends AppCompatActivity {
    TextView id_Txt, date_Txt, name_Txt, contact_Txt, email_Txt, city_Txt, product_categoryTxt, product_detailTxt,
            product_quntityTxt, scheduleDate_Txt, available_Btn, cancel_Btn;
    List<Customer> list;
    ApiInterface apiInterface;
    String sid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_detail_by_id_fragment);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Enquiry Details");
        // Each of these ids must exist in the inflated layout; otherwise findViewById returns null
        // and the later setText in the callback throws.
        id_Txt = findViewById(R.id.id_Txtview);
        date_Txt = findViewById(R.id.dateTextview);
        name_Txt = findViewById(R.id.name_Txtview);
        contact_Txt = findViewById(R.id.contact_Textview);
        email_Txt = findViewById(R.id.email_custTextview);
        city_Txt = findViewById(R.id.City_Txtview);
        product_categoryTxt = findViewById(R.id.productCategorycusttext);
        product_detailTxt = findViewById(R.id.prodeatils_txttxt);
        product_quntityTxt = findViewById(R.id.quntity_Textview);
        scheduleDate_Txt = findViewById(R.id.dateOne_Textview);
        apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        Intent intent = getIntent();
        // sid is null when the intent has no "id" extra, and it is sent to the server unchanged.
        sid = intent.getStringExtra("id");
        list = new ArrayList<>();
        // The views keep their layout defaults until this asynchronous call answers.
        Call<ResponseBody> call = apiInterface.getAllrecord(sid);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // Error bodies of non-2xx replies are parsed too, so only the JSON content
                    // decides whether the views are filled.
                    String res = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    Log.d("Nadia", res);
                    JSONObject jsonObject = new JSONObject(res);
                    // status is read as a string and converted with parseInt, so both "1" and 1 in
                    // the JSON pass the check below.
                    int status = Integer.parseInt(jsonObject.getString("status"));
                    String data = jsonObject.getString("data");
                    // The array is parsed before the status test, so a reply whose "data" is not
                    // array text fails here whatever its status.
                    JSONArray jsonArray = new JSONArray(data);
                    if (status == 1) {
                        // The views are overwritten on every pass, so with several records the
                        // screen ends up showing the last one. An empty array leaves the layout
                        // defaults in place.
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

                            // Values are shown exactly as the server sent them, including dates
                            // and the category id, with no formatting.
                            id_Txt.setText(enquiry_id);
                            date_Txt.setText(enquiry_date);
                            name_Txt.setText(user_name);
                            contact_Txt.setText(user_contactno);
                            email_Txt.setText(user_emailid);
                            city_Txt.setText(user_city);
                            product_categoryTxt.setText(product_categoryid);
                            product_detailTxt.setText(enquiry_productdetails);
                            product_quntityTxt.setText(enquiry_productquantity);
                            scheduleDate_Txt.setText(enquiry_scheduledate);


                            list.add(customer);
                            Log.d("Nadia", list.toString());

                        }

                    }

                } catch (JSONException e) {
                    // Parse failures are only logged, and the screen keeps whatever values the
                    // records before the failing one set.
                    Log.d("Nadia", "Error " + e);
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
        // The home arrow finishes the activity, and the event is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();

        }
        return super.onOptionsItemSelected(item);
    }
}
