/*
 * Holds one service record as thirteen String fields, each with a getter and a setter, and has no
 * logic beyond storing and returning values. Dates and amounts are kept as text too, so any
 * parsing or arithmetic falls to the caller.
 */
package com.normelio.loginform.admindashboard;

public class ServiceCustomer {
    /**
     * Fields are package-private, so code in this package can read or write them without going
     * through the accessors.
     */
    String service_id;
    String service_date;

    /**
     * Customer contact details, stored alongside the service fields.
     */
    String user_name;
    String user_contactno;
    String user_emailid;
    String user_city;

    /**
     * Product and fault description, kept as free text.
     */
    String service_productcategory;
    String service_productname;
    String service_issue;

    /**
     * The two amounts are strings, so any text, an empty string included, is stored as given, and
     * nothing is summed or compared here.
     */
    String service_dateofreturn;
    String service_remarks;
    String service_estimatedamount;
    String service_finalamount;

    /**
     * Returns null until the setter has been called, since an unset String field defaults to null.
     */
    public String getService_id() {
        return service_id;
    }

    /**
     * Stores the value as given with no check; null and empty strings are accepted.
     */
    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getService_date() {
        return service_date;
    }

    public void setService_date(String service_date) {
        this.service_date = service_date;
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

    public String getService_productcategory() {
        return service_productcategory;
    }

    public void setService_productcategory(String service_productcategory) {
        this.service_productcategory = service_productcategory;
    }

    public String getService_productname() {
        return service_productname;
    }

    public void setService_productname(String service_productname) {
        this.service_productname = service_productname;
    }

    public String getService_issue() {
        return service_issue;
    }

    public void setService_issue(String service_issue) {
        this.service_issue = service_issue;
    }

    public String getService_dateofreturn() {
        return service_dateofreturn;
    }

    public void setService_dateofreturn(String service_dateofreturn) {
        this.service_dateofreturn = service_dateofreturn;
    }

    public String getService_remarks() {
        return service_remarks;
    }

    public void setService_remarks(String service_remarks) {
        this.service_remarks = service_remarks;
    }

    public String getService_estimatedamount() {
        return service_estimatedamount;
    }

    public void setService_estimatedamount(String service_estimatedamount) {
        this.service_estimatedamount = service_estimatedamount;
    }

    public String getService_finalamount() {
        return service_finalamount;
    }

    public void setService_finalamount(String service_finalamount) {
        this.service_finalamount = service_finalamount;
    }
}
