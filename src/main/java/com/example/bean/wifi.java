/*
 * Finds the device's IPv4 address by walking every network interface and each of its addresses in
 * enumeration order. The first address that is IPv4 and not loopback is returned. If there is
 * none, or the enumeration throws, the method returns null.
 */
package com.example.bean;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class wifi {
	private final static String TAG = wifi.class.getSimpleName();

	/**
	* 获取设备的IP地址
	* @return  IP地址 
	*/ 
	public static String GetHostIp() { 
		try { 
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			en.hasMoreElements();) { 
				NetworkInterface intf = en.nextElement(); 
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); 
				enumIpAddr.hasMoreElements();) { 
					InetAddress inetAddress = enumIpAddr.nextElement(); 
					if (!inetAddress.isLoopbackAddress()&& inetAddress instanceof Inet4Address) { 
						return inetAddress.getHostAddress(); 
					} 
				} 
			} 
		} catch(SocketException ex) { 
		} catch(Exception dex) { 
		} 
		// Reached when no interface has a non-loopback IPv4 address, or when an exception was
		// swallowed above.
		return null; 
	} 

}
