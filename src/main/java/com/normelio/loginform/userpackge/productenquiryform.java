/*
 * Plain holder for a product category's id and name as strings, with a getter and setter for each.
 * Both fields stay null until set.
 */
package com.normelio.loginform.userpackge;

public class productenquiryform {
    String  product_categoryid;

    public String getProduct_categoryid() {
        return product_categoryid;
    }

    public void setProduct_categoryid(String product_categoryid) {
        this.product_categoryid = product_categoryid;
    }

    public String getProduct_categoryname() {
        return product_categoryname;
    }

    public void setProduct_categoryname(String product_categoryname) {
        this.product_categoryname = product_categoryname;
    }

    String product_categoryname;


}
