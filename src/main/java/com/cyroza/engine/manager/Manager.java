package com.cyroza.engine.manager;

import com.cyroza.engine.PTRunConfig;

/**
 * A part of the engine that PTController starts with the run config and stops on release.
 */
public interface Manager
{
    void init(PTRunConfig config);

    /**
     * Counterpart of init: stops what init started.
     */
    void release();
}
