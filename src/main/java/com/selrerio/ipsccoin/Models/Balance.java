/*
 * Holds one coin balance; coin has package access so MyWalletInfo can match on it.
 */
package com.selrerio.ipsccoin.Models;

public class Balance {
    String coin;
    private String balance;

    public String getBalance() {
        return balance;
    }
}
