/*
 * Shows the details of one service record fetched from the server. onCreate binds ten TextViews,
 * reads the "id" intent extra, builds an ApiInterface from ApiClient's Retrofit instance and
 * enqueues serviceAllrecord for that id. The asynchronous callback parses the raw JSON body. When
 * status is 1, it copies each element of the "data" array into a ServiceStatusModel kept in list
 * and into the TextViews, so the last element's values stay on screen. Transport failures show the
 * Throwable as a toast.
 */
package com.normelio.loginform.userpackge;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

public class ServiceUserDetailsByStatus extends AppCompatActivity {

    /**
     * These views are bound in onCreate before the request is enqueued, so the callback can always
     * write to them.
     */
    TextView id_Txt,date_Txt,name_Txt,contact_Txt,email_Txt,product_categoryTxt,product_nameTxt,product_issueTxt,dateofreturn,statusTxt;
    ApiInterface apiInterface;
    /**
     * Created before the request is sent because the callback appends parsed models to it.
     */
    List<ServiceStatusModel> list;
    String servicestatus_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_user_details_by_status);
        id_Txt = findViewById(R.id.id_Txtview);
        date_Txt = findViewById(R.id.servicedate_Textview);
        name_Txt = findViewById(R.id.servicecustname_Edttxt);
        contact_Txt = findViewById(R.id.servcieCustcontact_Edttxt);
        email_Txt = findViewById(R.id.Servicemail_Edtxt);
        product_categoryTxt = findViewById(R.id.ServiceEnquiry_Spinner);
        product_nameTxt = findViewById(R.id.Servicedeatils_Edttxt);
        product_issueTxt = findViewById(R.id.ServieIssue_Edttxt);
        dateofreturn = findViewById(R.id.ServicedateOne);
        statusTxt = findViewById(R.id.statusService);

        // Null if the launching intent sent no "id" extra; it is passed to the request unchanged.
        servicestatus_id = getIntent().getStringExtra("id");


        apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);

        list = new ArrayList<>();

        // On Android, Retrofit delivers the callback on the main thread, which lets it set
        // TextView text directly.
        apiInterface.serviceAllrecord(servicestatus_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The error body is read too, so a server JSON reply is parsed even on a
                    // non-2xx status. string() consumes the body and can throw IOException.
                    String apiResponse = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    Log.d("TestUser", apiResponse);

                    JSONObject jsonObject = new JSONObject(apiResponse);
                    // The status arrives as a string, for example "1", which parses to 1.
                    int status = Integer.parseInt(jsonObject.getString("status"));
                    // getString on an array value returns its JSON text, which is parsed again as
                    // a JSONArray. This happens before the status check, so a missing "data" key
                    // throws JSONException for any status.
                    String array = jsonObject.getString("data");
                    JSONArray jsonArray = new JSONArray(array);

                    // Any other status leaves the views and list unchanged.
                    if (status == 1) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ServiceStatusModel model = new ServiceStatusModel();
                            JSONObject object = jsonArray.getJSONObject(i);
                            // A missing key throws JSONException and abandons the remaining
                            // elements. Views already set by earlier elements keep their text.
                            String service_ID = object.getString("service_id");
                            String service_Date = object.getString("service_date");
                            String username_str = object.getString("user_name");
                            String user_contact_str = object.getString("user_contactno");
                            String useremail_str = object.getString("user_emailid");
                            String productcategory_str = object.getString("service_productcategory");
                            String product_name_str = object.getString("service_productname");
                            String userissue_str = object.getString("service_issue");
                            String dateofreturn_str = object.getString("service_dateofreturn");
                            String service_status = object.getString("service_status");

                            model.setService_id(service_ID);
                            model.setService_date(service_Date);
                            model.setUser_name(username_str);
                            model.setUser_contactno(user_contact_str);
                            model.setUser_emailid(useremail_str);
                            model.setService_productcategory(productcategory_str);
                            model.setService_productname(product_name_str);
                            model.setService_issue(userissue_str);
                            model.setService_dateofreturn(dateofreturn_str);
                            model.setService_status(service_status);


                            list.add(model);

                            // Every iteration overwrites the same views, so with two elements the
                            // second one's values are shown.
                            id_Txt.setText(service_ID);
                            date_Txt.setText(service_Date);
                            name_Txt.setText(username_str);
                            contact_Txt.setText(user_contact_str);
                            email_Txt.setText(useremail_str);
                            product_categoryTxt.setText(productcategory_str);
                            product_nameTxt.setText(product_name_str);
                            product_issueTxt.setText(userissue_str);
                            dateofreturn.setText(dateofreturn_str);
                            statusTxt.setText(service_status);

                            list.add(model);
                            Log.d("TestUser", list.toString());

                        }


                    }
                } catch (JSONException e) {
                    // JSON errors are only logged under the TestUser tag; the screen keeps
                    // whatever was already set.
                    Log.d("TestUser", "Error " + e);
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Only called for transport-level failures; HTTP error statuses reach onResponse
                // instead.
                Toast.makeText(ServiceUserDetailsByStatus.this, "" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
