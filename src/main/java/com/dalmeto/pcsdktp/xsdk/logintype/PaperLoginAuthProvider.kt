/*
 * Orders third-party login options. A configured account order from the SDK UI config wins;
 * otherwise options are sorted by a fixed priority table.
 */
package com.dalmeto.pcsdktp.xsdk.logintype

import com.beltador.pcsdktp.BeltadorSDK
import com.dalmeto.bfflogin.login_type.ILoginAuth
import com.dalmeto.bfflogin.login_type.widget.LoginTypeLayout

object PaperLoginAuthProvider : LoginTypeLayout.AuthProvider, Comparator<Int> {
    // Account type to display priority; a lower value is listed first
    private val priorityMap: Map<Int, Int> = mapOf(
        1 to 0,
        2 to 1,
        12 to 2,
        14 to 3,
        11 to 4,
    )

    override fun filterAuthList(origin: List<ILoginAuth>): List<ILoginAuth> =
        BeltadorSDK.getUiConfig().accountOrder?.let {
            with(ILoginAuth) { origin.cutReorder(it.toList()) }
        } ?: origin.sortedWith(
            Comparator<ILoginAuth> { o1, o2 ->
                compare(o1.accountType, o2.accountType)
            }
        )

    /**
     * Types missing from the table get Int.MAX_VALUE and sort last. For example, 11 against 99
     * gives 4 - MAX_VALUE, which is negative, so 11 comes first. Equal priorities, including two
     * unlisted types, fall back to numeric type order.
     */
    override fun compare(p0: Int, p1: Int): Int {
        val p0Priority = priorityMap[p0] ?: Int.MAX_VALUE
        val p1Priority = priorityMap[p1] ?: Int.MAX_VALUE
        val result = p0Priority - p1Priority
        return if (result == 0) {
            p0.compareTo(p1)
        } else {
            result
        }
    }
}
