/*
 * Declares the server endpoints as a Retrofit interface. ApiClient's Retrofit instance turns it
 * into a proxy, each method builds a Call<ResponseBody> for one PHP script, and the calling
 * activity enqueues it and parses the raw body as JSON itself. Relative paths such as login.php
 * resolve against that Retrofit instance's base URL. Form posts send every argument as a
 * url-encoded field named by its @Field string, so those strings, not the Java parameter names,
 * must match what the server reads.
 */
package com.normelio.loginform;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiInterface {
    /**
     * MainActivity calls this with its fixed role value; the reply carries a status field and, on
     * success, a data object holding the user's stored profile.
     */
    @FormUrlEncoded
    @POST("login.php")
    Call<ResponseBody> getLogin(
            @Field("role") String role,
            @Field("login_id") String loginId,
            @Field("password") String password

    );
    @FormUrlEncoded
    @POST("register.php")
    Call<ResponseBody> getregister(
            @Field("role") String role,
            @Field("name") String name,
            @Field("phone") String phone,
            @Field("state") String state,
            @Field("city") String city,
            @Field("pincode") String pincode,
            @Field("email") String email,
            @Field("password") String password

    );
    /**
     * Sends both the phone number and an otp value to create_otp_byphone.php;
     * check_otp_byphone.php below takes the same two fields.
     */
    @FormUrlEncoded
    @POST("create_otp_byphone.php")
    Call<ResponseBody> getforgetpass(
            @Field("phone") String phone,
            @Field("otp") String otp

    );
    @FormUrlEncoded
    @POST("check_otp_byphone.php")
    Call<ResponseBody> getotpchack(
            @Field("phone") String phone,
            @Field("otp") String otp

    );
    /**
     * Changepass calls this with the phone number it received, and that number selects the account
     * whose password is replaced.
     */
    @FormUrlEncoded
    @POST("update_password.php")

    Call<ResponseBody> getchangepass(
            @Field("phone") String phone,
            @Field("password") String password

    );
    @FormUrlEncoded
    @POST("enquiry.php")
    Call<ResponseBody> sendEnquiry(
            @Field("user_id") String user_id,
            @Field("product_categoryname") String product_categoryname,
            @Field("productdetails") String productdetails,
            @Field("productquantity") String productquantity,
            @Field("scheduledate") String scheduledate
           );

    @FormUrlEncoded
    @POST("service.php")
    Call<ResponseBody> getService(
            @Field("user_id") String user_id,
            @Field("category") String category,
            @Field("name") String name,
            @Field("issue") String issue,
            @Field("dateofreturn") String dateofreturn,
            @Field("remarks") String remarks,
            @Field("estimatedamount") String estimatedamount,
            @Field("finalamount") String finalamount,
            @Field("status") String status
    );

 @FormUrlEncoded
    @POST("service_update.php")
    Call<ResponseBody> getupdateservice(

            @Field("id") String id,
            @Field("status") String status,
            @Field("service_dateofreturn") String servicereturndate,
            @Field("service_remarks") String remark,
            @Field("service_estimatedamount") String estimated,
            @Field("service_finalamount") String finalamount

    );
    /**
     * A plain GET with no parameters, so no form encoding is declared.
     */
    @GET("product_category_all.php")
    Call<ResponseBody> getproduct(

    );
    @POST("enquiry_all.php")
    Call<ResponseBody> getenquiry();
    @FormUrlEncoded
    @POST("enquiry_bystatus.php")
    Call<ResponseBody> getavailablerecord(
            @Field("status") String status
            );

    @FormUrlEncoded
    @POST("enquiry_byid.php")
    Call<ResponseBody> getAllrecord(
            @Field("id") String id
    );

    @FormUrlEncoded
    @POST("enquiry_update.php")
    Call<ResponseBody> getavailablestatus(
            @Field("id") String id,
            @Field("status") String status

    );

    @FormUrlEncoded
    @POST("enquirybyidbyuserstatus.php")
    Call<ResponseBody> getstatusById(
            @Field("id") String id,
            @Field("status") String status

    );
    @FormUrlEncoded
    @POST("servicebyidbyuserstatus.php")
    Call<ResponseBody> getServicestatusById(
            @Field("id") String id,
            @Field("status") String status

    );

    /**
     * Like getenquiry, this is an empty POST with no form fields.
     */
    @POST("service_all.php")
    Call<ResponseBody> Service();

    @FormUrlEncoded
    @POST("service_byid.php")
    Call<ResponseBody> serviceAllrecord(
            @Field("id") String id
    );

    @FormUrlEncoded
    @POST("service_bystatus.php")
    Call<ResponseBody> servicestatuserecord(
            @Field("status") String status
    );

    @FormUrlEncoded
    @POST("enquirybyidbystatus.php")
    Call<ResponseBody> getFragEnquiry(
            @Field("id") String id
    );

    @FormUrlEncoded
    @POST("servicebyidbystatus.php")
    Call<ResponseBody> getFragService(
            @Field("id") String id
    );

}
