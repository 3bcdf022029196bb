// Stand-in for AndroidAutoSize (me.jessyan.autosize): AutoSizeConfig.
// A small replacement written from this app's callers: the screen-adaptation settings.
package me.jessyan.autosize;

import me.jessyan.autosize.unit.UnitsManager;

/** Global settings of the screen-adaptation library. */
public class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private final UnitsManager unitsManager = new UnitsManager();

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public UnitsManager getUnitsManager() {
        return unitsManager;
    }
}
