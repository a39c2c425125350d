/*
 * An activity that lists the signed-in user's service records, filterable by status with a
 * spinner. onCreate reads the user id from the local database, then sends an unfiltered fetch. The
 * spinner's first reported selection, and each later one, sends a fetch for that status. Each
 * reply clears the one shared list, fills it from the JSON data array and sets a new
 * ServiceFragAdapter over it. Once a status has been chosen, statusservice is set and the
 * unfiltered reply is ignored.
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

public class ServiceOrderAcitivity extends AppCompatActivity {

    /**
     * Null until a reply with status 1 arrives. Each such reply replaces it with a new adapter
     * over the same list.
     */
    ServiceFragAdapter adapter;
    List<ServiceStatusModel> list;
    String userid;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    ApiInterface apiInterface;
    Spinner serviceStatus_Spinner;
    /**
     * Null until the spinner reports a selection. After that it holds the chosen status and makes
     * the unfiltered reply return early.
     */
    String statusservice;

    /**
     * The spinner's entries. The chosen text is sent unchanged as the status argument of
     * getServicestatusById.
     */
    String[] status = {"call","In-Service","Invoice","Cancel"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_order_acitivity);


        serviceStatus_Spinner = findViewById(R.id.statusServiceSpinner);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this,R.layout.rowlayoutspinnerne,R.id.roleType,status);
        // The listener reads apiInterface, userid, list and recyclerView, all assigned below. It
        // depends on the spinner reporting its selection during a later layout pass, after
        // onCreate has set them.
        serviceStatus_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, final int position, long id) {
                // Set before the request goes out, so any unfiltered reply arriving after this
                // point returns early.
                statusservice = (String) parent.getItemAtPosition(position);
                String statusName=parent.getItemAtPosition(position).toString();

                apiInterface.getServicestatusById(userid,statusName).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // Clearing the shared list and notifying before parsing removes the
                            // previous status's rows even when this reply has no usable data. The
                            // notify keeps the adapter's count in step with the now-empty list.
                            list.clear();
                            if (adapter != null) adapter.notifyDataSetChanged();
                            // Non-2xx replies are parsed from the error body with the same JSON
                            // handling.
                            String jsonstring = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                            Log.d("Maren", jsonstring);
                            JSONObject jsonObject = new JSONObject(jsonstring);
                            int status = Integer.parseInt(jsonObject.getString("status"));
                            String data = jsonObject.getString("data");
                            JSONArray jsonArray = new JSONArray(data);

                            // Only status 1 adds rows. For any other status the list stays empty,
                            // because it was already cleared above.
                            if (status == 1) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ServiceStatusModel model = new ServiceStatusModel();
                                    JSONObject param = jsonArray.getJSONObject(i);
                                    String serviceid = param.getString("service_id");
                                    String servicedate = param.getString("service_date");
                                    String username = param.getString("user_name");
                                    String productissue = param.getString("service_issue");


                                    model.setService_id(serviceid);
                                    model.setService_date(servicedate);
                                    model.setUser_name(username);
                                    model.setService_issue(productissue);




                                    list.add(model);

                                    Log.d("Maren", list.toString());

                                }
                                // The activity itself is the adapter's context, so a row click
                                // opens the details screen from this activity.
                                adapter = new ServiceFragAdapter(list, ServiceOrderAcitivity.this);

                                recyclerView.setAdapter(adapter);



                            }

                        } catch (JSONException e) {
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
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //Another interface callback
            }
        });
        // Setting the adapter makes the spinner select its first entry, "call", which triggers a
        // filtered fetch for "call".
        serviceStatus_Spinner.setAdapter(arrayAdapter);


        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView = findViewById(R.id.servicetabfragement_RecyclerView);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);


        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        // Takes the user id from the first row, column 0. At least one row must be stored, because
        // getString throws when the cursor is past the end.
        Cursor cursor = databaseHelper.userId("id");
        cursor.moveToNext();
        userid = cursor.getString(0);

        apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        list = new ArrayList<>();
        // Unfiltered fetch of all the user's records. Its reply is dropped once the spinner has
        // chosen a status, so it can't replace the rows of that status.
        apiInterface.getFragService(userid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (statusservice != null) return;
                try {
                    // As in the filtered reply, the contents are replaced rather than appended to.
                    list.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                    String jsonstring = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    Log.d("Maren", jsonstring);
                    JSONObject jsonObject = new JSONObject(jsonstring);
                    // Parsed as in the filtered reply: the status text becomes an int, and the
                    // data text is reparsed as an array.
                    int status = Integer.parseInt(jsonObject.getString("status"));
                    String data = jsonObject.getString("data");
                    JSONArray jsonArray = new JSONArray(data);

                    if (status == 1) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ServiceStatusModel model = new ServiceStatusModel();
                            JSONObject param = jsonArray.getJSONObject(i);
                            String serviceid = param.getString("service_id");
                            String servicedate = param.getString("service_date");
                            String username = param.getString("user_name");
                            String productissue = param.getString("service_issue");


                            model.setService_id(serviceid);
                            model.setService_date(servicedate);
                            model.setUser_name(username);
                            model.setService_issue(productissue);




                            list.add(model);

                            Log.d("Maren", list.toString());

                        }
                        adapter = new ServiceFragAdapter(list, ServiceOrderAcitivity.this);

                        recyclerView.setAdapter(adapter);



                    }

                } catch (JSONException e) {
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
}
