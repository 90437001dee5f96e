package com.beltador.gamelib.utils.youth;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.result.BaseResult;

/**
 * Runs a route's handler on another thread. An exception there cannot reach PCRouter.router's
 * catch, so it is answered here on the route the same way (-4 with the message).
 */
public class RouterRunnable implements Runnable {

    private final String router;
    private final Runnable runnable;

    public RouterRunnable(String router, Runnable runnable) {
        this.router = router;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } catch (Exception e) {
            PGLog.w(e);
            BaseResult baseResult = new BaseResult();
            baseResult.setRet(-4);
            baseResult.setMsg(e.getMessage());
            DALREMEX.getInstance().sendCB2Unity(router, baseResult);
        }
    }
}
