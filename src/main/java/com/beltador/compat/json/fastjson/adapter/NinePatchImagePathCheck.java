package com.beltador.compat.json.fastjson.adapter;

/**
 * A background image path, checked like ImagePathCheck; a ".9.png" file is drawn as a nine-patch.
 */
public class NinePatchImagePathCheck extends ImagePathCheck {
}
