/*
 * Shows an enquiry count fetched from the server and, when that count is tapped, lists the visited
 * enquiries below it. onCreateView sets up the RecyclerView and the Retrofit service and starts
 * the count request, whose reply writes the count text. The tap handler requests visited records,
 * sets the static status on EnquiryDetailTwo to 2, and binds a new enquiry_Adapter over the list
 * made for that tap. Both callbacks use the views and fields created in onCreateView.
 */
package com.normelio.loginform.admindashboard;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class FragmentEnquiryCount extends Fragment {
    /**
     * Holds count models from the first request. The tap reply also clears it.
     */
    List<CountModel> list;
    enquiry_Adapter adapter;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    TextView countEnquiryDetails;
    ApiInterface apiInterface;
    /**
     * Replaced by a new list on every tap, so it refers to the rows of the latest tap.
     */
    List<enquiryModel> listenquirycount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_enquiry_count, container, false);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView = view.findViewById(R.id.count_Recyclerview);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);

        list = new ArrayList<CountModel>();
        countEnquiryDetails = view.findViewById(R.id.enquiry_count);
        list = new ArrayList<CountModel>();
        Call<ResponseBody> enq_data = apiInterface.getenquiry();

        enq_data.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String strResponse = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    Log.d("Anika", strResponse);
                    JSONObject jsonObject = new JSONObject(strResponse);
                    // status arrives as a string and is parsed to an int. count is parsed as an
                    // array before status is checked, so a count that is not an array throws
                    // JSONException and is only logged.
                    int status = Integer.parseInt(jsonObject.getString("status"));
                    String enquiry = jsonObject.getString("count");
                    JSONArray total = new JSONArray(enquiry);
                    if (status == 1) {
                        for (int i = 0; i < total.length(); i++) {
                            CountModel countModel  = new CountModel();
                            JSONObject jsonObject1 = total.getJSONObject(i);
                            // Each element's count is read from the key Connt. A missing key
                            // throws JSONException and ends the loop.
                            String count = jsonObject1.getString("Connt");
                            countModel.setConnt(count);
                            FragmentEnquiryCount.this.list.add(countModel);
                            // Overwritten for each element, so the last element's value stays
                            // shown. For example, 3 then 9 leaves 9; an empty array leaves the
                            // layout's text.
                            countEnquiryDetails.setText(count);
                            FragmentEnquiryCount.this.list.add(countModel);
                            Log.d("Anika", FragmentEnquiryCount.this.list.toString());
                        }
                    }
                } catch (JSONException e) {
                    Log.d("Anika", "Error " + e);
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A failed count request does nothing, so the text keeps what the layout set.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
        countEnquiryDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh list on every tap keeps rows from piling up across taps. Each reply fills
                // and shows the list of its own tap, so two taps before a reply don't share one.
                listenquirycount = new ArrayList<>();
                final List<enquiryModel> tapList = listenquirycount;
                // Requests the same visited set that EnquiryDetailTwo loads on start, and its
                // reply has the same format.
                Call<ResponseBody> visitedData = apiInterface.getavailablerecord("visited");
                visitedData.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // Set as soon as the reply arrives and before parsing, so
                            // EnquiryDetailTwo's shared status reads as visited even when parsing
                            // then fails.
                            EnquiryDetailTwo.button_Status = 2;
                            // This clears the CountModel field list, not listenquirycount.
                            list.clear();
                            String strResponse = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                            Log.d("Anika", strResponse);
                            JSONObject jsonObject = new JSONObject(strResponse);
                            int status = Integer.parseInt(jsonObject.getString("status"));
                            String enquiry = jsonObject.getString("data");
                            // data is parsed as an array before status is checked. A reply whose
                            // data is not an array throws JSONException and is only logged.
                            JSONArray total = new JSONArray(enquiry);
                            if (status == 1) {
                                for (int i = 0; i < total.length(); i++) {
                                    enquiryModel enquiryModel = new enquiryModel();
                                    JSONObject jsonObject1 = total.getJSONObject(i);
                                    String enquiry_id = jsonObject1.getString("enquiry_id");
                                    String enquiry_date = jsonObject1.getString("enquiry_date");
                                    String enquiry_productdetails = jsonObject1.getString("enquiry_productdetails");
                                    String enquiry_productquantity = jsonObject1.getString("enquiry_productquantity");
                                    String user_name = jsonObject1.getString("user_name");
                                    String enquiry_staus = jsonObject1.getString("enquiry_staus");
                                    enquiryModel.setEnquiry_id(enquiry_id);
                                    enquiryModel.setEnquiry_date(enquiry_date);
                                    enquiryModel.setEnquiry_productdetails(enquiry_productdetails);
                                    enquiryModel.setEnquiry_productquantity(enquiry_productquantity);
                                    enquiryModel.setUser_name(user_name);
                                    enquiryModel.setEnquiry_staus(enquiry_staus);
                                    tapList.add(enquiryModel);
                                    // This logs the CountModel field. The enquiry rows just added
                                    // live in tapList.
                                    Log.d("Anika", FragmentEnquiryCount.this.list.toString());
                                }
                                // Bound only when status is 1. Any other status leaves the
                                // previous adapter and its rows in place.
                                adapter = new enquiry_Adapter(getActivity(), tapList);
                                recyclerView.setAdapter(adapter);
                            }
                        } catch (JSONException e) {
                            Log.d("Anika", "Error " + e);
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // A failed tap request leaves the previous list on screen.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
            }
        });
        return view;
    }
}
