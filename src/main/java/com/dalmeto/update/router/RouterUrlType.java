/*
 * Router URL constants matched by handlers registered with @XRouter.
 */
package com.dalmeto.update.router;

public interface RouterUrlType {

    String APP_UPDATE = "papersdk://api/game/app/update";

}
