package com.selrerio.ipsccoin.Models;

public class Result {
    private String ret;

    public String getRet() {
        return ret;
    }
}
