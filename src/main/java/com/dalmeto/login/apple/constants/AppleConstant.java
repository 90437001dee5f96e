/*
 * Holds the request scope and the authorize and token endpoints used for Apple sign-in.
 */
package com.dalmeto.login.apple.constants;

public class AppleConstant {

    public static String SCOPE="name%20email";

    public static String AUTHURL="https://appleid.apple.com/auth/authorize";

    public static String TOKENURL="https://appleid.apple.com/auth/token";
}
