package core;

import unnamed.UnnamedMidlet;

/**
 * Common base type. Its constructor keeps no state.
 */
public abstract class BaseComponent{

    public BaseComponent() {
        int width = UnnamedMidlet.screenWidth;
    }
}
