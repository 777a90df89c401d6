/*
 * Stand-in for the missing part of the audio-jack UHF reader SDK (com.zaldador): ZaldaDorService.
 * Only the members the present code calls; the reader itself is not rebuilt.
 */
package com.zaldador.ru01;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Talks to the reader on the audio jack. No reader is there: open reports ijsPlugout to the
 * adapter on the main thread, tag commands return NO_DEVICE and no tag is ever reported.
 */
public class ZaldaDorService {

    private static final String TAG = "ZaldaDorService";

    /**
     * The result of a command when no reader answers.
     */
    public static final int NO_DEVICE = -1;

    /**
     * A block of tag memory read by readTag.
     */
    public static class TagBlock {
        public byte[] data;

        public TagBlock() {
        }
    }

    private final Context context;
    private final ZaldaDorAdapter adapter;
    private final int mode;
    private boolean opened;

    public ZaldaDorService(Context context, ZaldaDorAdapter adapter, int mode) {
        this.context = context;
        this.adapter = adapter;
        this.mode = mode;
    }

    public void open() {
        opened = true;
        Log.i(TAG, "open: no reader on the audio jack");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (opened && adapter != null) {
                    adapter.onStatusChange(ZaldaDorStatus.ijsPlugout);
                }
            }
        });
    }

    public void close() {
        opened = false;
    }

    /**
     * 1 starts EPC reading and 0 stops it. Without a reader nothing is read.
     */
    public void setReadEpcStatus(byte status) {
        Log.i(TAG, "setReadEpcStatus(" + status + "): no reader");
    }

    /**
     * Returns 0 on success; here always NO_DEVICE.
     */
    public int selectTag(int password, byte[] epc) {
        return NO_DEVICE;
    }

    /**
     * Returns 0 on success with block.data filled; here always NO_DEVICE.
     */
    public int readTag(byte bank, byte address, byte length, TagBlock block) {
        return NO_DEVICE;
    }

    /**
     * Returns 0 when the data was written; here always NO_DEVICE.
     */
    public int writeTag(byte bank, byte address, byte length, byte[] data) {
        return NO_DEVICE;
    }
}
