/*
 * Binds a list of Customer enquiries into rows of customerrowlayout, filling ten text fields from
 * the model's getters. Each row's button takes its label from the static
 * CustomerDetail.button_Name. Tapping it posts the row's enquiry id, with that field's value at
 * the time of the tap, through ApiInterface.getavailablestatus. The reply is parsed as JSON
 * whatever the HTTP status: status 1 toasts its "Message" field and anything else toasts the raw
 * reply. The adapter keeps the list it was given, so the owner must notify it after changing that
 * list.
 */
package com.normelio.loginform.admindashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.normelio.loginform.ApiClient;
import com.normelio.loginform.ApiInterface;
import com.normelio.loginform.R;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows of CustomerDetail: one enquiry each. The row button is labelled CustomerDetail.button_Name
 * and posts that label as the enquiry's new status.
 */
public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.MyHolder> {
    private Context context;
    private List<Customer> list;
    ApiInterface apiInterface;

    CustomerAdapter(Context context, List<Customer> list) {
        this.context = context;
        this.list = list;
        // One ApiInterface per adapter, shared by the click handler of every row.
        apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
    }

    @NonNull
    @Override
    public CustomerAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customerrowlayout, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomerAdapter.MyHolder holder, final int position) {
        // model is final, so the listener below captures this row's enquiry and does not look up a
        // position that could point at another row by the time of the tap.
        final Customer model = list.get(position);
        holder.id_Txt.setText(model.getEnquiry_id());
        holder.date_Txt.setText(model.getEnquiry_date());
        holder.name_Txt.setText(model.getUser_name());
        holder.contact_Txt.setText(model.getUser_contactno());
        holder.email_Txt.setText(model.getUser_emailid());
        holder.city_Txt.setText(model.getUser_city());
        holder.product_categoryTxt.setText(model.getProduct_categoryid());
        holder.product_detailTxt.setText(model.getEnquiry_productdetails());
        holder.product_quntityTxt.setText(model.getEnquiry_productquantity());
        holder.scheduleDate_Txt.setText(model.getEnquiry_scheduledate());
        // button_Name is read here at bind time and again inside the click handler, so a change
        // between the two posts a label other than the one shown.
        holder.status_Btn.setText(CustomerDetail.button_Name);
        holder.status_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap enqueues its own request, so two taps post the status twice.
                apiInterface.getavailablestatus(model.getEnquiry_id(), CustomerDetail.button_Name).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            String data = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                            JSONObject jsonObject = new JSONObject(data);
                            int status = Integer.parseInt(jsonObject.getString("status"));
                            if (status == 1) {
                                // The success text is read from "Message" with a capital M, unlike
                                // "message" on the password screen; if the key is absent,
                                // getString throws JSONException and the catch below toasts it.
                                Toast.makeText(context, "" + jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context, "" + data, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(context, "" + t, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // size is called directly, so the list passed to the constructor must not be null.
        return list.size();
    }

    /**
     * Not static, so each holder also keeps a reference to its adapter.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView id_Txt, date_Txt, name_Txt, contact_Txt, email_Txt, city_Txt, product_categoryTxt,
                product_detailTxt, product_quntityTxt, scheduleDate_Txt;
        Button status_Btn;

        /**
         * Every view is looked up once per holder, so binding only sets text and listeners.
         */
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            id_Txt = itemView.findViewById(R.id.id_Txtview);
            date_Txt = itemView.findViewById(R.id.dateTextview);
            name_Txt = itemView.findViewById(R.id.name_Txtview);
            contact_Txt = itemView.findViewById(R.id.contact_Textview);
            email_Txt = itemView.findViewById(R.id.email_custTextview);
            city_Txt = itemView.findViewById(R.id.City_Txtview);
            product_categoryTxt = itemView.findViewById(R.id.productCategorycusttext);
            product_detailTxt = itemView.findViewById(R.id.prodeatils_txttxt);
            product_quntityTxt = itemView.findViewById(R.id.quntity_Textview);
            scheduleDate_Txt = itemView.findViewById(R.id.dateOne_Textview);
            status_Btn = itemView.findViewById(R.id.customer_Submit_Btn);
        }
    }
}
