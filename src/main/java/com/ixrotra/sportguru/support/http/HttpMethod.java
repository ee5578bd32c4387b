/*
 * Request kinds: plain POST and GET, plus two GET variants that differ by file kind.
 */
package com.ixrotra.sportguru.support.http;

public enum HttpMethod {
	Post,

	Get,
	
	Get_AVATAR_File,
	
	Get_PICTURE_FILE
	;
}
