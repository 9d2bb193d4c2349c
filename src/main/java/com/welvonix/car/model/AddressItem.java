/*
 * Wraps one address entity together with the DAO that persists it, exposing its fields through
 * getters and a save that inserts it.
 */
package com.welvonix.car.model;

import com.welvonix.car.entity.UserAddressEntity;
import com.welvonix.car.entity.UserAddressEntityDao;

public class AddressItem {

    private UserAddressEntityDao dao;

    private UserAddressEntity address;

    public AddressItem(UserAddressEntityDao dao, UserAddressEntity address) {
        this.dao = dao;
        this.address = address;
    }

    public UserAddressEntity getEntity() {
        return address;
    }

    /**
     * Changes the wrapped entity in place, so the new id shows through getEntity and getId.
     */
    public void setId(Long id) {
        address.setId(id);
    }

    /**
     * Uses insert, whereas AddressManager.saveAddresses uses insertOrReplace.
     */
    public void save() {
        dao.insert(address);
    }

    public Long getId(){
        return address.getId();
    }

    public String getCoordinate() {
        return address.getCoordinate();
    }

    public String getAddressText() {
        return address.getAddress();
    }

    public String getAddressTitle() {
        return address.getAddress_title();
    }

    public String getClassify() {
        return address.getClassify();
    }


}
