/*
 * Exercises AccountDAO's login history keyed by nid. updateAccount inserts a record or updates the
 * one with the same nid and returns it, and the test reads the rows back through getAllAccount,
 * first, getLatest and getUsuallyAccount and removes them with deleteAccount. The @After hook
 * deletes every account so each test starts from an empty store.
 */
package com.beltador.pcsdktp.paperlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.beltador.pcsdktp.history.LoginHistory;
import com.dalmeto.bfflogin.api.bean.LoginResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10 (login history): records kept per nid through the project's AccountDAO. */
@RunWith(RobolectricTestRunner.class)
public class AccountDAOTest {

    /**
     * Deriving the refresh token from the token keeps each result distinct with two parameters.
     */
    private static LoginResult result(String nid, String token) {
        LoginResult r = new LoginResult();
        r.setNid(nid);
        r.setToken(token);
        r.setRefreshToken("r" + token);
        return r;
    }

    @After
    public void clear() {
        AccountDAO.deleteAllAccount();
    }

    @Test
    public void repeatLoginUpdatesOneRowAndCountsIt() {
        AccountDAO.updateAccount(result("1", "a"), "alice");
        LoginHistory again = AccountDAO.updateAccount(result("1", "b"), null);
        AccountDAO.updateAccount(result("2", "c"), "bob");

        // Three calls but only two distinct nids, so two rows remain.
        assertEquals(2, AccountDAO.getAllAccount().size());
        assertEquals(2, again.getLoginCount());
        // a later login without a name keeps the stored name
        assertEquals("alice", again.getAccount());
        // The row for nid 1 carries the later login's token.
        assertEquals("b", AccountDAO.first("nid = ?", "1").getToken());
        // The test expects nid 1, the one with two logins against one for nid 2.
        assertEquals("1", AccountDAO.getUsuallyAccount());
    }

    @Test
    public void deleteRemovesOnlyThatAccount() {
        AccountDAO.updateAccount(result("1", "a"), "alice");
        AccountDAO.updateAccount(result("2", "b"), "bob");
        AccountDAO.deleteAccount("1");

        assertEquals(1, AccountDAO.getAllAccount().size());
        // Once nid 1 is deleted only nid 2 is left, so it is also the latest.
        assertEquals("2", AccountDAO.getLatest().getNid());
        AccountDAO.deleteAccount("2");
        // With both deleted, hasLocalAccount is false and a lookup by nid gives null.
        assertFalse(AccountDAO.hasLocalAccount());
        assertNull(AccountDAO.first("nid = ?", "2"));
    }
}
