/*
 * Shows one service record and lets it be pushed to the next stage, with the mode taken from the
 * static ServiceDetailsTwo.service_button_Status when onCreate runs. Mode 1 fetches the record
 * named by the intent's "id" extra into the read-only views, defaults the date of return to today,
 * and gives the button a submit that sends flag "0". Mode 3 fetches through inservice_Update, also
 * filling remark and amounts, and its submit sends flag "1". Mode 2 fetches through invoice_Update
 * and labels the button Print. Every request goes asynchronously through the Retrofit
 * ApiInterface, and each reply is a JSON object whose "status" of 1 means success.
 */
package com.normelio.loginform.admindashboard;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.normelio.loginform.ApiClient;
import com.normelio.loginform.ApiInterface;
import com.normelio.loginform.R;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceUpdateActivity extends AppCompatActivity {

    /**
     * Assigned further down in onCreate, after the date-of-return click listener is attached; the
     * click handler reads this field only when tapped, so the dialog gets the listener that
     * onCreate left here.
     */
    DatePickerDialog.OnDateSetListener dateSetListener;
    ApiInterface apiInterface;
    /**
     * Service id from the intent's "id" extra; set at the end of onCreate for mode 1 and inside
     * inservice_Update and invoice_Update for modes 3 and 2, and read by the submit handlers at
     * tap time.
     */
    String sid;
    /**
     * Last date picked in the dialog as year-month-day text; the update request reads the text
     * view, not this field.
     */
    String date;
    Button inservice_Btn;
    TextView id_Txt,date_Txt,product_categoryTxt;
    TextView name_Txt,product_nameTxt,product_issueTxt;
    TextView contact_Txt,email_Txt,finalamount_Txt;
    TextView city_Txt,dateofreturn_Txt;
    EditText remark_Txt,estimated_Txt;
    /**
     * Replaced by a new list on each record fetch and filled with the parsed ServiceCustomer
     * objects, whose contents are logged after each element.
     */
    List<ServiceCustomer> list;
    String estimated_Amount;
    /**
     * Static, so it outlives the activity instance: if service_button_Status is none of 1, 2 or 3,
     * the button shows whatever label an earlier instance left here, or nothing if none was set.
     */
    static String status_button_Name;


    /**
     * Setup runs in a fixed order: views, mode label and record fetches, submit handlers, date
     * handlers, then sid. Handlers read fields only when tapped, so values assigned later in
     * onCreate are visible to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_update);

        // Shows the up arrow; its tap arrives as android.R.id.home in onOptionsItemSelected, which
        // finishes this activity.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Service Customer Details");

        id_Txt = findViewById(R.id.servicecustid_Txtview);
        date_Txt = findViewById(R.id.servicecustdateTextview);
        name_Txt = findViewById(R.id.servicecustname_Txtview);
        contact_Txt = findViewById(R.id.servicecustcontact_Textview);
        email_Txt = findViewById(R.id.servicecustemail_custTextview);
        city_Txt = findViewById(R.id.servicecustCity_Txtview);
        product_categoryTxt = findViewById(R.id.servicecustproductCategorycusttext);
        product_nameTxt = findViewById(R.id.serviceprodeatilsname_txt);
        product_issueTxt = findViewById(R.id.issue_Textview);
        remark_Txt = findViewById(R.id.remark_Textview);
        estimated_Txt = findViewById(R.id.estimated_Textview);
        finalamount_Txt = findViewById(R.id.final_Textview);

        // Tapping the final amount copies the estimated amount into it
        finalamount_Txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The estimate is read at tap time with no parsing, so an empty or non-numeric
                // estimate is copied as is and replaces any final amount already typed.
                estimated_Amount = estimated_Txt.getText().toString();
                finalamount_Txt.setText(estimated_Amount);
            }
        });

        // Must exist before inservice_Update or invoice_Update is called just below, since both
        // enqueue requests on it.
        apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);

        if (ServiceDetailsTwo.service_button_Status==1){
            status_button_Name = "SendToInservice";
        }
        else if (ServiceDetailsTwo.service_button_Status==2){
            status_button_Name = "Print";
        }
        else if (ServiceDetailsTwo.service_button_Status==3){
            status_button_Name = "SentToInvoice";
        }

        // Mode 3 loads the full record, so the editable remark and amount fields start with the
        // stored values; the callback runs later on the main thread, after onCreate has looked up
        // dateofreturn_Txt.
        if (ServiceDetailsTwo.service_button_Status==3){
            inservice_Update();
        }

        // Mode 2 fills the same fields through invoice_Update.
        if (ServiceDetailsTwo.service_button_Status==2){
            invoice_Update();
        }

        inservice_Btn = findViewById(R.id.servicecustSubmit_Btn);
        inservice_Btn.setText(status_button_Name);

        // Mode 1 submit sends sid, flag "0", and the date of return, remark, estimated and final
        // amount exactly as shown; nothing is checked for emptiness before sending.
        if (ServiceDetailsTwo.service_button_Status==1){
            inservice_Btn.setOnClickListener(new View.OnClickListener () {
                @Override
                public void onClick(View v) {
                    apiInterface.getupdateservice(sid,"0",
                            dateofreturn_Txt.getText().toString(),
                            remark_Txt.getText().toString(),estimated_Txt.getText().toString(),
                            finalamount_Txt.getText().toString()).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                // A non-2xx reply is read from the error body instead, so a server
                                // error in the same JSON shape is still parsed; a body that is not
                                // JSON ends in the JSONException catch, a failed read in the
                                // IOException catch.
                                String responseString = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                                JSONObject jsonObject_User = new JSONObject(responseString);
                                // getString also returns the text of a numeric JSON value, so both
                                // 1 and "1" parse to the int 1.
                                int status = Integer.parseInt(jsonObject_User.getString("status"));


                                // Only status 1 is acted on: the server's "Message" is toasted and
                                // ServiceDetailsTwo is opened; any other status leaves the screen
                                // unchanged with no message.
                                if (status==1){
                                    Toast.makeText(ServiceUpdateActivity.this,""+jsonObject_User.getString("Message"
                                    ),Toast.LENGTH_LONG).show();

                                    // This activity is not finished here.
                                    Intent intent = new Intent(ServiceUpdateActivity.this, ServiceDetailsTwo.class);
                                    startActivity(intent);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Network or conversion failure: the throwable's text is toasted
                            // briefly, and the button can be tapped again to resend.
                            Toast.makeText(ServiceUpdateActivity.this, "" + t, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }


        if (ServiceDetailsTwo.service_button_Status==3){
            // Mode 3 submit: the same request and reply handling as mode 1, differing only in the
            // second argument, "1" instead of "0".
            inservice_Btn.setOnClickListener(new View.OnClickListener () {
                @Override
                public void onClick(View v) {
                    apiInterface.getupdateservice(sid,"1",
                            dateofreturn_Txt.getText().toString(),
                            remark_Txt.getText().toString(),estimated_Txt.getText().toString(),
                            finalamount_Txt.getText().toString()).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                String responseString = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                                JSONObject jsonObject_User = new JSONObject(responseString);
                                int status = Integer.parseInt(jsonObject_User.getString("status"));


                                if (status==1){
                                    Toast.makeText(ServiceUpdateActivity.this,""+jsonObject_User.getString("Message"
                                    ),Toast.LENGTH_LONG).show();

                                    Intent intent = new Intent(ServiceUpdateActivity.this, ServiceDetailsTwo.class);
                                    startActivity(intent);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(ServiceUpdateActivity.this, "" + t, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }


        // Looked up only here, after the mode 3 and mode 2 fetches were enqueued; those callbacks
        // write to this view, which works because they are delivered after onCreate returns.
        dateofreturn_Txt = findViewById(R.id.dateofreturndateOne_Textview);

        if (ServiceDetailsTwo.service_button_Status==1){
            // Mode 1 starts the date of return at today's date in the locale's full date style,
            // unlike the picker's year-month-day form; the mode 1 fetch below replaces it with the
            // stored value once the reply arrives.
            final Calendar[] myCalendar = {Calendar.getInstance()};

            dateofreturn_Txt.setText(DateFormat.getDateInstance(DateFormat.FULL).format(myCalendar[0].getTime()));
        }
        if (ServiceDetailsTwo.service_button_Status==1){
            dateofreturn_Txt.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {

                    // The dialog always opens at today's date, not at the date currently shown in
                    // the text view.
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog datePickerDialog = new DatePickerDialog(ServiceUpdateActivity.this,
                            dateSetListener,year,month,day);
                    datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    datePickerDialog.show();


                }
            });

            // Set after the click listener above but before any tap can reach it, since taps are
            // handled only after onCreate returns.
            dateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {

                    // DatePicker months are zero-based, so 1 is added: month 2 with day 5 gives
                    // "…-3-5", with no zero padding on month or day.
                    month=month+1;
                    date=year+"-"+month+"-"+day;
                    dateofreturn_Txt.setText(date);

                }
            };
        }
        // Mode 3 gets the same picker without a today default; its text comes from the record
        // loaded by inservice_Update.
        if (ServiceDetailsTwo.service_button_Status==3){
            dateofreturn_Txt.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {

                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog datePickerDialog = new DatePickerDialog(ServiceUpdateActivity.this,
                            dateSetListener,year,month,day);
                    datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    datePickerDialog.show();


                }
            });

            dateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {

                    month=month+1;
                    date=year+"-"+month+"-"+day;
                    dateofreturn_Txt.setText(date);

                }
            };
        }

        // Read after the submit listeners were attached; they use sid only when tapped, so they
        // see this value.
        sid = getIntent().getStringExtra("id");

        if (ServiceDetailsTwo.service_button_Status==1){
            // Mode 1 fetch fills only the read-only views and the date of return; remark,
            // estimated and final amount keep what the layout gives them.
            list = new ArrayList<>();
            apiInterface.serviceAllrecord(sid).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // As in the submit handlers, a non-2xx reply is parsed from its error
                        // body.
                        String response_String = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                        Log.d("ServiceLog",response_String);
                        JSONObject jsonobj = new JSONObject(response_String);
                        int status = Integer.parseInt(jsonobj.getString("status"));
                        // data is parsed as an array before status is checked, so a reply without
                        // an array under "data" lands in the JSONException catch even when status
                        // is not 1.
                        String data = jsonobj.getString("data");
                        JSONArray jsonArray = new JSONArray(data);

                        if (status==1){
                            // Every element rewrites the same views, so with several records the
                            // last one stays on screen; an empty array leaves the views untouched.
                            for (int i=0;i<jsonArray.length();i++){
                                ServiceCustomer serviceCustomer = new ServiceCustomer();
                                JSONObject object = jsonArray.getJSONObject(i);

                                String service_id = object.getString("service_id");
                                String service_date = object.getString("service_date");
                                String user_name = object.getString("user_name");
                                String user_contactno = object.getString("user_contactno");
                                String user_emailid = object.getString("user_emailid");
                                String user_city = object.getString("user_city");
                                String service_productcategory = object.getString("service_productcategory");
                                String service_productname = object.getString("service_productname");
                                String service_issue = object.getString("service_issue");
                                String service_dateofreturn = object.getString("service_dateofreturn");
                                String service_remarks = object.getString("service_remarks");
                                String service_estimatedamount = object.getString("service_estimatedamount");
                                String service_finalamount = object.getString("service_finalamount");

                                serviceCustomer.setService_id(service_id);
                                serviceCustomer.setService_date(service_date);
                                serviceCustomer.setUser_name(user_name);
                                serviceCustomer.setUser_contactno(user_contactno);
                                serviceCustomer.setUser_emailid(user_emailid);
                                serviceCustomer.setUser_city(user_city);
                                serviceCustomer.setService_productcategory(service_productcategory);
                                serviceCustomer.setService_productname(service_productname);
                                serviceCustomer.setService_issue(service_issue);
                                serviceCustomer.setService_dateofreturn(service_dateofreturn);
                                serviceCustomer.setService_remarks(service_remarks);
                                serviceCustomer.setService_estimatedamount(service_estimatedamount);
                                serviceCustomer.setService_finalamount(service_finalamount);

                                list.add(serviceCustomer);



                                id_Txt.setText(service_id);
                                date_Txt.setText(service_date);
                                name_Txt.setText(user_name);
                                contact_Txt.setText(user_contactno);
                                email_Txt.setText(user_emailid);
                                city_Txt.setText(user_city);
                                product_categoryTxt.setText(service_productcategory);
                                product_nameTxt.setText(service_productname);
                                product_issueTxt.setText(service_issue);
                                // Replaces the today's-date default set earlier in onCreate with
                                // the stored date of return.
                                dateofreturn_Txt.setText(service_dateofreturn);


                                list.add(serviceCustomer);
                                Log.d("ServiceLog",list.toString());
                            }
                        }
                    } catch (JSONException e) {
                        // Parse errors are only logged under the ServiceLog tag; the user sees no
                        // message, and views filled before the error keep their values.
                        Log.d("ServiceLog","Error "+e);
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(ServiceUpdateActivity.this, "" + t, Toast.LENGTH_SHORT).show();
                }
            });
        }



    }


    /**
     * Mode 3 fetch: reads the id extra itself, because onCreate calls this before its own sid
     * assignment, then loads the record like the mode 1 fetch but also fills remark, estimated and
     * final amount.
     */
    public void inservice_Update(){
        sid = getIntent().getStringExtra("id");
        // A new list on each call, so repeated calls do not keep records from earlier fetches.
        list = new ArrayList<>();
        apiInterface.serviceAllrecord(sid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String response_String = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    Log.d("ServiceLog",response_String);
                    JSONObject jsonobj = new JSONObject(response_String);
                    int status = Integer.parseInt(jsonobj.getString("status"));
                    String data = jsonobj.getString("data");
                    JSONArray jsonArray = new JSONArray(data);

                    // Views are filled only when status is 1; any other status leaves them as they
                    // were.
                    if (status==1){
                        for (int i=0;i<jsonArray.length();i++){
                            ServiceCustomer serviceCustomer = new ServiceCustomer();
                            JSONObject object = jsonArray.getJSONObject(i);

                            String service_id = object.getString("service_id");
                            String service_date = object.getString("service_date");
                            String user_name = object.getString("user_name");
                            String user_contactno = object.getString("user_contactno");
                            String user_emailid = object.getString("user_emailid");
                            String user_city = object.getString("user_city");
                            String service_productcategory = object.getString("service_productcategory");
                            String service_productname = object.getString("service_productname");
                            String service_issue = object.getString("service_issue");
                            String service_dateofreturn = object.getString("service_dateofreturn");
                            String service_remarks = object.getString("service_remarks");
                            String service_estimatedamount = object.getString("service_estimatedamount");
                            String service_finalamount = object.getString("service_finalamount");

                            serviceCustomer.setService_id(service_id);
                            serviceCustomer.setService_date(service_date);
                            serviceCustomer.setUser_name(user_name);
                            serviceCustomer.setUser_contactno(user_contactno);
                            serviceCustomer.setUser_emailid(user_emailid);
                            serviceCustomer.setUser_city(user_city);
                            serviceCustomer.setService_productcategory(service_productcategory);
                            serviceCustomer.setService_productname(service_productname);
                            serviceCustomer.setService_issue(service_issue);
                            serviceCustomer.setService_dateofreturn(service_dateofreturn);
                            serviceCustomer.setService_remarks(service_remarks);
                            serviceCustomer.setService_estimatedamount(service_estimatedamount);
                            serviceCustomer.setService_finalamount(service_finalamount);

                            list.add(serviceCustomer);


                            id_Txt.setText(service_id);
                            date_Txt.setText(service_date);
                            name_Txt.setText(user_name);
                            contact_Txt.setText(user_contactno);
                            email_Txt.setText(user_emailid);
                            city_Txt.setText(user_city);
                            product_categoryTxt.setText(service_productcategory);
                            product_nameTxt.setText(service_productname);
                            product_issueTxt.setText(service_issue);
                            dateofreturn_Txt.setText(service_dateofreturn);
                            // The editable fields take the stored values, so a later mode 3 submit
                            // sends them back unchanged unless edited.
                            remark_Txt.setText(service_remarks);
                            estimated_Txt.setText(service_estimatedamount);
                            finalamount_Txt.setText(service_finalamount);

                            list.add(serviceCustomer);
                            Log.d("ServiceLog",list.toString());
                        }
                    }
                } catch (JSONException e) {
                    Log.d("ServiceLog","Error "+e);
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(ServiceUpdateActivity.this, "" + t, Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Mode 2 fetch: the same request, parsing and view filling as inservice_Update, keyed by the
     * same id extra.
     */
    public void invoice_Update(){
        sid = getIntent().getStringExtra("id");
        list = new ArrayList<>();
        apiInterface.serviceAllrecord(sid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String response_String = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    Log.d("ServiceLog",response_String);
                    JSONObject jsonobj = new JSONObject(response_String);
                    int status = Integer.parseInt(jsonobj.getString("status"));
                    String data = jsonobj.getString("data");
                    JSONArray jsonArray = new JSONArray(data);

                    if (status==1){
                        for (int i=0;i<jsonArray.length();i++){
                            ServiceCustomer serviceCustomer = new ServiceCustomer();
                            JSONObject object = jsonArray.getJSONObject(i);

                            String service_id = object.getString("service_id");
                            String service_date = object.getString("service_date");
                            String user_name = object.getString("user_name");
                            String user_contactno = object.getString("user_contactno");
                            String user_emailid = object.getString("user_emailid");
                            String user_city = object.getString("user_city");
                            String service_productcategory = object.getString("service_productcategory");
                            String service_productname = object.getString("service_productname");
                            String service_issue = object.getString("service_issue");
                            String service_dateofreturn = object.getString("service_dateofreturn");
                            String service_remarks = object.getString("service_remarks");
                            String service_estimatedamount = object.getString("service_estimatedamount");
                            String service_finalamount = object.getString("service_finalamount");

                            serviceCustomer.setService_id(service_id);
                            serviceCustomer.setService_date(service_date);
                            serviceCustomer.setUser_name(user_name);
                            serviceCustomer.setUser_contactno(user_contactno);
                            serviceCustomer.setUser_emailid(user_emailid);
                            serviceCustomer.setUser_city(user_city);
                            serviceCustomer.setService_productcategory(service_productcategory);
                            serviceCustomer.setService_productname(service_productname);
                            serviceCustomer.setService_issue(service_issue);
                            serviceCustomer.setService_dateofreturn(service_dateofreturn);
                            serviceCustomer.setService_remarks(service_remarks);
                            serviceCustomer.setService_estimatedamount(service_estimatedamount);
                            serviceCustomer.setService_finalamount(service_finalamount);

                            list.add(serviceCustomer);


                            id_Txt.setText(service_id);
                            date_Txt.setText(service_date);
                            name_Txt.setText(user_name);
                            contact_Txt.setText(user_contactno);
                            email_Txt.setText(user_emailid);
                            city_Txt.setText(user_city);
                            product_categoryTxt.setText(service_productcategory);
                            product_nameTxt.setText(service_productname);
                            product_issueTxt.setText(service_issue);
                            dateofreturn_Txt.setText(service_dateofreturn);
                            remark_Txt.setText(service_remarks);
                            estimated_Txt.setText(service_estimatedamount);
                            finalamount_Txt.setText(service_finalamount);

                            list.add(serviceCustomer);
                            Log.d("ServiceLog",list.toString());
                        }
                    }
                } catch (JSONException e) {
                    Log.d("ServiceLog","Error "+e);
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(ServiceUpdateActivity.this, "" + t, Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * The up arrow enabled in onCreate finishes this activity; every item, home included, is then
     * passed to the superclass handler, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home :
                ServiceUpdateActivity.this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
