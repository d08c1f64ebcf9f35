package com.example.commom;

/**
 * Request code for results from started activities.
 */
public class Constant { 
//接收请求码
	public final static int REQUEST_CODE = 1;
	
}
