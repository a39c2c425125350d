/*
 * Shows a service count fetched from the server and, when that count is tapped, loads service
 * records into a list below it. onCreateView inflates the layout, sets up the RecyclerView and the
 * Retrofit service, and starts the count request at once. The count reply's count array sets the
 * text. The tap handler sends a separate request and binds a new ServiceAdapter on each status-1
 * reply. The views and the service created in onCreateView are shared by both callbacks.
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

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragementServiceCount extends Fragment {
    ServiceAdapter adapter;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    TextView countServiceDetails_Txt;
    ApiInterface apiInterface;
    /**
     * Replaced by a new list on every tap, so it refers to the rows of the latest tap.
     */
    ArrayList<serviceModel> list;
    /**
     * Filled by the count reply. No code in this class reads it back.
     */
    ArrayList<CountServiceModel> listOne;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragement_service_count, container, false);
        layoutManager = new LinearLayoutManager(getContext());

        countServiceDetails_Txt = view.findViewById(R.id.servicedetail_countTxt);
        recyclerView = view.findViewById(R.id.servicecount_Recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        list = new ArrayList<>();
        listOne = new ArrayList<>();
        Call<ResponseBody> ser_data = apiInterface.Service();

        ser_data.enqueue(new Callback<ResponseBody>() {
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
                    JSONArray total = new JSONArray(jsonObject.getString("count"));
                    if (status == 1) {
                        for (int i = 0; i < total.length(); i++) {
                            CountServiceModel countModel  = new CountServiceModel();
                            JSONObject jsonObject1 = total.getJSONObject(i);
                            String count = jsonObject1.getString("Count");
                            countModel.setCount(count);
                            listOne.add(countModel);
                            // The text is overwritten for each element, so after the loop it shows
                            // the Count of the last one. For example, counts 4 then 7 leave 7
                            // showing; an empty array leaves the layout's text.
                            countServiceDetails_Txt.setText(count);
                            listOne.add(countModel);
                            // This logs the serviceModel field list, which no tap has filled at
                            // this point, not listOne.
                            Log.d("Anika", FragementServiceCount.this.list.toString());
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
        countServiceDetails_Txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap starts a fresh field list, so rows never accumulate across taps. Its
                    // reply fills the list made for this tap, even when a later tap has replaced
                    // the field before the reply arrives.
                    final ArrayList<serviceModel> tapList = list = new ArrayList<>();
                    // The argument passed is fixed, so every tap requests the same record set.
                    Call<ResponseBody> totalData = apiInterface.servicestatuserecord("call");
                    totalData.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                // The static field on ServiceDetailsTwo is set as soon as the
                                // reply arrives and before parsing, so it changes even when
                                // parsing then fails.
                                ServiceDetailsTwo.service_button_Status = 1;
                                String strResponse = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                                Log.d("Anika", strResponse);
                                JSONObject jsonObject = new JSONObject(strResponse);
                                int status = Integer.parseInt(jsonObject.getString("status"));
                                // data is parsed as an array before status is checked. A reply
                                // whose data is not an array throws JSONException and is only
                                // logged.
                                JSONArray total = new JSONArray(jsonObject.getString("data"));
                                if (status == 1) {
                                    for (int i = 0; i < total.length(); i++) {
                                        serviceModel serviceModel = new serviceModel();
                                        JSONObject jsonObject1 = total.getJSONObject(i);
                                        // A missing key among these five throws JSONException,
                                        // which ends the loop, and no adapter is bound for this
                                        // tap.
                                        String service_id = jsonObject1.getString("service_id");
                                        String service_date = jsonObject1.getString("service_date");
                                        String user_name = jsonObject1.getString("user_name");
                                        String service_issue = jsonObject1.getString("service_issue");
                                        String service_status = jsonObject1.getString("service_status");
                                        serviceModel.setService_id(service_id);
                                        serviceModel.setService_date(service_date);
                                        serviceModel.setUser_name(user_name);
                                        serviceModel.setService_issue(service_issue);
                                        serviceModel.setService_status(service_status);
                                        tapList.add(serviceModel);
                                        Log.d("Anika", tapList.toString());
                                    }
                                    // A new adapter replaces the old one on every successful
                                    // response. It is bound to the list made when this tap started.
                                    FragementServiceCount.this.adapter = new ServiceAdapter(tapList, getActivity());
                                    recyclerView.setAdapter(adapter);
                                }
                            } catch (JSONException e) {
                                Log.d("Anika", "Error " + e);
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // A failed tap request leaves the previous adapter and its rows on screen.
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                        }
                    });
                }
            });
        return view;
    }
}
