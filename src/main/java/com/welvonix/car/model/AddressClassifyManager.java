/*
 * Reads and writes address classification rows through the DAO taken from an account's shared
 * session. getClassifyNames returns only the name of each stored row, and the save methods write
 * entities one at a time with insertOrReplace.
 */
package com.welvonix.car.model;

import com.welvonix.car.entity.UserAddressClassifyEntity;
import com.welvonix.car.entity.UserAddressClassifyEntityDao;

import java.util.ArrayList;
import java.util.List;

public class AddressClassifyManager {

    private UserAddressClassifyEntityDao classifyDao;

    public AddressClassifyManager(AccountManager account) {
        classifyDao = account.getDaoSession().getUserAddressClassifyEntityDao();
    }

    public List<String> getClassifyNames() {

        // An empty table yields an empty list, not null.
        List<UserAddressClassifyEntity> entityList = classifyDao.loadAll();
        List<String> nameList = new ArrayList<>();
        for(UserAddressClassifyEntity item:entityList){
            nameList.add(item.getName());
        }
        return nameList;
    }

    public void saveClassify(UserAddressClassifyEntity item) {
        classifyDao.insertOrReplace(item);
    }

    public void saveClassifies(List<UserAddressClassifyEntity> list) {
        for (UserAddressClassifyEntity item : list) {
            saveClassify(item);
        }
    }
}
