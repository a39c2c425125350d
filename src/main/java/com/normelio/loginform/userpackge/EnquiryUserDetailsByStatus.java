/*
 * Shows one enquiry's details. It takes an id from the launching intent, asks the server for that
 * record through the Retrofit interface, and copies the returned fields into a fixed set of text
 * views. The reply arrives in a callback that parses a JSON envelope holding a numeric status and
 * a data array, builds a model for each element and writes each field to its view. The action
 * bar's up arrow closes the screen through onOptionsItemSelected.
 */
package com.normelio.loginform.userpackge;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.normelio.loginform.ApiClient;
import com.normelio.loginform.ApiInterface;
import com.normelio.loginform.R;
import com.normelio.loginform.myactivity.EnquiryStatusModel;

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

public class EnquiryUserDetailsByStatus extends AppCompatActivity {
  /**
   * One view for each field of the enquiry. All are bound in onCreate before the request is sent,
   * so the callback can write to them.
   */
  TextView id_Txt, date_Txt, name_Txt, contact_Txt, email_Txt, city_Txt, product_DetailsTxt, product_categoryTxt, product_quntityTxt, dateofreturn,statusTxt;

    ApiInterface apiInterface;
    /**
     * Models parsed from the reply, appended inside the response callback.
     */
    List<EnquiryStatusModel> list;
    String enquirystatus_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_user_details_by_status);



        // Shows the up arrow, whose press reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Customer Details");
        id_Txt = findViewById(R.id.enquirystatusid_Txtview);
        date_Txt = findViewById(R.id.enquirystatusdateTextview);
        name_Txt = findViewById(R.id.enquirystatusname_Txtview);
        contact_Txt = findViewById(R.id.enquirystatuscontact_Textview);
        email_Txt = findViewById(R.id.enquirystatusemail_custTextview);
        city_Txt = findViewById(R.id.enquirystatusCity_Txtview);
        product_categoryTxt = findViewById(R.id.enquirystatusproductCategorycusttext);

        product_DetailsTxt = findViewById(R.id.enquirystatusprodeatilsname_txt);
        product_quntityTxt = findViewById(R.id.enquirystatusquntity_Textview);
        dateofreturn = findViewById(R.id.enquirystatusdateofreturndateOne_Textview);
        statusTxt = findViewById(R.id.enquirystatusvisietdavailable_Textview);
        // The enquiry id the caller passed under the key "id". It is the only argument of the
        // request below.
        enquirystatus_id = getIntent().getStringExtra("id");

        apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        list = new ArrayList<>();
        // The request runs off the main thread, and Retrofit on Android delivers onResponse back
        // on the main thread, so the views can be set directly there.
        apiInterface.getAllrecord(enquirystatus_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Non-2xx replies are read from the error body, so they go through the same
                    // JSON parsing as successful ones.
                    String jsonstring = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    Log.d("Maren", jsonstring);
                    JSONObject jsonObject = new JSONObject(jsonstring);
                    // The status arrives as text and is parsed to an int. The data member is read
                    // as text and reparsed as an array, so either a JSON array or a string holding
                    // one is accepted.
                    int status = Integer.parseInt(jsonObject.getString("status"));
                    String data = jsonObject.getString("data");
                    JSONArray jsonArray = new JSONArray(data);

                    // Only status 1 fills the screen. For any other value, or an empty array, the
                    // views keep their layout text.
                    if (status == 1) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            EnquiryStatusModel model = new EnquiryStatusModel();
                            JSONObject param = jsonArray.getJSONObject(i);
                            String enquiryid = param.getString("enquiry_id");
                            String date = param.getString("enquiry_date");
                            String userName = param.getString("user_name");
                            String userContact = param.getString("user_contactno");
                            String emailid = param.getString("user_emailid");
                            String city = param.getString("user_city");



                            String productCategoryId=param.getString("product_categoryid");
                            String productdetails=param.getString("enquiry_productdetails");
                            String productquantity=param.getString("enquiry_productquantity");
                            String scheduledate=param.getString("enquiry_scheduledate");
                            // Each key must match the reply exactly, because getString throws
                            // JSONException when a key is absent and that skips the rest of the
                            // parsing.
                            String enquirystatus=param.getString("enquiry_staus");




                            model.setEnquiry_id(enquiryid);
                            model.setEnquiry_date(date);
                            model.setUser_name(userName);
                            model.setUser_contactno(userContact);
                            model.setUser_emailid(emailid);
                            model.setUser_city(city);
                            model.setProduct_categoryid(productCategoryId);
                            model.setEnquiry_productdetails(productdetails);
                            model.setEnquiry_productquantity(productquantity);
                            model.setEnquiry_scheduledate(scheduledate);
                            model.setEnquiry_staus(enquirystatus);
                            list.add(model);


                            // Every element writes to the same views, so with several elements the
                            // last one's values stay on screen. For example, elements with ids 7
                            // and then 9 leave 9 shown.
                            id_Txt.setText(enquiryid);
                            date_Txt.setText(date);
                            name_Txt.setText(userName);
                            contact_Txt.setText(userContact);
                            email_Txt.setText(emailid);
                            city_Txt.setText(city);
                            product_categoryTxt.setText(productCategoryId);
                            product_DetailsTxt.setText(productdetails);
                            product_quntityTxt.setText(productquantity);
                            dateofreturn.setText(scheduledate);
                            statusTxt.setText(enquirystatus);

                            list.add(model);

                            Log.d("Maren", list.toString()); }

                    }

                } catch (JSONException e) {
                    // A missing key or malformed JSON stops parsing at that point. Views already
                    // set keep their values, and only a log line and a stack trace record the
                    // error.
                    Log.d("Maren", "Error " + e);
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



    /**
     * The home item closes this screen, and other items fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
