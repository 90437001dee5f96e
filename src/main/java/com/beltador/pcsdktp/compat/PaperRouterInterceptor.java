/*
 * Blocks a new login route while a login screen is already marked in DeDup.LOGIN; result routes
 * are never intercepted.
 */
package com.beltador.pcsdktp.compat;

import com.beltador.compat.router.RouterInterceptor;
import com.beltador.eki_library.log.PGLog;
import com.beltador.pcsdktp.compat.dedup.DeDup;

public class PaperRouterInterceptor implements RouterInterceptor {
    @Override
    public boolean interceptOnEnter(String route, String params) {
        return inLogin(route, params);
    }

    @Override
    public boolean interceptOnResult(String route, String routeContent) {
        return false;
    }

    private boolean inLogin(String route, String params) {
        switch (route) {
            case "papersdk://api/account/login":
            case "papersdk://api/account/youth/login": {
                // Returning true stops the route; both login routes reach this same busy check,
                // and any other route returns false.
                if (DeDup.LOGIN.isBusy()) {
                    PGLog.d("request " + route + ", ignored because of " + DeDup.LOGIN.peek() + " on top already");
                    return true;
                }
            }
        }
        return false;
    }
}
