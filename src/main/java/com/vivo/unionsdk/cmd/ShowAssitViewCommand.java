/*
 * Packs the view's width, height, full-screen flag and origin as strings; a null "from" is stored
 * as the text "null".
 */
package com.vivo.unionsdk.cmd;

/** Shows the assistant view over the game. */
public class ShowAssitViewCommand extends BaseCommand {

    public void setCommandParams(int width, int height, boolean fullScreen, String from) {
        params.put("width", String.valueOf(width));
        params.put("height", String.valueOf(height));
        params.put("fullScreen", String.valueOf(fullScreen));
        params.put("from", String.valueOf(from));
    }
}
