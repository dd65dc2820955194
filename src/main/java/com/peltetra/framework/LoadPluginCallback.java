package com.peltetra.framework;

/** Told once the plugin loader has built every configured plugin. */
public interface LoadPluginCallback {
    /**
     * A failed plugin does not stop loading, so check PluginWrapper's load exceptions here.
     */
    void loadEnd();
}
