/*
 * Holds the parsed wallet reply; getBalances looks up one coin by a linear search.
 */
package com.selrerio.ipsccoin.Models;

import java.util.ArrayList;
import java.util.List;

/**
 * balance_api 응답: 코인별 잔액과 거래 내역(최신순).
 */
public class MyWalletInfo {
    /**
     * Gson runs the default constructor, so a list whose key is absent stays empty rather than
     * null.
     */
    private List<Balance> balances = new ArrayList<>();
    private List<Transaction> transactions = new ArrayList<>();

    public Balance getBalances(String coin) {
        for (Balance balance : balances) {
            // The match is case-sensitive and the first hit wins: "eth" would not find "ETH", and
            // no match returns null.
            if (coin.equals(balance.coin))
                return balance;
        }
        return null;
    }

    public List<Transaction> getTransactions() {
        return transactions;
    }
}
