/*
 * Holds one map overlay point as a name, latitude and longitude, read only through getters. The
 * static infos list starts empty and is one shared collection for the whole process.
 */
package com.example.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图上的覆盖物信息（名称和经纬度）
 */
public class OverlayInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	// 选地址界面显示的覆盖物，默认为空
	public static List<OverlayInfo> infos = new ArrayList<OverlayInfo>();

	private double latitude;// 纬度
	private double longitude;// 经度
	private String name;// 名称

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}
}
