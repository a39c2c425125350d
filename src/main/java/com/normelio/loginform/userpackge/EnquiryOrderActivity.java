/*
 * Lists the logged-in user's enquiries on its own screen, the activity_enquiry_order layout, with
 * a spinner to filter them by status. onCreate reads the user id from the local database, sends
 * getFragEnquiry for all enquiries and wires the spinner so that each selection sends
 * getstatusById with that status name. Both handlers rebuild one shared list and set a new
 * EnquiryFragAdapter over it, with this activity as the context for opening details. Once a status
 * is chosen, statusenquiry is non-null and any later unfiltered reply is ignored. A failed
 * filtered request here shows nothing to the user.
 */
package com.normelio.loginform.userpackge;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelio.loginform.ApiClient;
import com.normelio.loginform.ApiInterface;
import com.normelio.loginform.DatabaseHelper;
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

public class EnquiryOrderActivity extends AppCompatActivity {

    /**
     * Spinner entries and the values sent as the filter; "Visited" at position 0 is the first
     * selection.
     */
    String status[] = {"Visited", "Available", "Done", "Cancel"} ;
    Spinner enquiryStatus_Spinner;

    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    ApiInterface apiInterface;
    EnquiryFragAdapter adapter;

    List<EnquiryFrgaModel> list;

    static Integer button_Status;

    /**
     * Static, so every instance of this activity shares one value.
     */
    static Integer enquirystatus_button_Status;

    /**
     * statusenquiry stays null until the spinner's first selection and stays set after that.
     */
    String userid,statusenquiry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enquiry_order);


        enquiryStatus_Spinner = findViewById(R.id.statusEnquirySpinner);
        // Uses this activity as the context, and the roleType view of rowlayoutspinnerne for each
        // entry's text.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.rowlayoutspinnerne, R.id.roleType, status);
        // The first selection, "Visited", is reported only after layout, once onCreate has set
        // apiInterface, userid and list. Once a status is chosen, the reply of getFragEnquiry is
        // dropped, so only this request fills the shared list.
        enquiryStatus_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Set before the request goes out, so a slower unfiltered reply returns without
                // touching the list.
                statusenquiry = (String) adapterView.getItemAtPosition(i);
                String statusName = adapterView.getItemAtPosition(i).toString();

                apiInterface.getstatusById(userid, statusName).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        try {
                            // The adapter is told about the empty list before parsing, so a failed
                            // parse leaves no rows from the previous status.
                            list.clear();
                            if (adapter != null) adapter.notifyDataSetChanged();
                            // Non-success replies are parsed from their error body with the same
                            // code; reading either body can throw IOException.
                            String string = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                            Log.d("Riya", string);

                            JSONObject jsonObject = new JSONObject(string);

                            int status = Integer.parseInt(jsonObject.getString("status"));
                            String data = jsonObject.getString("data");
                            // Parsed before the status check, so a reply without an array under
                            // "data" ends in the JSONException handler.
                            JSONArray jsonArray = new JSONArray(data);
                            if (status == 1) {
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    EnquiryFrgaModel enquiryFrgaModel = new EnquiryFrgaModel();
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    // A missing key throws here and ends the loop; rows already
                                    // added stay in the list, but no new adapter is set.
                                    String id = jsonObject1.getString("enquiry_id");

                                    String date = jsonObject1.getString("enquiry_date");
                                    String details = jsonObject1.getString("enquiry_productdetails");
                                    String quantity = jsonObject1.getString("enquiry_productquantity");
                                    String name = jsonObject1.getString("user_name");

                                    enquiryFrgaModel.setEnquiry_id(id);
                                    enquiryFrgaModel.setEnquiry_date(date);
                                    enquiryFrgaModel.setEnquiry_productdetails(details);
                                    enquiryFrgaModel.setEnquiry_productquantity(quantity);
                                    enquiryFrgaModel.setUser_name(name);

                                    list.add(enquiryFrgaModel);
                                    Log.d("Riya", list.toString());
                                }
                                // A new adapter wraps the same list, with this activity as the
                                // context it uses to start the details screen.
                                adapter = new EnquiryFragAdapter(EnquiryOrderActivity.this, list);
                                recyclerView.setAdapter(adapter);
                            }
                        } catch (JSONException j) {
                            Log.d("Riya", "Error " + j);
                            j.printStackTrace();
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
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Setting the adapter makes position 0 the selection that the listener above receives.
        enquiryStatus_Spinner.setAdapter(arrayAdapter);



        LinearLayoutManager manager = new LinearLayoutManager(this);

        recyclerView = findViewById(R.id.enquirytabfragement_RecyclerView);


        recyclerView.setLayoutManager(manager);
        // Changes to the adapter's contents do not resize the RecyclerView itself.
        recyclerView.setHasFixedSize(true);

        DatabaseHelper databaseHelper = new DatabaseHelper(this);

        // The code expects at least one stored row; the first column of the first row becomes the
        // user id sent with both requests.
        Cursor cursor = databaseHelper.userId("id");

        cursor.moveToNext();

        userid = cursor.getString(0);

        // The one service object used by the unfiltered request and by every spinner selection.
        apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        // Created before any request is sent, so both handlers and every adapter share this one
        // list.
        list = new ArrayList<>();


        // Fetches all of this user's enquiries with no status filter.
        apiInterface.getFragEnquiry(userid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Once the spinner has chosen a status, its filtered reply alone fills the list.
                if (statusenquiry != null) return;

                try {

                    // Stored each time an unfiltered reply is handled, before any parsing.
                    enquirystatus_button_Status = 4;
                    list.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                    String string = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    Log.d("Riya", string);

                    JSONObject jsonObject = new JSONObject(string);

                    int status = Integer.parseInt(jsonObject.getString("status"));
                    String data = jsonObject.getString("data");
                    JSONArray jsonArray = new JSONArray(data);
                    // Only status 1 fills the list and replaces the adapter; any other value
                    // leaves the list empty.
                    if (status == 1) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            EnquiryFrgaModel enquiryFrgaModel = new EnquiryFrgaModel();
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String id = jsonObject1.getString("enquiry_id");
                            String date = jsonObject1.getString("enquiry_date");
                            String details = jsonObject1.getString("enquiry_productdetails");
                            String quantity = jsonObject1.getString("enquiry_productquantity");
                            String name = jsonObject1.getString("user_name");

                            enquiryFrgaModel.setEnquiry_id(id);
                            enquiryFrgaModel.setEnquiry_date(date);
                            enquiryFrgaModel.setEnquiry_productdetails(details);
                            enquiryFrgaModel.setEnquiry_productquantity(quantity);
                            enquiryFrgaModel.setUser_name(name);

                            list.add(enquiryFrgaModel);
                            Log.d("Riya", list.toString());
                        }
                        adapter = new EnquiryFragAdapter(EnquiryOrderActivity.this, list);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (JSONException j) {
                    Log.d("Riya", "Error " + j);
                    j.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });



    }
}
