/*
 * Maps command names to one shared instance of each command, filled once when the singleton is
 * built, and runs the command that a page call names.
 */
package com.beltador.gamelib.ui.webview.js;

import android.content.Context;

import com.beltador.gamelib.ui.webview.IJsBridge;
import com.beltador.gamelib.ui.webview.js.command.BaseJsCommand;
import com.beltador.gamelib.ui.webview.js.command.CompliancePermissionCommand;
import com.beltador.gamelib.ui.webview.js.command.ForwardToGameCommand;
import com.beltador.gamelib.ui.webview.js.command.GetDeviceInfoCommand;
import com.beltador.gamelib.ui.webview.js.command.RequestPermissionCommand;
import com.beltador.gamelib.ui.webview.js.command.SaveImageCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * The page's commands by name (JsParameter.method).
 */
public class CommandManager {

    private static final CommandManager INSTANCE = new CommandManager();

    /**
     * Written only in the constructor and only read afterwards, so a plain HashMap serves calls
     * from any thread.
     */
    private final Map<String, BaseJsCommand> commands = new HashMap<>();

    private CommandManager() {
        commands.put("compliancePermission", new CompliancePermissionCommand());
        commands.put("forwardToGame", new ForwardToGameCommand());
        commands.put("getDeviceInfo", new GetDeviceInfoCommand());
        commands.put("requestPermission", new RequestPermissionCommand());
        commands.put("saveImage", new SaveImageCommand());
    }

    public static CommandManager getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the command named by the parameter; false when there is none of that name.
     */
    public boolean execute(Context context, IJsBridge bridge, JsParameter parameter) {
        // A null parameter, a null method or a name not in the map all give no command; e.g.
        // "openCamera" returns false and the caller answers the page itself.
        BaseJsCommand command = parameter == null ? null : commands.get(parameter.getMethod());
        if (command == null) {
            return false;
        }
        command.execute(context, bridge, parameter);
        // True means only that the command was started; its answer may come later through the
        // bridge.
        return true;
    }
}
