package com.beltador.gamelib.model.bean;

/**
 * A bare answer to the game: ret and an int result.
 */
public class BaseEntity {
    public int ret;
    public int result;
}
