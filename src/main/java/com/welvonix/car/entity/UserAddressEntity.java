/*
 * Holds one saved address row. Besides plain accessors, it keeps the location as one text
 * coordinate and reads its parts back as doubles, returning 0 instead of throwing.
 * getTransactionShowFromat joins the address and title with no separator and treats null as empty.
 */
package com.welvonix.car.entity;

/**
 * Entity mapped to table "user_address". The coordinate is "lat,lng" when set from numbers; rows
 * saved from the server keep its "lng,lat".
 */
public class UserAddressEntity implements java.io.Serializable {

    private Long id;
    private String coordinate;
    private String address;
    private String address_title;
    private String classify;
    private String city_code;
    private java.util.Date create_time;
    private java.util.Date update_time;

    public UserAddressEntity() {
    }

    public UserAddressEntity(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the DAO's column order, which readEntity relies on when it calls
     * this constructor.
     */
    public UserAddressEntity(Long id, String coordinate, String address, String address_title, String classify, String city_code, java.util.Date create_time, java.util.Date update_time) {
        this.id = id;
        this.coordinate = coordinate;
        this.address = address;
        this.address_title = address_title;
        this.classify = classify;
        this.city_code = city_code;
        this.create_time = create_time;
        this.update_time = update_time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public void setCoordinate(double latitude, double longitude) {
        // Given 31.2 and 121.5, this stores "31.2,121.5", with latitude first.
        this.coordinate = latitude + "," + longitude;
    }

    /**
     * 0 when no coordinate is set or it can not be read.
     */
    public double getLatitude() {
        return coordinatePart(0);
    }

    public double getLongitude() {
        return coordinatePart(1);
    }

    private double coordinatePart(int index) {
        if (coordinate == null) {
            return 0;
        }
        // Splitting "31.2,121.5" gives two parts, and index 1 parses to 121.5. A string with no
        // comma has only one part, so index 1 gives 0.
        String[] parts = coordinate.split(",");
        try {
            // The trim accepts "31.2, 121.5", with a space after the comma.
            return parts.length > index ? Double.parseDouble(parts[index].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The address text put on an order: the street address followed by the place name.
     */
    public String getTransactionShowFromat() {
        // For the address "A Road 5" and the title "Park", the result is "A Road 5Park".
        return (address == null ? "" : address) + (address_title == null ? "" : address_title);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_title() {
        return address_title;
    }

    public void setAddress_title(String address_title) {
        this.address_title = address_title;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public java.util.Date getCreate_time() {
        return create_time;
    }

    public void setCreate_time(java.util.Date create_time) {
        this.create_time = create_time;
    }

    public java.util.Date getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(java.util.Date update_time) {
        this.update_time = update_time;
    }

}
