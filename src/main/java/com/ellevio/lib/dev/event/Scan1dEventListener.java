package com.ellevio.lib.dev.event;

import com.ellevio.lib.dev.barcode.type.ssi.SSIBarcodeType;
import com.ellevio.lib.dev.barcode.type.ssi.SSIEventType;

/**
 * Scan1d Event Interface.
 * 
 * 1D 스캐너 디바이스 이벤트를 받기 위한 인터페이스.
 */
public interface Scan1dEventListener {

    //****************************************************************************
    // Public Methods
    //****************************************************************************
    
    /**
     * 디바이스의 동작 상태가 변경되었을 때 이벤트 핸들러.
     *
     * @param eventType 이벤트 타입.
     */
    void onScannerEvent(SSIEventType eventType);

    /**
     * 바코드가 입력되었을 때 이벤트 핸들러.
     *
     * @param barcodeType   바코드 타입.
     * @param aimId         AimID.
     * @param barcode       바코드 정보.
     */
    void onDecodeEvent(SSIBarcodeType barcodeType, char aimId, String barcode);
}
