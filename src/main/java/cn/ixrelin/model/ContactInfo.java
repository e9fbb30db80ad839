/*
 * Serializable contact record with public name, address, phone and zip code fields.
 */
package cn.ixrelin.model;

import java.io.Serializable;

public class ContactInfo implements Serializable {
    public String name;
    public String address;
    public String phone;
    public String zipCode;
}
