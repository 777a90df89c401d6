package com.ellevio.lib.dev.event;

import com.ellevio.lib.dev.ATRfidReader;
import com.ellevio.lib.dev.rfid.type.ActionState;
import com.ellevio.lib.dev.rfid.type.ConnectionState;
import com.ellevio.lib.dev.rfid.type.ResultCode;
import com.ellevio.lib.diagnostics.ATLog;
import com.ellevio.lib.event.EventListener;

/**
 * RFID Reader Event Listener를 관리하기 위한 클래스.
 * <p>
 * RFID Reader 관련 이벤트를 마지막으로 등록된 listener로 전달한다.
 */
public class RfidReaderEventManager extends EventListener<RfidReaderEventListener> {

    //****************************************************************************
    // Private Constants
    //****************************************************************************

    /** The Tag for logging */
    private static final String TAG = RfidReaderEventManager.class.getSimpleName();

    //****************************************************************************
    // Constructors
    //****************************************************************************

    /**
     * 초기화
     */
    public RfidReaderEventManager() {
        super();
    }

    //****************************************************************************
    // Public Methods
    //****************************************************************************

    /**
     * 디바이스의 연결 상태가 변경되었을 때 이벤트 발생 함수.
     *
     * @param device    RFID 디바이스 클래스.
     * @param state     디바이스의 상태.
     */
    public void onReaderStateChanged(ATRfidReader device, ConnectionState state) {
        // Only the last registered listener receives reader events; with an empty list the index
        // is -1 and the event is dropped.
        int i = listenerList.size() - 1;
        if (i >= 0) {
            // Null entries are skipped silently, so a null at the tail hides every listener
            // registered before it.
            RfidReaderEventListener listener = listenerList.get(i);
            if (listener != null) {
                try {
                    // Exceptions from the listener are caught so the reader's own notification
                    // path is not broken by application code.
                    listener.onReaderStateChanged(device, state);
                } catch (Exception e) {
                    // Device and state are formatted with %s, so null values appear as "null" in
                    // the log.
                    ATLog.e(TAG, e, "ERROR. Failed to raise RFID Reader state changed (%s, %s)",
                            device, state);
                }
            }
        }
    }

    /**
     * 디바이스 모듈의 동작 상태가 변경되었을 때 이벤트 발생 함수.
     *
     * @param device    RFID 디바이스 클래스.
     * @param state     동작 상태 값.
     */
    public void onReaderActionChanged(ATRfidReader device, ActionState state) {
        // This follows the same last-listener-only rule as the connection state event. Unlike the
        // barcode manager, these methods are not synchronized.
        int i = listenerList.size() - 1;
        if (i >= 0) {
            RfidReaderEventListener listener = listenerList.get(i);
            if (listener != null) {
                try {
                    listener.onReaderActionChanged(device, state);
                } catch (Exception e) {
                    ATLog.e(TAG, e, "ERROR. Failed to raise RFID Reader action changed (%s, %s)",
                            device, state);
                }
            }
        }
    }

    /**
     * 디바이스 모듈에서 Tag를 읽었을 때 이벤트 발생 함수.
     *
     * @param device    RFID 디바이스 클래스.
     * @param epc       EPC 값.
     * @param rssi      Rssi value.
     * @param power     Power value.
     */
    public void onReaderReadTag(ATRfidReader device, String epc, float rssi, float power) {
        // This is called once per tag read, so a slow listener delays every report that follows
        // it.
        int i = listenerList.size() - 1;
        if (i >= 0) {
            RfidReaderEventListener listener = listenerList.get(i);
            if (listener != null) {
                try {
                    listener.onReaderReadTag(device, epc, rssi, power);
                } catch (Exception e) {
                    // Rssi and power are logged with two decimals, for example -61.5 prints as
                    // -61.50.
                    ATLog.e(TAG, e, "ERROR. Failed to raise RFID Reader read tag (%s, %s, %.2f, %.2f)",
                            device, epc, rssi, power);
                }
            }
        }
    }

    /**
     * 디바이스 모듈에서 명령에 대한 결과가 발생 시 이벤트 발생 함수.
     *
     * @param device    RFID 디바이스 클래스.
     * @param result    명령에 대한 수행 결과.
     * @param action    디바이스의 동작 상태.
     * @param message   수행 결과 메시지.
     * @param epc       Tag의 EPC 값.
     * @param rssi      수신 신호의 세기 값.
     * @param power     Tag의 신호를 읽을 때 사용한 전력 값.
     */
    public void onReaderResult(ATRfidReader device, ResultCode result,
                               ActionState action, String message,
                               String epc, float rssi, float power) {
        // Result events use the same delivery rule; epc may be absent for results that carry no
        // tag.
        int i = listenerList.size() - 1;
        if (i >= 0) {
            RfidReaderEventListener listener = listenerList.get(i);
            if (listener != null) {
                try {
                    listener.onReaderResult(device, result, action, message, epc, rssi, power);
                } catch (Exception e) {
                    ATLog.e(TAG, e, "ERROR. Failed to raise RFID Reader result (%s, %s, %s, %s, %s, %.2f, %.2f)",
                            device, result, action, message, epc, rssi, power);
                }
            }
        }
    }
}
