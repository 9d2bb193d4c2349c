package com.welvonix.car.model;

import com.welvonix.car.entity.AccountEntity;

/**
 * The session user as the order screens see it; it is the session's AccountManager itself.
 */
public class User extends AccountManager {

    public User(AccountEntity account) {
        super(account);
    }

    public User() {
        super();
    }
}
