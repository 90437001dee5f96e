package com.beltador.gamelib.model.bean;

import java.util.HashMap;

/**
 * The game's product query, handed to the pay plugin as it is: every key of the query's JSON.
 */
public class ProductData extends HashMap<String, Object> {
}
