/*
 * Handler bound to a given looper that forwards every message it handles to one replaceable
 * listener; with no listener set, messages get only the default handling.
 */
package com.cyvoria.cgg.office.base.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvoria.cgg.office.base.callback.MessageHandlerListener;

public class MessageHandler extends Handler {

    private MessageHandlerListener listener;

    public MessageHandler(Looper looper) {
        super(looper);
    }

    /**
     * A later call replaces the earlier listener.
     */
    public void setListener(MessageHandlerListener messageHandlerListener) {
        listener = messageHandlerListener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (listener != null) {
            listener.handleMessage(msg);
        }
    }
}
