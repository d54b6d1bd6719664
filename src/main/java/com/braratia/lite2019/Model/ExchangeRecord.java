/*
 * A read-only record of one cash redemption: the user, bank code, card number, amount, status,
 * time, comment and type. Every value is text and is read through getters only.
 */
package com.braratia.lite2019.Model;

import java.io.Serializable;

/**
 * One cash redemption; status is the shown text (Dalam proses, Gagal or Berhasil).
 */
public class ExchangeRecord implements Serializable {

    private String username;
    private String bank_code;
    private String card_no;
    /**
     * The amount is text, not a number, so parse it before adding amounts together.
     */
    private String total_amount;
    private String status;
    /**
     * The time is kept as the server's text; no date parsing happens here.
     */
    private String create_time;
    private String comment;
    private String type;

    public String getUsername() {
        return username;
    }

    public String getBank_code() {
        return bank_code;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getStatus() {
        return status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getComment() {
        return comment;
    }

    public String getType() {
        return type;
    }
}
