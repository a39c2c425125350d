/*
 * Holds a single string value behind a getter and setter.
 */
package com.normelio.loginform.admindashboard;

public class CountModel {
    String Connt;

    public String getConnt() {
        return Connt;
    }

    public void setConnt(String connt) {
        Connt = connt;
    }
}
