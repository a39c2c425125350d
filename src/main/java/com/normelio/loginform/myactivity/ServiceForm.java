/*
 * Lets a signed-in user file a service request for a product. onCreate reads the stored user id
 * from the local database, sets the scheduled date to tomorrow, and fetches product categories
 * from the API into a spinner whose selection sets productCategory. Tapping submit runs three
 * field checks. Only if all pass does it post the user id, category, product text, issue text and
 * date, with empty amount fields. An accepted reply clears the form and opens the dashboard. The
 * options menu offers up-navigation, the dashboard, and a logout that deletes a stored record
 * before opening MainActivity.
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
import com.normelio.loginform.userpackge.productenquiryform;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is itself the click listener for the submit button. Its fields hold view references
 * and the values sent with each request.
 */
public class ServiceForm extends AppCompatActivity implements View.OnClickListener {
    TextView ServicedateOne;
    ImageButton Serviceimg_BtnTwo;
    EditText productname_Edttxt, productissue_Edttxt;
    DatePickerDialog datePickerDialog;
    int year, month, dayOFMonth;
    Calendar calendar;
    Button submit_btn, reset_Btn;
    ApiInterface apiInterface;
    /**
     * Read once in onCreate from the database cursor and sent unchanged with every service
     * request.
     */
    String serviceuserid;
    Spinner spinner_Service;
    String productCategory;
    String id, name;
    /**
     * Filled with the id and name of each loaded category, in the same order as the spinner's
     * names, so a spinner position matches the entry at that index.
     */
    ArrayList<productenquiryform> list;
    /**
     * Sent as empty strings with each request; nothing in this class assigns them another value.
     */
    String remark = "", estimatedamount = "", finalamount = "";

    /**
     * Matches a local part of 1 to 256 letters, digits or the listed symbols, then an @, then a
     * domain label of up to 65 characters, then one or more dot-led labels of up to 26 characters
     * each.
     */
    public static final Pattern EMAIL_ADDRESS
            = Pattern.compile(
            "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                    "\\@" +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                    "(" +
                    "\\." +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                    ")+"
    );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_form);

        // The up arrow shown here arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        DatabaseHelper helper = new DatabaseHelper(ServiceForm.this);
        // Only the first column of the first row is read. The cursor must hold at least one row,
        // because getString on a cursor that moveToNext could not advance throws.
        Cursor cursor = helper.userId("id");
        cursor.moveToNext();
        serviceuserid = cursor.getString(0);
        cursor.close();

        productname_Edttxt = findViewById(R.id.Servicedeatils_Edttxt);
        productissue_Edttxt = findViewById(R.id.ServieIssue_Edttxt);
        submit_btn = findViewById(R.id.serviceSubmit_Btn);
        submit_btn.setOnClickListener(this);

        Serviceimg_BtnTwo = findViewById(R.id.ServiceScduledate);
        ServicedateOne = findViewById(R.id.ServicedateOne);
        // One day is added before formatting, so the default is tomorrow. The month prints as a
        // short name in the device's default locale.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        Date tomorrow = calendar.getTime();
        DateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
        ServicedateOne.setText(format.format(tomorrow));

        // Built once and shared by the category fetch below and by sendServiceRequest.
        apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);


        Serviceimg_BtnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date on every tap, not on the date already shown.
                // The year, month and dayOFMonth fields hold only these starting values.
                Calendar calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                dayOFMonth = calendar.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(ServiceForm.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // The picker's month is zero-based, as Calendar's is, and the date is shown
                        // in the default date's format.
                        calendar.set(year, month, dayOfMonth);
                        ServicedateOne.setText(format.format(calendar.getTime()));
                    }
                }, year, month, dayOFMonth);
                datePickerDialog.show();

            }
        });

        spinner_Service = findViewById(R.id.ServiceEnquiry_Spinner);

        // The call is only created here. It is sent after the selection listener is attached
        // below.
        final Call<ResponseBody> call = apiInterface.getproduct();
        list = new ArrayList<>();
        // productCategory stays null until the list loads and the spinner reports a selection.
        // Setting the adapter selects the first entry by default.
        spinner_Service.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                productCategory = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Retrofit runs these callbacks on the Android main thread, so the spinner can be updated
        // directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // An unsuccessful HTTP reply is still parsed, using its error body, so an
                    // error in the same JSON shape goes through the same steps.
                    String responseString = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    Log.d("ProductList", responseString);
                    JSONObject jobj = new JSONObject(responseString);
                    String status = jobj.getString("status");
                    String data = jobj.getString("data");
                    // data is parsed as an array before status is checked. A reply whose data is
                    // not an array therefore lands in the JSONException branch, whatever its
                    // status.
                    JSONArray jsonArray = new JSONArray(data);
                    List<String> sp = new ArrayList<String>();

                    // Only a status of exactly "ok" fills the spinner. Any other status leaves it
                    // without entries and productCategory null.
                    if (status.equals("ok")) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            productenquiryform category = new productenquiryform();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String id = jsonObject.getString("product_categoryid");
                            String name = jsonObject.getString("product_categoryname");
                            category.setProduct_categoryid(id);
                            category.setProduct_categoryname(name);
                            // list and sp grow in step, so spinner position i always matches
                            // list.get(i).
                            list.add(category);
                            sp.add(name);
                            Log.d("ProductList", list.toString());
                        }

                        // Each row uses the custom row layout, with the name placed in its
                        // productCategorytextview.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ServiceForm.this, R.layout.enquiryproductrowlayout, R.id.productCategorytextview, sp);
                        spinner_Service.setAdapter(adapter);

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
                // A network failure only shows the throwable's text; the spinner gets no entries.
                Toast.makeText(ServiceForm.this, "" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Trims the text, so a field holding only spaces fails. On failure it marks the field with an
     * error; on success it clears any earlier error.
     */
    private boolean validateproductDetail()
    {
        String productDetail=productname_Edttxt.getText().toString().trim();
        if(productDetail.isEmpty()) {
            productname_Edttxt.setError("Field cat't be empty");
            return false;
        }
        else {
            productname_Edttxt.setError(null);
            return true;
        }
    }
    /**
     * Same rule as validateproductDetail, applied to the issue field.
     */
    private boolean validateproductissue()
    {
        String productIssue=productissue_Edttxt.getText().toString().trim();
        if(productIssue.isEmpty()) {
            productissue_Edttxt.setError("Field cat't be empty");
            return false;
        }
        else {
            productissue_Edttxt.setError(null);
            return true;
        }
    }
    /**
     * The date text starts as tomorrow's date and the picker always writes one, so this fails only
     * if that text has been cleared.
     */
    private boolean validateExpactedDate()
    {
        String expectedDate=ServicedateOne.getText().toString().trim();
        if(expectedDate.isEmpty()) {
            ServicedateOne.setError("Field cat't be empty");
            return false;
        }
        else {
            ServicedateOne.setError(null);
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Up navigation finishes the screen without returning, so control still reaches the super
        // call at the end.
        if (itemId == android.R.id.home) {
            finish();
        }

        if (itemId == R.id.user_homeBtn) {
            Intent intent = new Intent(ServiceForm.this, Dashboard.class);
            startActivity(intent);
            finish();
        }
        // Logout reads the first row of displayData and passes its first column to deleteRecord,
        // then opens MainActivity and closes this screen. Like the startup read, it needs at least
        // one stored row.
        if (itemId == R.id.logout_userBtn) {
            DatabaseHelper helper = new DatabaseHelper(ServiceForm.this);
            Cursor cursor = helper.displayData();
            cursor.moveToNext();
            helper.deleteRecord(cursor.getString(0));
            startActivity(new Intent(ServiceForm.this, MainActivity.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_userdashboard, menu);
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.serviceSubmit_Btn) {

            // The non-short-circuit | runs all three checks even after one fails, so every empty
            // field gets its error marker at once.
            if (!validateproductDetail() | !validateproductissue() | !validateExpactedDate()) {
                return;
            } else {
                sendServiceRequest();

            }
        }
    }

    private void sendServiceRequest() {
        // productCategory is null if no category has loaded yet. The date goes as the shown text,
        // and the three amount fields go as empty strings.
        Call<ResponseBody> call= apiInterface.getService(serviceuserid,productCategory,productname_Edttxt.getText().toString(),productissue_Edttxt.getText().toString(),ServicedateOne.getText().toString(),remark,estimatedamount,finalamount,"call");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String ans=(response.isSuccessful() ? response.body() : response.errorBody()).string();
                    JSONObject obj=new JSONObject(ans);
                    String status=obj.getString("status");
                    // The status is read as a number here, unlike the category reply's "ok". Any
                    // value above zero counts as accepted: "1" proceeds, while "0" shows the raw
                    // reply.
                    if(Integer.parseInt(status) > 0) {
                        // The fields are cleared only once the request is accepted, so a refused or
                        // failed post leaves them for another try.
                        productname_Edttxt.setText("");
                        productissue_Edttxt.setText("");
                        ServicedateOne.setText("");
                        // The message field must be present, or getString throws and the exception
                        // toast shows instead, after the fields are already cleared.
                        Toast.makeText(ServiceForm.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                        Intent intent=new Intent(ServiceForm.this,Dashboard.class);
                        startActivity(intent);
                        finish();
                    }else{
                        // A refused request shows the whole raw reply text, and the form keeps its
                        // values.
                        Toast.makeText(ServiceForm.this,""+ans, Toast.LENGTH_SHORT).show();
                    }
                    Log.d("ServiceRequest",ans);

                } catch (IOException e) {
                    // Read and parse errors show the exception text as a toast, and the screen
                    // stays open.
                    e.printStackTrace();
                    Toast.makeText(ServiceForm.this, "" + e, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ServiceForm.this, "" + e, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure shows the throwable's text and logs it; the entered values
                // stay in place.
                Toast.makeText(ServiceForm.this,""+t,Toast.LENGTH_SHORT).show();
                Log.d("ServiceRequest","Error"+t);
            }
        });
    }
}
