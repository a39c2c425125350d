/*
 * Sets up an operator enquiry screen. It shows today's date and a scheduled date that defaults to
 * tomorrow, and lets the operator pick a new scheduled date. It also fills a category spinner from
 * the API's product list. A listener attached before the fetch keeps the spinner's selection in
 * productcategory_Operator, and list keeps the id and name of each loaded category in spinner
 * order. The up arrow in the action bar closes the screen.
 */
package com.normelio.loginform.operatorpackage;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.normelio.loginform.ApiClient;
import com.normelio.loginform.ApiInterface;
import com.normelio.loginform.R;
import com.normelio.loginform.userpackge.productenquiryform;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnquiryOperator extends AppCompatActivity {
    /**
     * The first shows today's date and is not changed after onCreate; the second shows the
     * scheduled date.
     */
    TextView opertaordate_Textview, opertaorSceduledate_Textview;
    ImageButton operatorsheduledateimg_BtnTwo;
    /**
     * Starting values for the date picker, reset to today on each tap of the schedule button.
     */
    int year, month, dayOFMonth;
    DatePickerDialog datePickerDialog;
    EditText operatorname_Edit, operatorcontact_Edit, operatoremail_Edit, operatorcity_Edit, operatorproductdetails_Edit, operatorproductquntity_Edit;
    ApiInterface apiInterface;

    Spinner operator_ProductcategorySpinner;
    /**
     * Null until categories load and the spinner reports a selection. It then holds the category
     * name, not its id.
     */
    String productcategory_Operator;
    /**
     * Gets the id and name of each loaded category, in the same order as the spinner's names.
     */
    ArrayList<productenquiryform> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_operator);
        // The up arrow shown here arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Enquiry Operator Form");
        opertaordate_Textview = findViewById(R.id.operatordate);
        opertaorSceduledate_Textview = findViewById(R.id.operatorsheduledate);
        operatorsheduledateimg_BtnTwo = findViewById(R.id.operatorEnquiryScduledate);

        operatorname_Edit = findViewById(R.id.operatorname_Edttxt);
        operatorcontact_Edit = findViewById(R.id.operatorcontact_Edttxt);
        operatoremail_Edit = findViewById(R.id.operatoremail_Edtxt);
        operatorcity_Edit = findViewById(R.id.operatorarea_Edttxt);
        operatorproductdetails_Edit = findViewById(R.id.opertaorproductdeatils_Edttxt);
        operatorproductquntity_Edit = findViewById(R.id.operatorquntity_Edttxt);

        operator_ProductcategorySpinner = findViewById(R.id.operatorEnquiry_Spinner);
        apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);

        // The same Calendar is read before and after a day is added, so today must be captured
        // first. Adding a day rolls over month and year ends: the last day of a month becomes the
        // first of the next.
        Calendar calendar = Calendar.getInstance();
        Date today = calendar.getTime();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        Date tomorrow = calendar.getTime();
        // Prints the month as a short name in the device's default locale.
        DateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
        String todayAsString = format.format(today);
        String tomorrowAsString = format.format(tomorrow);
        opertaordate_Textview.setText(todayAsString);
        opertaorSceduledate_Textview.setText(tomorrowAsString);

        operatorsheduledateimg_BtnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date on every tap, not on the scheduled date already
                // shown.
                Calendar calendar = Calendar.getInstance();
                // YEAR, MONTH and DAY_OF_MONTH are static constants, so reading them through the
                // instance gives the same field numbers.
                year = calendar.get(calendar.YEAR);
                month = calendar.get(calendar.MONTH);
                dayOFMonth = calendar.get(calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(EnquiryOperator.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOFMonth) {
                        // The picked date is written as plain numbers in day/month/year order, not
                        // in the dd-MMM-yyyy form of the default. The picker's zero-based month
                        // gets one added, so month 0 shows as 1.
                        opertaorSceduledate_Textview.setText(dayOFMonth + "/" + (month + 1) + "/" + year);
                    }
                }, year, month, dayOFMonth);

                datePickerDialog.show();

            }
        });

            // The call is created here and sent only after the selection listener is in place.
            final Call<ResponseBody> call = apiInterface.getproduct();
            list = new ArrayList<>();
            operator_ProductcategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    productcategory_Operator = (String) parent.getItemAtPosition(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Retrofit runs these callbacks on the Android main thread, so the spinner can be
            // updated directly.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // An unsuccessful HTTP reply is still parsed, using its error body.
                        String responseString = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                        Log.d("ProductList", responseString);
                        JSONObject jobj = new JSONObject(responseString);
                        String status = jobj.getString("status");
                        String data = jobj.getString("data");
                        // data is parsed as an array before status is checked, so a non-array data
                        // value goes to the JSONException branch whatever the status.
                        JSONArray jsonArray = new JSONArray(data);
                        List<String> sp = new ArrayList<String>();
                        // Only a status of exactly "ok" fills the spinner; any other status leaves
                        // it without entries.
                        if (status.equals("ok")) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                productenquiryform category = new productenquiryform();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String id = jsonObject.getString("product_categoryid");
                                String name = jsonObject.getString("product_categoryname");
                                category.setProduct_categoryid(id);
                                category.setProduct_categoryname(name);
                                // list and sp grow in step, so spinner position i matches
                                // list.get(i).
                                list.add(category);
                                sp.add(name);
                                Log.d("ProductList", list.toString());
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(EnquiryOperator.this, R.layout.enquiryproductrowlayout, R.id.productCategorytextview, sp);
                            operator_ProductcategorySpinner.setAdapter(adapter);
                        }
                    } catch (JSONException e) {
                        Log.d("ProductList", "Error " + e);
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure only shows the throwable's text; the spinner gets no
                    // entries.
                    Toast.makeText(EnquiryOperator.this, "" + t, Toast.LENGTH_SHORT).show();
                }
            });
        }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId=item.getItemId();
        // finish() closes the screen, but the item still passes to the superclass, whose result is
        // returned.
        if(itemId==android.R.id.home){
            finish();

        }
        return super.onOptionsItemSelected(item);
    }
}
