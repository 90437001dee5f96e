/*
 * No-op lifecycle listener identified by a route string, with equality and hashing based only on
 * that route.
 */
package com.beltador.gamelib.callback;

import androidx.annotation.Nullable;

public class RouterListener extends CommonActivityLifecycleListener
{
    public final String route;

    public RouterListener(String route) {
        this.route = route;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Two listeners with the same route are equal, so a hash set holds at most one per route;
        // route must be non-null, or equals and hashCode throw.
        return obj instanceof RouterListener && ((RouterListener) obj).route.equals(route);
    }

    @Override
    public int hashCode() {
        return route.hashCode();
    }
}
