package com.cyroza.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Debug-build service, started by PTController when Constants.DEBUG is set.
 */
public class CyroZaService extends Service
{
    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means the service cannot be bound; it can only be started.
        return null;
    }
}
