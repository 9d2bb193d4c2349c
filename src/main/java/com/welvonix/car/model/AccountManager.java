/*
 * Holds the signed-in user's state around an AccountEntity. Profile fields are forwarded to the
 * entity, and loadPreferences and savePreferences move them to and from a SharedPreferences file
 * named after the mobile number. getDaoMaster and getDaoSession open a per-account database on
 * first use. Login flag, balance, unread notice count and the processing transaction list live
 * only in this object. logout removes the push alias for the mobile number and clears the current
 * user and stored login account through SessionManager; the mobile number must be set before the
 * database or preference file is first opened, because both names are built from it.
 */
package com.welvonix.car.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvonix.car.application.CarApplication;
import com.welvonix.car.entity.AccountEntity;
import com.welvonix.car.entity.DaoMaster;
import com.welvonix.car.entity.DaoSession;
import com.welvonix.car.session.AccountBehavior;
import com.welvonix.car.session.SessionManager;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.ArrayList;
import java.util.List;

public class AccountManager {

    /**
     * Starts as an empty list so callers can read it before any setter runs;
     * setProcessingTransactionList replaces the reference rather than copying entries.
     */
    private List<TransactionItem> processingTransactionList = new ArrayList<>();

    private AccountEntity account;

    private DaoMaster daoMaster;

    private DaoSession daoSession;

    private AccountBehavior behavior;

    /**
     * Null until setBalance is first called, so getBalance can return null.
     */
    private Balance balance;

    private boolean logined;

    private boolean hasReadAdvertisement = false;

    private int waxCount;

    private int noticeUnreadNum;

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    private boolean isNew = false;

    public void setNoticeUnreadNum(int noticeUnreadNum) {
        this.noticeUnreadNum = noticeUnreadNum;
    }

    public int getNoticeUnreadNum() {
        return noticeUnreadNum;
    }

    public AccountManager(AccountEntity account) {
        this.account = account;
    }

    public AccountManager() {
        account = new AccountEntity();
    }

    public void setHasReadAdvertisement(boolean hasReadAdvertisement) {
        this.hasReadAdvertisement = hasReadAdvertisement;
    }

    public boolean isHasReadAdvertisement() {
        return hasReadAdvertisement;
    }

    public void setServerCity(ServerCity city) {
        account.setServerCity(city);
    }

    public void setSex(int sex) {
        account.setSex(sex);
    }

    public void setAvatar(String path) {
        account.setAvatar(path);
    }

    public void setName(String name) {
        account.setName(name);
    }

    public void setAccount(AccountEntity account) {
        this.account = account;
    }

    public AccountEntity getAccount() {
        return account;
    }

    public AccountBehavior getBehavior() {
        // Created lazily and kept, so every caller shares one AccountBehavior bound to this
        // manager.
        if (behavior == null) {
            behavior = new AccountBehavior(this);
        }
        return behavior;
    }

    public Balance getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        // The Balance object is created once and afterwards only its amount changes, so a
        // reference obtained from getBalance sees later updates.
        if (this.balance == null) {
            this.balance = new Balance();
        }
        this.balance.setAmount(balance);
    }

    public DaoMaster getDaoMaster() {
        // The database name is "cardb_" plus the mobile number, so each account gets its own file:
        // mobile number 123 gives cardb_123, and a null number gives cardb_null by string
        // concatenation. The instance is cached, so changing the number later does not switch
        // databases.
        if (daoMaster == null) {
            //如果没有数据库，就新建一个，如果有就用已经有的一个数据库
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(CarApplication.getInstance(), "cardb_" + getMobileno(), null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        // The session is created once from the master, and every manager built from this account,
        // such as AddressManager, shares it.
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public String getMobileno() {
        return account.getMobileno();
    }

    public String getSso() {
        return account.getSso();
    }

    public boolean isLogined() {
        return logined;
    }

    public void setLogined(boolean logined) {
        this.logined = logined;
    }

    public void loadPreferences() {
        if (null == account) {
            account = new AccountEntity();
        }
        // The file is chosen by the mobile number the entity holds before this call; that number
        // is then overwritten by the stored "mobileno" value, so the number must be set first to
        // reach the right file.
        SharedPreferences preferences = CarApplication.getInstance().getSharedPreferences("account_" + account.getMobileno(), Context.MODE_PRIVATE);
        account.setImei(preferences.getString("imei", ""));
        account.setMobileno(preferences.getString("mobileno", ""));
        account.setName(preferences.getString("name", ""));
        // Avatar and sex fall back to the entity's current values, while the other string fields
        // fall back to empty strings.
        account.setAvatar(preferences.getString("avatar", account.getAvatar()));
        account.setSex(preferences.getInt("sex", account.getSex()));
        account.setSso(preferences.getString("sso", ""));
        String city_name = preferences.getString("server_city_name", "");
        String city_code = preferences.getString("server_city_code", "");
        // The server city is replaced only when both name and code are non-empty; otherwise the
        // entity keeps whatever city it had.
        if (city_name != null && city_name.length() > 0 && city_code != null && city_code.length() > 0) {
            ServerCity city = new ServerCity(city_name, city_code);
            account.setServerCity(city);
        }
    }

    public void savePreferences() {
        SharedPreferences.Editor editor = CarApplication.getInstance().getSharedPreferences("account_" + account.getMobileno(), Context.MODE_PRIVATE).edit();
        editor.putString("mobileno", account.getMobileno());
        editor.putString("name", account.getName());
        editor.putString("avatar", account.getAvatar());
        editor.putInt("sex", account.getSex());
        editor.putString("sso", account.getSso());
        // With no server city set, the city keys are left untouched, so values from an earlier
        // save remain in the file.
        if (account.getServerCity() != null) {
            editor.putString("server_city_name", account.getServerCity().name);
            editor.putString("server_city_code", account.getServerCity().code);
        }
        editor.commit();
    }

    public void logout(Context context) {
        //在退出时处理推送，给上次打开的用户取消推送标识
        String umKey = getMobileno();
        // Alias removal is skipped for a null or empty number, and any exception from the push
        // agent is printed and swallowed so the session is still cleared below.
        if (umKey != null && umKey.length() > 0) {
            try {
                PushAgent.getInstance(context).deleteAlias(umKey, "QQ", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Runs even if alias removal failed; this object keeps its own data.
        SessionManager.getInstance().setCurrentUser(null);
        SessionManager.getInstance().getSystemPrefs().setLoginAccount("");
    }

    public void setWaxCount(int waxCount) {
        this.waxCount = waxCount;
    }

    public void setProcessingTransactionList(List<TransactionItem> processingTransactionList) {
        this.processingTransactionList = processingTransactionList;
    }

    public List<TransactionItem> getProcessingTransactionList() {
        return processingTransactionList;
    }

    public String getShowUsername() {
        return account.getShowUsername();
    }

    public String getSexShowStr() {
        return account.getSexShowStr();
    }

    public int getSexImageResource() {
        return account.getSexImageResource();
    }

    public String getAvatar() {
        return account.getAvatar();
    }

    @Override
    public String toString() {
        return "Account{" +
                "entity=" + account +
                ", daoMaster=" + daoMaster +
                ", daoSession=" + daoSession +
                ", behavior=" + behavior +
                ", balance=" + balance +
                ", logined=" + logined +
                ", hasReadAdvertisement=" + hasReadAdvertisement +
                ", waxCount=" + waxCount +
                ", noticeUnreadNum=" + noticeUnreadNum +
                ", isNew=" + isNew +
                ", processingTransactionList=" + processingTransactionList +
                '}';
    }
}
