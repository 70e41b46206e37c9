/*
 * Holds one address-book entry: a numeric id, display name, wallet address and creation date as
 * text. AddressAdapter reads the name and address, and the setters let callers fill an entry field
 * by field.
 */
package com.selrerio.ipsccoin.Models;

public class AddressBook {
    private int id;
    private String name;
    private String address;
    private String createDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
