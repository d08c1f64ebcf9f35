// Stand-in for the Baidu search SDK class com.baidu.mapapi.search.core.SearchResult: the base of
// search answers, holding the error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public ERRORNO error;

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}
}
