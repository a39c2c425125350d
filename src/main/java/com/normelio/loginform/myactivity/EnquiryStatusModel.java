/*
 * Holds one enquiry record as eleven string fields: its id and date, the user's name, contact
 * number, email id and city, the product category id, product details and quantity, the schedule
 * date, and enquiry_staus. Each field has a plain getter and setter. The class does no parsing,
 * checks or conversion, so callers fill and read it field by field.
 */
package com.normelio.loginform.myactivity;

public class EnquiryStatusModel {
    /**
     * All values are kept as text, so ids, the quantity and the dates are neither parsed nor
     * checked here. A field never set reads back as null.
     */
    String enquiry_id;
    String enquiry_date;
    String user_name;
    String user_contactno;
    String user_emailid;
    String user_city;
    String product_categoryid;
    String enquiry_productdetails;
    String enquiry_productquantity;
    String enquiry_scheduledate;
    /**
     * Holds whatever status text the caller sets. Nothing in this class limits its values.
     */
    String enquiry_staus;

    public String getEnquiry_id() {
        return enquiry_id;
    }

    /**
     * Setters store the given reference as is, including null or empty strings. Getters return the
     * last value set.
     */
    public void setEnquiry_id(String enquiry_id) {
        this.enquiry_id = enquiry_id;
    }

    public String getEnquiry_date() {
        return enquiry_date;
    }

    public void setEnquiry_date(String enquiry_date) {
        this.enquiry_date = enquiry_date;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_contactno() {
        return user_contactno;
    }

    public void setUser_contactno(String user_contactno) {
        this.user_contactno = user_contactno;
    }

    public String getUser_emailid() {
        return user_emailid;
    }

    public void setUser_emailid(String user_emailid) {
        this.user_emailid = user_emailid;
    }

    public String getUser_city() {
        return user_city;
    }

    public void setUser_city(String user_city) {
        this.user_city = user_city;
    }

    public String getProduct_categoryid() {
        return product_categoryid;
    }

    public void setProduct_categoryid(String product_categoryid) {
        this.product_categoryid = product_categoryid;
    }

    public String getEnquiry_productdetails() {
        return enquiry_productdetails;
    }

    public void setEnquiry_productdetails(String enquiry_productdetails) {
        this.enquiry_productdetails = enquiry_productdetails;
    }

    public String getEnquiry_productquantity() {
        return enquiry_productquantity;
    }

    public void setEnquiry_productquantity(String enquiry_productquantity) {
        this.enquiry_productquantity = enquiry_productquantity;
    }

    public String getEnquiry_scheduledate() {
        return enquiry_scheduledate;
    }

    public void setEnquiry_scheduledate(String enquiry_scheduledate) {
        this.enquiry_scheduledate = enquiry_scheduledate;
    }

    public String getEnquiry_staus() {
        return enquiry_staus;
    }

    public void setEnquiry_staus(String enquiry_staus) {
        this.enquiry_staus = enquiry_staus;
    }
}
