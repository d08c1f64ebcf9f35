/*
 * Holds one published request as plain fields with getter and setter pairs and no validation.
 * Times stay as strings, money as an int and the contact phone as a long, so callers do any
 * parsing and formatting. Serializable with a pinned serialVersionUID, so instances can be passed
 * in Intent extras.
 */
package com.example.entity;

import java.io.Serializable;

/**
 * 发布的需求信息（导游、司机）
 */
public class lives implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;// 编号
	private String title;// 标题
	/**
	 * An int, so only whole amounts can be stored.
	 */
	private int money;// 酬劳
	private String starttime;// 开始时间
	private String endtime;// 结束时间
	private String contactname;// 联系人
	/**
	 * Stored as a long, so a number's leading zeros are not kept.
	 */
	private long contactphone;// 联系电话
	private String address;// 地址
	private String describe;// 描述
	/**
	 * Unset coordinates default to 0.0.
	 */
	private double longitude;// 经度
	private double latitude;// 纬度
	private String industry;// 行业
	private String city;// 城市
	private String drivertype;// 司机类型：人/车

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getContactname() {
		return contactname;
	}

	public void setContactname(String contactname) {
		this.contactname = contactname;
	}

	public long getContactphone() {
		return contactphone;
	}

	public void setContactphone(long contactphone) {
		this.contactphone = contactphone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDrivertype() {
		return drivertype;
	}

	public void setDrivertype(String drivertype) {
		this.drivertype = drivertype;
	}
}
