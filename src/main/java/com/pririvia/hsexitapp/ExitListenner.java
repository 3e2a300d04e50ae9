package com.pririvia.hsexitapp;

/**
 * Told when the user confirms the exit in ExitAppActivity.
 */
public interface ExitListenner {
    void onExit();
}
