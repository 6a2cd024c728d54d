/*
 * Starts the game in this order: load the fonts, copy the channelID and MOD properties into
 * GameData, and set Scene.paused when the screen is wider than it is tall. It then allocates five
 * session buffers and shows the menu.
 */
package screen;

import core.AppProperties;
import core.IMainMIDlet;
import core.Scene;
import unnamed.Dialogs;

public class MCity extends IMainMIDlet {

    @Override
    protected final void initGame() {
        FontHolder.loadFonts();
        GameData.channelId = AppProperties.get("channelID");
        GameData.modName = AppProperties.get("MOD");
        if(Dialogs.screenWidth > Dialogs.screenHeight)
        {
            Scene.paused = true;
        }
        GameData.sessionBuffers = new byte[5][];
        MenuScreen menu = new MenuScreen();
        controller.show(menu);
    }
}
