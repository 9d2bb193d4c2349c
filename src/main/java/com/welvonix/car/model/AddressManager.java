/*
 * Manages the account's stored addresses and their classifications, with both DAOs taken from the
 * same DaoSession of the given account. Loaded address entities are wrapped into AddressItem
 * objects that share this manager's address DAO, so each item can save itself.
 */
package com.welvonix.car.model;

import com.welvonix.car.entity.UserAddressClassifyEntity;
import com.welvonix.car.entity.UserAddressClassifyEntityDao;
import com.welvonix.car.entity.UserAddressEntity;
import com.welvonix.car.entity.UserAddressEntityDao;

import java.util.ArrayList;
import java.util.List;

public class AddressManager {

    private UserAddressClassifyEntityDao classifyDao;

    private UserAddressEntityDao addressDao;

    public AddressManager(AccountManager account) {
        addressDao = account.getDaoSession().getUserAddressEntityDao();
        classifyDao = account.getDaoSession().getUserAddressClassifyEntityDao();

    }

    public List<UserAddressClassifyEntity> getClassifies() {
        return classifyDao.loadAll();
    }

    private List<AddressItem> wrapAddresses(List<UserAddressEntity> list) {
        // The list is presized to the input size, and every wrapper gets the same addressDao
        // instance.
        List<AddressItem> wrappedAddressList = new ArrayList<>(list.size());
        for (UserAddressEntity item : list) {
            wrappedAddressList.add(new AddressItem(addressDao, item));
        }
        return wrappedAddressList;
    }

    /**
     * Each entity is written in its own insertOrReplace call, in list order.
     */
    public void saveAddresses(List<UserAddressEntity> addresses) {
        for (UserAddressEntity item : addresses) {
            addressDao.insertOrReplace(item);
        }
    }

    public void deleteAddress(long id) {
        addressDao.deleteByKey(id);
    }

    public List<AddressItem> getAddresses() {
        List<UserAddressEntity> rawAddressList = addressDao.loadAll();
        return wrapAddresses(rawAddressList);
    }
}
