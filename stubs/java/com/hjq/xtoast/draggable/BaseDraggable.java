package com.hjq.xtoast.draggable;

/**
 * Stand-in for XToast's draggable base (see com.hjq.xtoast.XToast).
 */
public class BaseDraggable {
}
