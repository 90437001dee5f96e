package com.beltador.gamelib.utils;

import com.beltador.gamelib.model.bean.GameData;

/**
 * Holds the role data last submitted by the game.
 */
public class GameUtil {
    private static final GameUtil INSTANCE = new GameUtil();
    private static volatile boolean onThePointOfLogout;
    private volatile GameData gameData;

    public static GameUtil getInstance() {
        return INSTANCE;
    }

    public static void setOnThePointOfLogout(boolean value) {
        onThePointOfLogout = value;
    }

    public GameData getGameData() {
        return gameData;
    }

    public void setGameData(GameData gameData) {
        this.gameData = gameData;
    }

    /**
     * The submitted role id, or null before any role data.
     */
    public String getRoleId() {
        GameData data = gameData;
        return data == null ? null : data.getRoleId();
    }
}
