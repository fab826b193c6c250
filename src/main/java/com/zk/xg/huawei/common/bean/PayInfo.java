/*
 * Holds one order's fields under the payment protocol's snake_case names, so a field-by-field
 * serialization produces keys such as out_trade_no and total_charge directly. Callers fill it
 * through the setters and read it through the getters, which keep the underscored names except
 * getOutTradeNo. Implementing Serializable lets the whole order be put into an Intent extra or a
 * Bundle.
 */
package com.zk.xg.huawei.common.bean;

import java.io.Serializable;

/**
 * One order, as the game hands it to buy; Gson turns it into the pay page's payment info.
 */
public class PayInfo implements Serializable {
    /**
     * With Gson's default settings, string fields left unset stay null and are left out of the
     * output, while unset int fields such as rate and pay_type are written as 0.
     */
    private String out_trade_no;
    private int total_charge;
    private String access_token;
    private String async_callback_url;
    private String product_id;
    private String product_name;
    private int product_amount;
    private String product_desc;
    private int rate;
    private String role_id;
    private String role_name;
    private String server_id;
    private String extend;
    private String currency_code;
    private int pay_type;
    private String union_extend;

    public String getOutTradeNo() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public int getTotal_charge() {
        return total_charge;
    }

    /**
     * Stored as given; nothing in this class checks the range, so 0 or a negative charge passes
     * through unchanged.
     */
    public void setTotal_charge(int total_charge) {
        this.total_charge = total_charge;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAsync_callback_url() {
        return async_callback_url;
    }

    public void setAsync_callback_url(String async_callback_url) {
        this.async_callback_url = async_callback_url;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public int getProduct_amount() {
        return product_amount;
    }

    public void setProduct_amount(int product_amount) {
        this.product_amount = product_amount;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    /**
     * union_extend has only this setter; toString is the one place in this class that reads it.
     */
    public void setUnion_extend(String union_extend) {
        this.union_extend = union_extend;
    }

    /**
     * The output holds access_token in plain text, like UnionUserInfo's.
     */
    @Override
    public String toString() {
        // Lists all sixteen fields in declaration order; strings sit in quotes, so an unset one
        // prints as 'null', e.g. extend='null'.
        return "PayInfo{" +
                "out_trade_no='" + out_trade_no + '\'' +
                ", total_charge=" + total_charge +
                ", access_token='" + access_token + '\'' +
                ", async_callback_url='" + async_callback_url + '\'' +
                ", product_id='" + product_id + '\'' +
                ", product_name='" + product_name + '\'' +
                ", product_amount=" + product_amount +
                ", product_desc='" + product_desc + '\'' +
                ", rate=" + rate +
                ", role_id='" + role_id + '\'' +
                ", role_name='" + role_name + '\'' +
                ", server_id='" + server_id + '\'' +
                ", extend='" + extend + '\'' +
                ", currency_code='" + currency_code + '\'' +
                ", pay_type=" + pay_type +
                ", union_extend='" + union_extend + '\'' +
                '}';
    }
}
