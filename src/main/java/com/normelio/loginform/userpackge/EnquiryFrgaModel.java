/*
 * Holds one enquiry as five strings: id, date, product details, product quantity and user name.
 * The response handlers fill a new instance from each JSON array entry through the setters, and
 * EnquiryFragAdapter reads it back through the getters for display. Even the id and quantity are
 * kept as text, so no number parsing happens here.
 */
package com.normelio.loginform.userpackge;

public class EnquiryFrgaModel {

    String enquiry_id;
    String enquiry_date;
    String enquiry_productdetails;
    String enquiry_productquantity;
    String user_name;

    public String getEnquiry_id() {
        return enquiry_id;
    }

    public void setEnquiry_id(String enquiry_id) {
        this.enquiry_id = enquiry_id;
    }

    public String getEnquiry_date() {
        return enquiry_date;
    }

    public void setEnquiry_date(String enquiry_date) {
        this.enquiry_date = enquiry_date;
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

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
