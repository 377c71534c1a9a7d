package com.easylink;

/** Replacement for the EasyLink Wi-Fi setup SDK (not to be had): how a transmission ended. */
public interface FirstTimeConfigListener {

    enum FtcEvent { FTC_SUCCESS, FTC_ERROR, FTC_TIMEOUT }

    void onFirstTimeConfigEvent(FtcEvent event, Exception error);
}
