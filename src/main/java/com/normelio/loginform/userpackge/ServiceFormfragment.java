/*
 * A fragment that lists the signed-in user's service records in a RecyclerView, filterable by
 * status through a spinner. On creation it reads the user id from the local database and starts an
 * unfiltered fetch. The spinner then reports its first selection, and each selection starts a
 * fetch for that status. Both fetches share one list and one adapter field: each reply clears the
 * list, refills it from the JSON data array and installs a fresh adapter over it. The
 * statusservice field records that a filter has been chosen, so an unfiltered reply that arrives
 * later is ignored.
 */
package com.normelio.loginform.userpackge;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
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

public class ServiceFormfragment extends Fragment{
    /**
     * Null until the first reply with status 1 arrives. After that it is replaced by a new adapter
     * on each such reply, always wrapping the same list object.
     */
    ServiceFragAdapter adapter;
    /**
     * Shared by both fetch callbacks and handed to the adapter by reference, so clearing it
     * empties what the adapter shows.
     */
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
     * The spinner's entries. The chosen text is sent unchanged as the status argument of the
     * filtered request.
     */
    String[] status = {"call","In-Service","Invoice","Cancel"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_service_formfragment, container, false);


        serviceStatus_Spinner = v.findViewById(R.id.statusServiceSpinner);
        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(),R.layout.rowlayoutspinnerne,R.id.roleType,status);
        // The listener uses apiInterface, userid, list and recyclerView, which are only assigned
        // further down. This works because the spinner reports its selection during a later layout
        // pass, not inside setAdapter.
        serviceStatus_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, final int position, long id) {
                statusservice = (String) parent.getItemAtPosition(position);
                String statusName=parent.getItemAtPosition(position).toString();

                apiInterface.getServicestatusById(userid,statusName).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // Emptying the list and notifying first means the old rows vanish even
                            // when the reply is not status 1 or fails to parse. Without the
                            // notify, the adapter would still report the old count for a list that
                            // is now empty.
                            list.clear();
                            if (adapter != null) adapter.notifyDataSetChanged();
                            String jsonstring = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                            Log.d("Maren", jsonstring);
                            JSONObject jsonObject = new JSONObject(jsonstring);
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
                                // A new adapter is set on each successful reply. It wraps the same
                                // list, so the rows just added are what it shows.
                                adapter = new ServiceFragAdapter(list, getActivity());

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
        // Setting the adapter makes the spinner select its first entry, "call", so a filtered
        // fetch for "call" follows on its own.
        serviceStatus_Spinner.setAdapter(arrayAdapter);


        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView = v.findViewById(R.id.servicetabfragement_RecyclerView);
        recyclerView.setLayoutManager(manager);
        // Declares that adapter changes don't alter the RecyclerView's own size, so updates don't
        // force it to resize.
        recyclerView.setHasFixedSize(true);


        DatabaseHelper databaseHelper = new DatabaseHelper(getContext());
        // Reads the stored user id from the first row, column 0. At least one row must exist,
        // because getString on a cursor positioned past the end throws.
        Cursor cursor = databaseHelper.userId("id");
        cursor.moveToNext();
        userid = cursor.getString(0);
        cursor.close();

        apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        list = new ArrayList<>();
        // Unfiltered fetch of all the user's records. Its reply is dropped once the spinner has
        // chosen a status, so it can't replace the rows of that status.
        apiInterface.getFragService(userid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (statusservice != null) return;
                try {
                    // Like the filtered reply, this one replaces the list's contents rather than
                    // adding to them.
                    list.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                    String jsonstring = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    Log.d("Maren", jsonstring);
                    JSONObject jsonObject = new JSONObject(jsonstring);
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
                        // The adapter's context is getActivity(), and a tap on a row's id starts
                        // the details screen from it.
                        adapter = new ServiceFragAdapter(list, getActivity());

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







        return v;

    }



}
