package com.selrerio.ipsccoin.Models;

public class Result {
    private String ret;

    public String getRet() {
        // 응답에 ret가 없으면 빈 응답의 ""
        return ret != null ? ret : "";
    }
}
