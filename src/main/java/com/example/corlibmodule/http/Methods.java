/*
 * Holds request method name constants for the HTTP layer; interface fields are implicitly static
 * and final.
 */
package com.example.corlibmodule.http;

public interface Methods {

	/**
	 * 高德地图经纬度转换地址
	 */
	String method_gaode_address = "";

}
