/*
 * Collects a product enquiry (a category, details, a quantity and a schedule date) and posts it to
 * the server for the user stored in the local database. onCreate wires the views, starts an
 * asynchronous request that fills the category spinner, reads the user id and sets tomorrow as the
 * default date. Tapping submit runs the three field checks and, only if all pass, calls enquiry,
 * which sends the current field values. An accepted reply opens EnquiryOrderActivity and closes
 * this screen. The options menu offers back, home and logout.
 */
package com.normelio.loginform.myactivity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.normelio.loginform.ApiClient;
import com.normelio.loginform.ApiInterface;
import com.normelio.loginform.DatabaseHelper;
import com.normelio.loginform.MainActivity;
import com.normelio.loginform.R;
import com.normelio.loginform.Dashboard;
import com.normelio.loginform.userpackge.EnquiryOrderActivity;
import com.normelio.loginform.userpackge.productenquiryform;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnquiryForm extends AppCompatActivity implements View.OnClickListener{
    EditText productDetail_Edttxt,productQuntity_Edttxt;
    /**
     * userId is set once in onCreate from the local database and is sent unchanged with each
     * enquiry.
     */
    String userId,item2;
    TextView dateOne;
    ImageButton img_BtnTwo;
     /**
      * Today's year, month and day, refreshed on each tap of the date button and used as the
      * picker's starting date.
      */
     int year,month,dayOFMonth;
    Calendar calendar;
    DatePickerDialog datePickerDialog;

    public static final Pattern EMAIL_ADDRESS
            = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\."
            + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
    private String id;
    /**
     * Text of the spinner's currently selected row, which is a category name. It is what enquiry
     * sends as the product.
     */
    String name;
    Spinner product_Spinner;
    ApiInterface apiInterface;
    Button submit_btn, enquiryReset_Btn;
    /**
     * One productenquiryform per category, holding both its id and name, in the same order as the
     * spinner's rows.
     */
    ArrayList<productenquiryform> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_form);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        productDetail_Edttxt = findViewById(R.id.deatils_Edttxt);
        productQuntity_Edttxt = findViewById(R.id.quntity_Edttxt);
        apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);

        product_Spinner = findViewById(R.id.Enquiry_Spinner);

       // The request is only created here. Nothing is sent until enqueue is called below.
       Call<ResponseBody> call = apiInterface.getproduct();
        list = new ArrayList<>();

        // The spinner's rows are plain strings from tlist, so the selected item casts to String.
        product_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                name = (String) adapterView.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Load the product categories into the spinner
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                try {
                    // A non-2xx reply's error body is read and parsed the same way as a normal
                    // body.
                    String re = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    Log.d("Neha", re);
                    JSONObject object = new JSONObject(re);
                    String status = object.getString("status");
                    String data = object.getString("data");
                    // The data field is parsed as an array before status is checked, so data that
                    // is not an array throws JSONException even when status is not "ok".
                    JSONArray jsonArray = new JSONArray(data);

                    ArrayList<String> tlist = new ArrayList<>();
                    // Any status other than exactly "ok" leaves the spinner without an adapter and
                    // so empty.
                    if (status.equals("ok")) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            productenquiryform category = new productenquiryform();
                            JSONObject jobj = jsonArray.getJSONObject(i);

                            String category_Id = jobj.getString("product_categoryid");
                            String category_Name = jobj.getString("product_categoryname");


                            category.setProduct_categoryid(category_Id);
                            category.setProduct_categoryname(category_Name);


                            list.add(category);
                            tlist.add(category_Name);

                            Log.d("Neha",list.toString());

                        }

                        // Each row uses the custom row layout and shows the name in its
                        // productCategorytextview, so row positions match the indexes of list.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(EnquiryForm.this, R.layout.enquiryproductrowlayout,R.id.productCategorytextview, tlist);
                        product_Spinner.setAdapter(adapter);
                    }

                } catch (JSONException e) {
                    // On malformed JSON the error is only logged and the spinner stays empty.
                    Log.d("Neha", "Error " + e);
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Shows the throwable's text, and the spinner stays empty.
                Toast.makeText(EnquiryForm.this, "" + t, Toast.LENGTH_SHORT).show();
            }
        });
        submit_btn = findViewById(R.id.enquirySubmit_Btn);
        submit_btn.setOnClickListener(this);

        getSupportActionBar().setTitle("Enquiry Form");


        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        // userId is the first column of the first row returned by userId. It is sent as the user
        // identifier with every enquiry.
        Cursor cursor = databaseHelper.userId("id");
        // This needs at least one row. The first column of that row becomes userId.
        cursor.moveToNext();
        userId = cursor.getString(0);
        cursor.close();

        img_BtnTwo = findViewById(R.id.EnquiryScduledate);
        dateOne = findViewById(R.id.dateOne);
        Calendar c = Calendar.getInstance();
        // Adding one day rolls over month and year ends, so the last day of a month gives the
        // first of the next.
        c.add(Calendar.DATE, 1);
        Date tomorrow = c.getTime();
        // Gives a two-digit day, the month name abbreviated in the device locale, and a four-digit
        // year. Dates picked later use the same format.
        DateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        // Default schedule date is tomorrow
        dateOne.setText(df.format(tomorrow));
        img_BtnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This local calendar hides the field of the same name. The date listener below
                // captures and updates it.
                Calendar calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                dayOFMonth = calendar.get(Calendar.DAY_OF_MONTH);

                // The dialog always opens at today's date, not at the date currently shown in
                // dateOne.
                datePickerDialog = new DatePickerDialog(EnquiryForm.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                        // DatePicker months are zero-based, as Calendar's are, so they are set as
                        // given and written in the default date's format.
                        calendar.set(year, month, dayOfMonth);
                        // Uses the same df as the default date, so the server gets one format
                        // either way.
                        dateOne.setText(df.format(calendar.getTime()));


                    }
                }, year, month, dayOFMonth);
                datePickerDialog.show();
            }
        });

    }
    /**
     * Each validate method trims the text and checks only that it is non-empty. It sets an error
     * on the view when the text is empty and clears it otherwise.
     */
    private boolean validateproductDetail() {
        String detailinfo = productDetail_Edttxt.getText().toString().trim();
        if (detailinfo.isEmpty()) {
            productDetail_Edttxt.setError("Field cat't be empty");
            return false;
        }
        else {
            productDetail_Edttxt.setError(null);
            return true;
        }
    }

    private boolean validateSceduleDate() {
        String info = dateOne.getText().toString().trim();
        if (info.isEmpty()) {
            dateOne.setError("Field cat't be empty");
            return false;
        }
        else {
            dateOne.setError(null);
            return true;
        }
    }

    /**
     * Only emptiness is checked, so text such as "0" or "abc" passes as a quantity.
     */
    private boolean validateproductQuatity() {
        String quatity = productQuntity_Edttxt.getText().toString().trim();
        if (quatity.isEmpty()) {
            productQuntity_Edttxt.setError("Field cat't be empty");
            return false;
        }
        else {
            productQuntity_Edttxt.setError(null);
            return true;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up-navigation closes this screen. The call then still goes on to the checks below and to
        // super.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

        }
        // Home opens Dashboard and closes this screen. It does not return early, so super also
        // handles the item.
        if (item.getItemId() == R.id.user_homeBtn) {
            startActivity(new Intent(this, Dashboard.class));
            finish();
        }
        // Logout deletes the local record named by the first column of the first displayData row,
        // then opens MainActivity and closes this screen.
        if (item.getItemId() == R.id.logout_userBtn) {
            DatabaseHelper databaseHelper = new DatabaseHelper(this);
            Cursor cursor = databaseHelper.displayData();
            cursor.moveToNext();
            databaseHelper.deleteRecord(cursor.getString(0));
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_userdashboard,menu);
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.enquirySubmit_Btn) {
            // Non-short-circuit OR so every field shows its error
            if ( !validateproductDetail()|!validateproductQuatity()| !validateSceduleDate()) {
                return;
            }
            enquiry();

        }
    }

    /**
     * Sends the enquiry asynchronously. userId comes from onCreate and name from the spinner
     * selection.
     */
    private void enquiry() {
        // Values are read at call-creation time. The date field holds the default or a picked date,
        // both as dd-MMM-yyyy.
        Call<ResponseBody> call = apiInterface.sendEnquiry(userId,name,productDetail_Edttxt.getText().toString(),productQuntity_Edttxt.getText().toString(),dateOne.getText().toString());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // As with the category request, an error body is parsed like a normal reply.
                    String re = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    JSONObject js = new JSONObject(re);
                    // status is read as text and parsed as an int. Any value above zero counts as
                    // accepted.
                    int status = Integer.parseInt(js.getString("status"));
                    if (status > 0) {
                        // The fields are cleared only once the enquiry is accepted, so a refused
                        // or failed post leaves them for another try.
                        productDetail_Edttxt.setText("");
                        productQuntity_Edttxt.setText("");
                        dateOne.setText("");
                        Toast.makeText(EnquiryForm.this, "" + js.getString("message"), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(EnquiryForm.this, EnquiryOrderActivity.class);
                        startActivity(intent);
                        // Closing this screen keeps the back button from returning to the
                        // submitted form.
                        finish();
                    } else {
                        // A zero or negative status shows the whole raw reply as the message.
                        Toast.makeText(EnquiryForm.this, "" + re, Toast.LENGTH_SHORT).show();
                    }
                    Log.d("Rahul Verma", re);

                } catch (IOException e) {
                    // A body that cannot be read, or a reply that is not JSON, is shown as the
                    // exception's text, and the form stays open.
                    e.printStackTrace();
                    Toast.makeText(EnquiryForm.this, "" + e, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(EnquiryForm.this, "" + e, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On network failure the form stays open with its fields as entered.
                Toast.makeText(EnquiryForm.this, "" + t, Toast.LENGTH_SHORT).show();
                Log.d("Rahul Verma", "" + "Error" + t);


            }
        });
    }

}
