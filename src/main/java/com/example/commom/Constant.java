/*
 * Holds shared constants; SERVER_ADDRESS uses the built-in default when the property is unset.
 */
package com.example.commom;

public class Constant { 
//接收请求码
	public final static int REQUEST_CODE = 1;
	// 服务器地址(host:port)，由系统属性 server.address 设置
	public final static String SERVER_ADDRESS = System.getProperty("server.address", "203.0.113.10:8081");
	
}
