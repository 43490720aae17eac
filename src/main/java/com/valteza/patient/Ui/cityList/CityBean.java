/*
 * Serializable holder for one city row. Being Serializable lets CityListAdapter put it into a
 * result Intent as an extra.
 */
package com.valteza.patient.Ui.cityList;

import java.io.Serializable;

/**
 * 城市：编码、名称、拼音首字母和缩写
 */
public class CityBean implements Serializable {
	private String cityCode;
	private String cityName;
	/**
	 * Must be non-empty: the adapter and PinyinComparator read it without a null check, and its
	 * first char picks the letter group.
	 */
	private String sortLetters;
	private String suoxie;

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getName() {
		return cityName;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getSuoxie() {
		return suoxie;
	}

	public void setSuoxie(String suoxie) {
		this.suoxie = suoxie;
	}
}
