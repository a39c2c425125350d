/*
 * Holds one count value as a string, with getter and setter.
 */
package com.normelio.loginform.admindashboard;

public class CountServiceModel {
    String Count;

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }
}
