package com.cyroza.engine.controller;

/**
 * DEBUG is not final, so it can be switched while the app runs.
 */
public class Constants
{
    /** Debug builds start CyroZaService. */
    public static boolean DEBUG = false;
}
