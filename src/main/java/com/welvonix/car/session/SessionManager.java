/*
 * Keeps the process-wide session: the current account, the system preferences and a list of jump
 * targets. Creating it loads SystemPrefs and, if an account mobile number was stored at login,
 * rebuilds that user and loads their preferences. setCurrentUser stores the user's mobile number
 * on login and an empty string on logout, so the next process start finds the same state.
 */
package com.welvonix.car.session;

import com.welvonix.car.model.AccountManager;
import com.welvonix.car.model.JumpTarget;
import com.welvonix.car.model.User;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {
	
	private static SessionManager instance;
	
	private AccountManager currentUser;
	private SystemPrefs systemPrefs;
	private List<JumpTarget> entries = new ArrayList<JumpTarget>();
	
	private SessionManager(){
		initialize();
	}
	
	/**
	 * Created lazily on the first call, which also reads the preferences from disk.
	 */
	public static SessionManager getInstance(){
		if (instance == null) {
			synchronized (SessionManager.class){
				instance = new SessionManager();
			}
		}
		return instance;
	}
	
	private void initialize(){
		systemPrefs = new SystemPrefs();
		// Restore the previously logged-in account, if any
		if (systemPrefs.getLoginAccount().length() > 0){
			currentUser = new User();
			currentUser.getAccount().setMobileno(systemPrefs.getLoginAccount());
			currentUser.loadPreferences();
		}
	}
	
	public void setCurrentUser(AccountManager user){
		this.currentUser = user;
		if (user != null) {
			systemPrefs.setLoginAccount(user.getMobileno());
		} else {
			systemPrefs.setLoginAccount("");
		}
	}
	
	public void setEntries(List<JumpTarget> entries){
		this.entries = entries;
	}
	
	public AccountManager getCurrentUser() {
		return currentUser;
	}
	
	public SystemPrefs getSystemPrefs() {
		return systemPrefs;
	}
	
	public List<JumpTarget> getEntries(){
		return entries;
	}

}
