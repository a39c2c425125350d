/*
 * Lists service records as editable cards and sends each card's return date, remarks and amounts
 * back through getupdateservice. Its behaviour depends on the static
 * ServiceDetailsTwo.service_button_Status, read when each holder is created and again at each
 * bind. Stages 1 and 3 make the return-date text open a date picker. When the submit button is
 * pressed, stage 1 sends code "0", stage 3 sends "1" and stage 2 sends "2". The button label comes
 * from serviceDetails.status_button_Name, which is set before this adapter is created. The fields
 * serviceid, date, remark, estimated and finalamount are shared by all rows and are overwritten on
 * each click before the request.
 */
package com.normelio.loginform.admindashboard;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.normelio.loginform.ApiClient;
import com.normelio.loginform.ApiInterface;
import com.normelio.loginform.R;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class serviceDetailsAdapter extends RecyclerView.Adapter<serviceDetailsAdapter.MyHolder> {
    private  Context context = null;
    private List<ServiceCustomer> list;
    /**
     * Set on each submit click from the tapped row and sent as the first argument of
     * getupdateservice. The response callback reads it too, so it holds the id of the latest
     * click.
     */
    String serviceid;
    /**
     * Each holder constructor reassigns this to a new Retrofit service, so submit clicks use the
     * one made last.
     */
    ApiInterface apiInterface;
    /**
     * The return date the clicked row shows (today's date by default under stage 1, or the one
     * picked), read on each click like the other values.
     */
    String date;
    /**
     * Shared across rows. A holder constructor stores its new row's initial text here, and each
     * submit click overwrites the values with the tapped row's current input.
     */
    String remark;
    String estimated;
    String finalamount;

    EditText estimated_Txt;
    EditText finalamount_Txt;
    EditText remark_Txt;

    /**
     * Keeps the caller's list object, and rows appear in its order; serviceDetails fills it
     * completely before calling this.
     */
    serviceDetailsAdapter(Context context, List<ServiceCustomer> list){
        this.context=context;
        this.list =list;
    }

    @NonNull
    @Override
    public serviceDetailsAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.servicecustomerrowlayout,parent,false);
        return new  serviceDetailsAdapter.MyHolder(view);
    }

    /**
     * Fills the fixed card text from the record at position, then the editable fields and the
     * submit listener according to the current stage.
     */
    @Override
    public void onBindViewHolder(@NonNull final serviceDetailsAdapter.MyHolder holder, final int position) {

        ServiceCustomer model = list.get(position);

        holder.id_Txt.setText(""+ model.getService_id());
        holder.date_Txt.setText(model.getService_date());
        holder.name_Txt.setText(model.getUser_name());
        holder.contact_Txt.setText(model.getUser_contactno());
        holder.email_Txt.setText(model.getUser_emailid());
        holder.city_Txt.setText(model.getUser_city());
        holder.product_categoryTxt.setText(model.getService_productcategory());
        holder.product_nameTxt.setText(model.getService_productname());
        holder.product_issueTxt.setText(model.getService_issue());
        // Stages 3 and 2 show the saved return date, remarks and amounts. Stage 1 shows today's
        // date and the saved remarks and amounts, so a recycled row drops another record's input.
        if (ServiceDetailsTwo.service_button_Status==3){
            holder.dateofreturn_Txt.setText(model.getService_dateofreturn());
            holder.remark_Txt.setText(model.getService_remarks());
            holder.estimated_Txt.setText(model.getService_estimatedamount());
            holder.finalamount_Txt.setText(model.getService_finalamount());
        }

        if (ServiceDetailsTwo.service_button_Status==2){
            holder.dateofreturn_Txt.setText(model.getService_dateofreturn());
            holder.remark_Txt.setText(model.getService_remarks());
            holder.estimated_Txt.setText(model.getService_estimatedamount());
            holder.finalamount_Txt.setText(model.getService_finalamount());

        }

        if (ServiceDetailsTwo.service_button_Status==1){
            // Uses today's date in the full style of the device locale, which includes the weekday
            // name. This is replaced only if the user picks a date.
            holder.dateofreturn_Txt.setText(DateFormat.getDateInstance(DateFormat.FULL).format(Calendar.getInstance().getTime()));
            holder.remark_Txt.setText(model.getService_remarks());
            holder.estimated_Txt.setText(model.getService_estimatedamount());
            holder.finalamount_Txt.setText(model.getService_finalamount());
            // The listener keeps this bind's position and holder. It reads the row's views at
            // click time, so the edits showing in that row are what gets sent.
            holder.inservice_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    serviceid = list.get(position).getService_id();
                    // Take the values the user entered in this row
                    date = holder.dateofreturn_Txt.getText().toString();
                    remark = holder.remark_Txt.getText().toString();
                    estimated = holder.estimated_Txt.getText().toString();
                    finalamount = holder.finalamount_Txt.getText().toString();
                    // Stage 1 sends code "0". The date goes in whatever form the row shows:
                    // full-style text by default, or M/D/YYYY once the picker has been used.
                    Call<ResponseBody> responseBodyCall = apiInterface.getupdateservice(serviceid,"0",date,remark,estimated,finalamount);

                    responseBodyCall.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                Toast.makeText(context, serviceid, Toast.LENGTH_LONG).show();
                                Toast.makeText(context, date, Toast.LENGTH_LONG).show();
                                Toast.makeText(context, remark, Toast.LENGTH_LONG).show();

                                Toast.makeText(context, serviceid, Toast.LENGTH_LONG).show();
                                Toast.makeText(context, serviceid, Toast.LENGTH_LONG).show();
                                // As in serviceDetails, an HTTP error reply still has its error
                                // body parsed. Only a JSON status of 1 shows the server's Message
                                // as a toast.
                                String response1 = (response.isSuccessful() ? response.body() : response.errorBody()).string();

                                JSONObject jsonObject = new JSONObject(response1);
                                int status = Integer.parseInt(jsonObject.getString("status"));
                                if (status == 1) {
                                    Toast.makeText(context, "" + jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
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
            });

        }

        // The stage checks are independent ifs. A rebind under the same stage replaces the row's
        // earlier listener with one for the new position.
        if (ServiceDetailsTwo.service_button_Status==3){
            holder.inservice_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    serviceid = list.get(position).getService_id();
                    // Take the values the user entered in this row
                    date = holder.dateofreturn_Txt.getText().toString();
                    remark = holder.remark_Txt.getText().toString();
                    estimated = holder.estimated_Txt.getText().toString();
                    finalamount = holder.finalamount_Txt.getText().toString();
                    // Stage 3 sends code "1". The return date is the record's saved value unless
                    // the user picked a new one in this row.
                    Call<ResponseBody> responseBodyCall = apiInterface.getupdateservice(serviceid,"1",date,remark,estimated,finalamount);

                    responseBodyCall.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {

                                String response1 = (response.isSuccessful() ? response.body() : response.errorBody()).string();

                                JSONObject jsonObject = new JSONObject(response1);
                                int status = Integer.parseInt(jsonObject.getString("status"));
                                if (status == 1) {
                                    // The toast uses the adapter's context, which serviceDetails
                                    // passes as the activity.
                                    Toast.makeText(context, "" + jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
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
            });

        }
        // Stage 2 attaches no date picker, so the date sent is the one bound from the record.
        if (ServiceDetailsTwo.service_button_Status==2){
            holder.inservice_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    serviceid = list.get(position).getService_id();
                    // Take the values the user entered in this row
                    date = holder.dateofreturn_Txt.getText().toString();
                    remark = holder.remark_Txt.getText().toString();
                    estimated = holder.estimated_Txt.getText().toString();
                    finalamount = holder.finalamount_Txt.getText().toString();
                    // Stage 2 sends code "2", with the same argument order as the other stages:
                    // id, code, date, remark, estimated and final amount.
                    Call<ResponseBody> responseBodyCall = apiInterface.getupdateservice(serviceid,"2",date,remark,estimated,finalamount);

                    responseBodyCall.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {

                                String response1 = (response.isSuccessful() ? response.body() : response.errorBody()).string();

                                JSONObject jsonObject = new JSONObject(response1);
                                int status = Integer.parseInt(jsonObject.getString("status"));
                                if (status == 1) {
                                    Toast.makeText(context, "" + jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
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
            });

        }

    }
        @Override
        public int getItemCount() {
            // One card per record in the list held since construction. Nothing here adds or
            // removes records later.
            return list.size();
        }
        /**
         * Looks up the card's views once. Under stages 1 and 3 it also wires the return-date text
         * to a date picker, and it writes initial values into the adapter's shared fields.
         */
        class MyHolder extends RecyclerView.ViewHolder {
             TextView id_Txt;
             TextView date_Txt;
             TextView name_Txt;
             TextView contact_Txt;
             TextView email_Txt;
             TextView city_Txt;
             TextView product_categoryTxt;
             TextView product_nameTxt;
             TextView product_issueTxt;
             TextView dateofreturn_Txt;
             EditText remark_Txt;
             EditText estimated_Txt;
             EditText finalamount_Txt;
             Button inservice_Btn;
             Button cancel_Btn;
            /**
             * This holder's own listener, set under stage 1 or 3. Its date click passes it to the
             * dialog, so the picked date shows in this row.
             */
            DatePickerDialog.OnDateSetListener dateSetListener;

            public MyHolder(@NonNull View itemView) {
                super(itemView);
                id_Txt = itemView.findViewById(R.id.servicecustid_Txtview);
                date_Txt = itemView.findViewById(R.id.servicecustdateTextview);
                name_Txt = itemView.findViewById(R.id.servicecustname_Txtview);
                contact_Txt = itemView.findViewById(R.id.servicecustcontact_Textview);
                email_Txt = itemView.findViewById(R.id.servicecustemail_custTextview);
                city_Txt = itemView.findViewById(R.id.servicecustCity_Txtview);
                product_categoryTxt = itemView.findViewById(R.id.servicecustproductCategorycusttext);
                product_nameTxt = itemView.findViewById(R.id.serviceprodeatilsname_txt);
                product_issueTxt = itemView.findViewById(R.id.issue_Textview);
                dateofreturn_Txt = itemView.findViewById(R.id.dateofreturndateOne_Textview);
                // A new stage-1 card starts with today's date. onBindViewHolder sets the same
                // default again on every bind.
                if (ServiceDetailsTwo.service_button_Status==1) {
                    Calendar calendar = Calendar.getInstance();
                    dateofreturn_Txt.setText(DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime()));
                }

                if (ServiceDetailsTwo.service_button_Status==1){
                    // The click listener reads dateSetListener only when tapped, so assigning that
                    // field a few lines below is enough for the dialog to receive it.
                    dateofreturn_Txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Calendar calendar = Calendar.getInstance();
                            // The picker always opens on today's date, not on the date the row
                            // currently shows.
                            int year = calendar.get(Calendar.YEAR);
                            int month = calendar.get(Calendar.MONTH);
                            int day= calendar.get(Calendar.DAY_OF_MONTH);

                            DatePickerDialog datePickerDialog = new DatePickerDialog(
                                    context,dateSetListener,year,month,day);
                            // Paints the dialog's window white behind the picker before it is
                            // shown.
                            datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                            datePickerDialog.show();
                        }
                    });
                    dateSetListener = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            // DatePicker months count from 0, so one is added. Picking day 7 of
                            // the third month delivers month 2, and the text becomes "3/7/"
                            // followed by the year.
                            month =month +1;
                             // Also overwrites the adapter's shared date field. A submit click
                             // rereads the row's text anyway, so the text is what gets sent.
                             date= month+"/"+day+"/"+year;
                            dateofreturn_Txt.setText(date);

                        }
                    };

                }

                // Same picker as stage 1 but without the today default, so the saved return date
                // shows until another is picked.
                if (ServiceDetailsTwo.service_button_Status==3){
                    dateofreturn_Txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Calendar calendar = Calendar.getInstance();
                            int year = calendar.get(Calendar.YEAR);
                            int month = calendar.get(Calendar.MONTH);
                            int day= calendar.get(Calendar.DAY_OF_MONTH);

                            DatePickerDialog datePickerDialog = new DatePickerDialog(
                                    context,dateSetListener,year,month,day);
                            datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                            datePickerDialog.show();
                        }
                    });
                    dateSetListener = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            month =month +1;
                            date= month+"/"+day+"/"+year;
                            dateofreturn_Txt.setText(date);

                        }
                    };

                }

                remark_Txt = itemView.findViewById(R.id.remark_Textview);
                // Read right after lookup, so this is the layout's initial text, stored in the
                // shared field before any bind fills the row.
                remark = remark_Txt.getText().toString();
                estimated_Txt = itemView.findViewById(R.id.estimated_Textview);
                estimated = estimated_Txt.getText().toString();
                finalamount_Txt = itemView.findViewById(R.id.final_Textview);
                finalamount = finalamount_Txt.getText().toString();
                inservice_Btn = itemView.findViewById(R.id.servicecustSubmit_Btn);
                // The label serviceDetails chose for the current stage. Holders are created only
                // after serviceDetails has set it in onCreate.
                inservice_Btn.setText(serviceDetails.status_button_Name);


                apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);

            }
        }
    }
