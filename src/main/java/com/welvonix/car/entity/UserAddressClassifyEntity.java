/*
 * Plain holder for one address-category row: a nullable id, which the DAO fills in after an
 * insert, and a name.
 */
package com.welvonix.car.entity;

/**
 * Entity mapped to table "user_address_classify".
 */
public class UserAddressClassifyEntity {

    private Long id;
    private String name;

    public UserAddressClassifyEntity() {
    }

    public UserAddressClassifyEntity(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
