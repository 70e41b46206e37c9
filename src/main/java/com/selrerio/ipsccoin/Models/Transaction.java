package com.selrerio.ipsccoin.Models;

/**
 * 지갑 거래 한 건: 코인, 금액(보낸 것은 -, 받은 것은 +), 상대 주소, 날짜.
 */
public class Transaction {
    private String coin;
    private String amount;
    private String address;
    private String date;

    public String getCoin() {
        return coin;
    }

    public String getAmount() {
        return amount;
    }

    public String getAddress() {
        return address;
    }

    public String getDate() {
        return date;
    }
}
