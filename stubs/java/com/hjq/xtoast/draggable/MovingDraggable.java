package com.hjq.xtoast.draggable;

/**
 * Stand-in for XToast's "move with the finger" draggable (see com.hjq.xtoast.XToast).
 */
public class MovingDraggable extends BaseDraggable {
}
