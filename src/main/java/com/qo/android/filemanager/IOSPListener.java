package com.qo.android.filemanager;

/**
 * A screen that relays OSP events as broadcasts of the stored OSP action.
 */
public interface IOSPListener {
    void onOSPEvent(int eventType, int eventId);

    void sendBroadcast(String action);
}
