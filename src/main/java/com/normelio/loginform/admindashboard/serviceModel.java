/*
 * Every field is package-private and also has a getter and setter, so code in admindashboard can
 * fill an instance either way; nothing converts or validates, so an id or a date stays whatever
 * text it was given.
 */
package com.normelio.loginform.admindashboard;

/**
 * Plain holder for one service request row of the admin lists: id, date, user name, issue and
 * status, all kept as the server's text.
 */
public class serviceModel {

    /**
     * No constructor is declared, so a new instance has every field null until it is set.
     */
    String service_id;
    String service_date;
    String user_name;
    String service_issue;
    String service_status;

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

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getService_issue() {
        return service_issue;
    }

    public void setService_issue(String service_issue) {
        this.service_issue = service_issue;
    }

    public String getService_status() {
        return service_status;
    }

    public void setService_status(String service_status) {
        this.service_status = service_status;
    }
}
