/*
 * Read-only holder for a user record; the snake_case field names match the JSON keys, so Gson maps
 * them without annotations.
 */
package com.selrerio.ipsccoin.Models;

public class UserInfo {
    private String user_no;
    private String user_id;
    private String addr;

    public String getUser_no() {
        return user_no;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAddr() {
        return addr;
    }
}
