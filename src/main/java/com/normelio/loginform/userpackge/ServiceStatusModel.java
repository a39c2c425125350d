/*
 * A plain holder for one service record, with a string field for each JSON value and a getter and
 * setter for each field. It does no parsing or checking of its own.
 */
package com.normelio.loginform.userpackge;

public class ServiceStatusModel {
    /**
     * The fetches shown here set only id, date, user name and issue, so the other fields read as
     * null for those records.
     */
    String service_id,service_date,user_name,user_contactno,user_emailid,service_productcategory,service_productname,service_issue,service_dateofreturn,service_status;

    /**
     * The id the adapter shows in the row and passes on as the "id" extra.
     */
    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getService_date() {
        return service_date;
    }

    public void setService_date(String service_date) {
        this.service_date = service_date;
    }

    /**
     * Also sent as the "name" extra to the details screen.
     */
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

    /**
     * The text bound to the row's issue view, filled from the "service_issue" key.
     */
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

    public String getService_status() {
        return service_status;
    }

    public void setService_status(String service_status) {
        this.service_status = service_status;
    }
}
