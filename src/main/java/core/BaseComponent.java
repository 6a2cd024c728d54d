package core;

import unnamed.Dialogs;

/**
 * Common base type. Its constructor keeps no state.
 */
public abstract class BaseComponent{

    public BaseComponent() {
        int width = Dialogs.screenWidth;
    }
}
