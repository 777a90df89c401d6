package com.ellevio.lib.dev;

import com.ellevio.lib.dev.event.BarcodeEventListener;

/**
 * Barcode Module Parameter Interface Class
 *
 */
public abstract class ATScanParameter {
	
	/// 로깅용 태그
	protected String TAG = "ATScanParameter";
	
	/// Barcode Event Listener
	protected BarcodeEventListener listener = null;
	
	/**
	 * The listener receives decode and state events. ATScanner passes its own internal listener
	 * here.
	 */
	protected ATScanParameter(BarcodeEventListener listener){
		this.listener = listener;
	}
	
	/// loding 연결
	protected abstract boolean connect();
	
	/// loding 연결 해제
	protected abstract void disconnect();
	
	/// 객체 해제
	protected abstract void destroy();
	
	/// 연결 상태 확인
	protected abstract boolean isConnected();
	
	/// 바코드 디코드 시작
	protected abstract boolean startDecode();
	
	/// 바코드 디코드 중지
	protected abstract void stopDecode();
	
	/// 바코드 디코드 상태
	protected abstract boolean isDecoding(); 
	
	/// 바코드 Library Version 획득
	protected abstract String getVersion();
}
