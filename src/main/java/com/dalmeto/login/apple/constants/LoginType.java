package com.dalmeto.login.apple.constants;

/**
 * Account type id used for Apple login.
 */
public class LoginType {

	public static final int APPLE     = 11;
}
