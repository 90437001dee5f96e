package com.beltador.gamelib.model.bean;

/**
 * The game's product query, handed to the pay plugin as it is.
 */
public class ProductData {
}
