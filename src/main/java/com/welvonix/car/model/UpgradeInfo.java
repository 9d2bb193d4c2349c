/*
 * Carries one release reported by the server: its version text, whether it is forced, its download
 * URL and its notes.
 */
package com.welvonix.car.model;

import java.io.Serializable;

/**
 * 服务端的新版本信息
 */
public class UpgradeInfo implements Serializable {
	/**
	 * Every field is a String or a boolean, so Java serialization of an instance needs nothing
	 * more.
	 */
	private String version;
	private boolean forceUpgrade;
	private String url;
	private String description;

	public UpgradeInfo(String version, boolean forceUpgrade, String url, String description) {
		this.version = version;
		this.forceUpgrade = forceUpgrade;
		this.url = url;
		this.description = description;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * A forced upgrade ends the app when it is declined.
	 */
	public boolean isForceUpgrade() {
		return forceUpgrade;
	}

	public String getUrl() {
		return url;
	}

	public String getDescription() {
		return description;
	}
}
