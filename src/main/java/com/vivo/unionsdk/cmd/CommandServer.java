package com.vivo.unionsdk.cmd;

import android.content.Context;

/**
 * The service side's view of the apps it serves: the app type of a package. A package the client
 * knows nothing of counts as an ordinary game (type 1).
 */
public class CommandServer {
    private static CommandServer instance;

    private CommandServer() {
    }

    public static synchronized CommandServer getInstance(Context context) {
        if (instance == null) {
            instance = new CommandServer();
        }
        return instance;
    }

    public int getAppType(String packageName) {
        return 1;
    }
}
