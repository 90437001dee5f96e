package com.dalmeto.bfflogin.api.bean;

/**
 * Gson-mapped part of a login reply; the code reads none of its fields.
 */
public class CheckAccountResult {
}
