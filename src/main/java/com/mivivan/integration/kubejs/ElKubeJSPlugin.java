package com.mivivan.integration.kubejs;

import dev.latvian.mods.kubejs.plugin.KubeJSPlugin;
import dev.latvian.mods.kubejs.script.BindingRegistry;
import dev.latvian.mods.kubejs.script.ScriptType;

/**
 * Exposes the Mivivan scripting DSL to KubeJS as the {@code Mivivan} global, available in
 * startup scripts.
 */
public class ElKubeJSPlugin implements KubeJSPlugin {
    @Override
    public void registerBindings(BindingRegistry bindings) {
        // Only startup scripts see the global; server and client scripts never get an Mivivan
        // binding.
        if (bindings.type() == ScriptType.STARTUP) {
            bindings.add("Mivivan", new MivivanBinding());
        }
    }
}
