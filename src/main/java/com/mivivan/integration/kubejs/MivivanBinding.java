package com.mivivan.integration.kubejs;

/** The {@code Mivivan} global exposed in startup scripts. */
public class MivivanBinding {
    /**
     * Returns a fresh builder each call; nothing is registered until register() is invoked on it.
     */
    public MaterialBuilderJS create(String name) {
        return new MaterialBuilderJS(name);
    }

    public MineralBuilderJS createOre(String name) {
        return new MineralBuilderJS(name);
    }
}
