package com.ellevio.lib.dev.event;

import com.ellevio.lib.dev.barcode.type.scan2d.Barcode2dType;

/**
 * Scan2d Event Interface.
 * 
 * 2D 스캐너 디바이스 이벤트를 받기 위한 인터페이스.
 */
public interface Scan2dEventListener {

    //****************************************************************************
    // Public Methods
    //****************************************************************************
    
    /**
     * 바코드가 입력되었을 때 이벤트 핸들러.
     *
     * @param barcodeType   바코드 타입.
     * @param barcode       바코드 정보.
     */
    void onDecodeEvent(Barcode2dType barcodeType, String barcode);
}
