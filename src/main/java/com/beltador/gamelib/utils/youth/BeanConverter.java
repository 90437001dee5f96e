package com.beltador.gamelib.utils.youth;

import com.beltador.gamelib.model.bean.result.YouthResult;
import com.dalmeto.bfflogin.api.bean.YouthMsg;

/**
 * Turns the BFF youth block into the legacy YouthResult the game reads.
 */
public class BeanConverter {

    /**
     * Same field mapping as LoginBridge: HasRealInfo goes to IsVaild, RemainToday to
     * RemainOnline, and LoginBanBeg and LoginBanEnd to the curfew start and end.
     */
    public static YouthResult convertYouthToOld(YouthMsg youthMsg) {
        YouthResult youthResult = new YouthResult();
        youthResult.setRet(0);
        youthResult.setLimitType(youthMsg.getLimitType());
        youthResult.setIsGuest(youthMsg.getIsGuest());
        youthResult.setIsVaild(youthMsg.getHasRealInfo());
        youthResult.setIsHoliday(youthMsg.getIsHoliday());
        youthResult.setOnlineToday(youthMsg.getOnlineToday());
        youthResult.setRemainOnline(youthMsg.getRemainToday());
        youthResult.setCurfewStartTime(youthMsg.getLoginBanBeg());
        youthResult.setCurfewEndTime(youthMsg.getLoginBanEnd());
        youthResult.setAuthstatus(youthMsg.getAuthStatus());
        youthResult.setLimit(youthMsg.getLimit());
        youthResult.setLoginban(youthMsg.getLoginBan());
        youthResult.setAge(youthMsg.getAge());
        return youthResult;
    }
}
