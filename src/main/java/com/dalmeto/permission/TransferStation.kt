package com.dalmeto.permission

/**
 * Hands the grant callback of the latest request to an activity that receives the result itself
 * (WebNewActivity).
 */
object TransferStation {
    var permissionCallback: IPermissionGrantCallback? = null
}
