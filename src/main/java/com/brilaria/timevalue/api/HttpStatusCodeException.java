/*
 * Unchecked exception that carries an HTTP status code; the message text includes the code, and
 * getCode returns the number itself.
 */
package com.brilaria.timevalue.api;

public class HttpStatusCodeException extends RuntimeException {

	private int mCode;
	
	public HttpStatusCodeException(int code) {
		super(composeErrorMessage(code));
		mCode = code;
	}
	
	private static String composeErrorMessage(int code){
		return "Http status code is not ok: " + code;
	}
	
	public int getCode(){
		return mCode;
	}
}
