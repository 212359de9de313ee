// Stand-in for KubeJS's ScriptType: the script folders (only startup scripts are run).
package dev.latvian.mods.kubejs.script;

/**
 * KubeJS also has SERVER and CLIENT script types; only STARTUP exists here.
 */
public enum ScriptType {
    STARTUP
}
