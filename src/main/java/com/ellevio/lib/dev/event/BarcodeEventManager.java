package com.ellevio.lib.dev.event;

import android.util.Log;

import com.ellevio.lib.dev.barcode.type.BarcodeType;
import com.ellevio.lib.dev.barcode.type.EventType;
import com.ellevio.lib.event.EventListener;

/**
 * Barcode Event Listener를 관리하기 위한 클래스.
 * 
 * Barcode 관련 이벤트를 listener로 전달한다.
 */
public class BarcodeEventManager extends EventListener<BarcodeEventListener> {

    //****************************************************************************
    // Private Constant Value
    //****************************************************************************

    /** The Tag for logging */
    private static final String TAG = "BarcodeEventManager";

    //****************************************************************************
    // Constructors
    //****************************************************************************
    
    /**
     * 초기화.
     */
    public BarcodeEventManager() {
        super();
    }

    //****************************************************************************
    // Public Methods
    //****************************************************************************

    /**
     * 디바이스의 동작 상태가 변경되었을 때 이벤트 발생 함수.
     * <p>
     * 마지막으로 등록된 listener에만 전달한다.
     *
     * @param eventType 이벤트 타입.
     */
    public synchronized void raiseOnStateChanged(EventType eventType) {
        // An empty list gives index -1, so the event is dropped without error.
        int i = listenerList.size() - 1;
        if (i >= 0) {
            // Only the most recently registered listener gets the event; earlier ones stay
            // registered but receive nothing until it is removed.
            BarcodeEventListener listener = listenerList.get(i);
            if (listener != null) {
                try {
                    // A throwing listener is logged and swallowed, so the event source keeps
                    // running.
                    listener.onStateChanged(eventType);
                } catch (Exception e) {
                    Log.e(TAG, "ERROR. Failed to raise state changed event", e);
                }
            }
        }
    }

    /**
     * 바코드가 입력되었을 때 이벤트 발생 함수.
     * <p>
     * 마지막으로 등록된 listener에만 전달한다.
     *
     * @param barcodeType   바코드 타입.
     * @param barcode       바코드 정보.
     */
    public synchronized void raiseOnDecodeEvent(BarcodeType barcodeType, String barcode) {
        // The same rule as the state event applies: the last listener only, and nothing when the
        // list is empty.
        int i = listenerList.size() - 1;
        if (i >= 0) {
            BarcodeEventListener listener = listenerList.get(i);
            if (listener != null) {
                try {
                    // A null barcode is passed on unchanged; this method does no checks on it.
                    listener.onDecodeEvent(barcodeType, barcode);
                } catch (Exception e) {
                    Log.e(TAG, "ERROR. Failed to raise decode event", e);
                }
            }
        }
    }
}
