package com.cyvoria.cgg.office.base.callback;

import android.os.Message;

/**
 * Receives the messages that a MessageHandler handles.
 */
public interface MessageHandlerListener {
    void handleMessage(Message msg);
}
