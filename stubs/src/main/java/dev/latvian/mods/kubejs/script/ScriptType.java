// Stand-in for KubeJS's ScriptType: the script folders (startup, server, client).
package dev.latvian.mods.kubejs.script;

public enum ScriptType {
    STARTUP, SERVER, CLIENT
}
