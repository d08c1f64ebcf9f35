// Stand-in for the Baidu location SDK class com.baidu.location.LocationClientOption: the settings
// of a LocationClient. Only the scan span and the address flag have an effect here.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;
	boolean isNeedAddress;

	/**
	 * Ignored here, as is setCoorType, while the SDK uses them to choose GPS and to convert
	 * coordinates.
	 */
	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
