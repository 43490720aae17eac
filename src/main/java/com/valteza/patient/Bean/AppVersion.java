/*
 * Holds a version record from the server. Only descr and path have getters; versionNo,
 * versionName, device and forceUpdate can be filled but not read through this class, and
 * forceUpdate is text, not a boolean.
 */
package com.valteza.patient.Bean;

/**
 * 服务器上的新版本信息
 */
public class AppVersion {
	private String versionNo;
	private String versionName;
	private String descr;
	private String device;
	private String forceUpdate;
	private String path;

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setForceUpdate(String forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
