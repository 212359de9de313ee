// Stand-in for KubeJS's KubeJSPlugin: a mod's hooks into KubeJS.
package dev.latvian.mods.kubejs.plugin;

import dev.latvian.mods.kubejs.script.BindingRegistry;

/**
 * The real interface has many more default hooks; only registerBindings exists here.
 */
public interface KubeJSPlugin {
    default void registerBindings(BindingRegistry bindings) {}
}
