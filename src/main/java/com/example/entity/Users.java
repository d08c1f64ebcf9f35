/*
 * Holds one user's profile, service states and coordinates as plain fields with accessors and no
 * logic. Login fills phone, username, age, sex, label, remarks and authentication from the
 * server's login answer into the static Login.user, and other screens read that same instance.
 * Being Serializable lets instances travel in Intent extras or be written out.
 */
package com.example.entity;

import java.io.Serializable;

/**
 * 用户信息
 */
public class Users implements Serializable {

	/**
	 * The pinned value keeps old serialized forms readable only across compatible field changes;
	 * changing a field's type breaks reading stored instances.
	 */
	private static final long serialVersionUID = 1L;

	private int id;// 编号
	/**
	 * Kept as a long, so leading zeros are lost, and Login's Long.parseLong rejects any non-digit
	 * text before this is set.
	 */
	private long phone;// 手机号
	private String username;// 姓名
	private int age;// 年龄
	private String sex;// 性别
	private String label;// 标签
	private String remarks;// 备注
	private String authentication;// 认证状态，"1"为已认证
	private String city;// 城市
	private String state;// 状态
	private String driverstate;// 司机状态
	private String hosekeepstate;// 家政状态
	private String cookstate;// 导游状态
	private String cat;// 有空/没空
	/**
	 * Both coordinates default to 0.0 until a setter is called.
	 */
	private double longitude;// 经度
	private double latitude;// 纬度

	public void setId(int id) {
		this.id = id;
	}

	public long getPhone() {
		return phone;
	}

	public void setPhone(long phone) {
		this.phone = phone;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getAuthentication() {
		return authentication;
	}

	public void setAuthentication(String authentication) {
		this.authentication = authentication;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getDriverstate() {
		return driverstate;
	}

	public void setDriverstate(String driverstate) {
		this.driverstate = driverstate;
	}

	public String getHosekeepstate() {
		return hosekeepstate;
	}

	public void setHosekeepstate(String hosekeepstate) {
		this.hosekeepstate = hosekeepstate;
	}

	public String getCookstate() {
		return cookstate;
	}

	public void setCookstate(String cookstate) {
		this.cookstate = cookstate;
	}

	public String getCat() {
		return cat;
	}

	public void setCat(String cat) {
		this.cat = cat;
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
}
