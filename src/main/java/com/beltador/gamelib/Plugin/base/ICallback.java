/*
 * Single-method callback that receives its result as a map of named values.
 */
package com.beltador.gamelib.Plugin.base;

import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.annotation.Version;

import java.util.Map;

@Since(Version.V198)
public interface ICallback {

    void callback(Map<String, Object> result);

}
