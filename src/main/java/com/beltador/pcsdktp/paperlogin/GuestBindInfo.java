/*
 * Holds an account, a guest account, the login result and the account type, read and written
 * through unchecked getters and setters. Fields start as null, or 0 for accountType, until they
 * are set.
 */
package com.beltador.pcsdktp.paperlogin;

import com.beltador.gamelib.model.bean.AuthLoginResult;

public class GuestBindInfo {
  private String account;
  private String guestAccount;
  private AuthLoginResult authLoginResult;
  private int accountType;

  public String getGuestAccount() {
    return guestAccount;
  }

  public void setGuestAccount(String guestAccount) {
    this.guestAccount = guestAccount;
  }

  public String getAccount() {
    return account;
  }

  public void setAccount(String account) {
    this.account = account;
  }

  public AuthLoginResult getAuthLoginResult() {
    return authLoginResult;
  }

  public void setAuthLoginResult(AuthLoginResult authLoginResult) {
    this.authLoginResult = authLoginResult;
  }

  public int getAccountType() {
    return accountType;
  }

  public void setAccountType(int accountType) {
    this.accountType = accountType;
  }
}
