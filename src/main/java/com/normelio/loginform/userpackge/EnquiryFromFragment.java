/*
 * Lists the logged-in user's enquiries and lets a spinner narrow them to one status. onCreateView
 * reads the user id from the local database, creates the ApiInterface and the list, and sends
 * getFragEnquiry for the unfiltered list. Each spinner selection sends getstatusById with the
 * chosen status name. Both reply handlers clear that one list, parse a JSON object whose "status"
 * must be 1 and whose "data" holds an array of enquiries, refill the list and set a new
 * EnquiryFragAdapter over it. statusenquiry also tells the unfiltered handler whether a filtered
 * request has already been sent.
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
import android.widget.Toast;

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

public class EnquiryFromFragment extends Fragment {

    /**
     * The spinner entries, also sent to the server as the filter value; position 0, "Visited", is
     * selected first.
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
     * Static, so its value is shared by every instance of this fragment rather than kept per
     * screen.
     */
    static Integer enquirystatus_button_Status;

    /**
     * userid comes from the local database and goes with both requests; statusenquiry stays null
     * until the spinner reports its first selection.
     */
    String userid,statusenquiry;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         View view = inflater.inflate(R.layout.fragment_enquiry_from, container, false);



        enquiryStatus_Spinner = view.findViewById(R.id.statusEnquirySpinner);
        // Each spinner entry uses the rowlayoutspinnerne layout and puts its text in the roleType
        // view.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.rowlayoutspinnerne, R.id.roleType, status);
        // The spinner reports its first selection only after layout. So the first call, for
        // "Visited", runs after apiInterface, userid and list are set below. Once a status is
        // chosen, the reply of getFragEnquiry is dropped, so only this one fills the shared list.
        enquiryStatus_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Set before the request goes out, so an unfiltered reply that arrives later finds
                // it non-null and returns early.
                statusenquiry = (String) adapterView.getItemAtPosition(i);
                String statusName = adapterView.getItemAtPosition(i).toString();

                // The request runs asynchronously, and Retrofit on Android delivers the callback
                // on the main thread, so the handler can change the list and views directly.
                apiInterface.getstatusById(userid, statusName).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        try {
                            // Clearing and notifying before parsing means a failed parse or a
                            // status other than 1 leaves an empty list, not the previous status's
                            // rows.
                            list.clear();
                            if (adapter != null) adapter.notifyDataSetChanged();
                            // A non-success reply has its error body read instead, so the same
                            // JSON parsing is applied to both; reading the body can throw
                            // IOException, caught below.
                            String string = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                            Log.d("Riya", string);

                            JSONObject jsonObject = new JSONObject(string);

                            // The status is sent as text and parsed, so "1" becomes 1 and leads
                            // into the loop that fills the list.
                            int status = Integer.parseInt(jsonObject.getString("status"));
                            String data = jsonObject.getString("data");
                            // The data value is parsed as an array before the status is checked,
                            // so a reply without an array under "data" goes to the JSONException
                            // handler even when its status is not 1.
                            JSONArray jsonArray = new JSONArray(data);
                            if (status == 1) {
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    EnquiryFrgaModel enquiryFrgaModel = new EnquiryFrgaModel();
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    // getString throws if a key is missing, which ends the loop;
                                    // rows added before that stay in the list, but no new adapter
                                    // is set.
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
                                // Each response creates a new adapter around the same list
                                // instance.
                                adapter = new EnquiryFragAdapter(getActivity(), list);
                                recyclerView.setAdapter(adapter);
                            }
                        } catch (JSONException j) {
                            Log.d("Riya", "Error " + j);
                            j.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }

                    // Network failures keep the list's previous rows and are shown in a toast.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(getActivity(), "" + t, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Giving the spinner its adapter sets position 0 as the selection, which the listener
        // above then receives.
        enquiryStatus_Spinner.setAdapter(arrayAdapter);



        // A vertical list, one enquiry per row.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());

        recyclerView = view.findViewById(R.id.enquirytabfragement_RecyclerView);


        recyclerView.setLayoutManager(manager);
        // Tells the RecyclerView that changes to the adapter's contents do not change the
        // RecyclerView's own size.
        recyclerView.setHasFixedSize(true);

        DatabaseHelper databaseHelper = new DatabaseHelper(getContext());

        // The code expects a stored row here; the first column of the first row becomes the user
        // id sent with every request.
        Cursor cursor = databaseHelper.userId("id");

        cursor.moveToNext();

        userid = cursor.getString(0);
        // The cursor can be closed right away because the id has already been read into a String.
        cursor.close();

        // The one service object used by both the unfiltered request and every filtered request.
        apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        // Created before any request is sent, and shared by both reply handlers and every adapter
        // they create.
        list = new ArrayList<>();


        // Asks for all of this user's enquiries with no status filter.
        apiInterface.getFragEnquiry(userid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Once the spinner has chosen a status, its filtered reply alone fills the list.
                if (statusenquiry != null) return;

                try {

                    // Set to 4 each time an unfiltered reply is handled, before parsing, so the
                    // value is stored even if parsing later fails.
                    enquirystatus_button_Status = 4;
                    list.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                    String string = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    Log.d("Riya", string);

                    JSONObject jsonObject = new JSONObject(string);

                    int status = Integer.parseInt(jsonObject.getString("status"));
                    String data = jsonObject.getString("data");
                    JSONArray jsonArray = new JSONArray(data);
                    // Any other status leaves the list empty and keeps the current adapter.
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
                        adapter = new EnquiryFragAdapter(getActivity(), list);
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


        // The requests are still running when the view is returned; their handlers fill the list
        // later.
        return view;
    }
}
