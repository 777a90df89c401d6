package com.ellevio.lib.dev;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ellevio.lib.dev.barcode.except.InvalidScannerTypeException;
import com.ellevio.lib.dev.barcode.params.ATScan1dParameter;
import com.ellevio.lib.dev.barcode.params.ATScan2d511MParameter;
import com.ellevio.lib.dev.barcode.params.ATScan2d911Parameter;
import com.ellevio.lib.dev.barcode.type.BarcodeType;
import com.ellevio.lib.dev.barcode.type.EventType;
import com.ellevio.lib.dev.event.BarcodeEventListener;
import com.ellevio.lib.dev.event.BarcodeEventManager;
import com.ellevio.lib.system.device.type.BarcodeModuleType;

/**
 * Barcode Library 인터페이스 클래스
 *
 */
public class ATScanner implements Handler.Callback{
	
	/// 디코드 이벤트 Update 핸들러 ID
	private static final int EVENT_DECODE_EVENT_LISTENER = 1000;
	
	/// 상태 변경 이벤트 Update 핸들러 ID
	private static final int EVENT_STATE_CHANGED_LISTENER = 1001;
	
	/// Barcode Event Listener
	private BarcodeEventListener listener = new BarcodeEventListener() {
		
		@Override
		public void onStateChanged(EventType eventType) {
			
			// eventHandler is null only if creating the Handler failed. Events are then raised
			// directly on the calling thread.
			if(eventHandler == null){
				
				/// 핸들러가 없으면 현재 스레드에서 직접 이벤트 전달
				event.raiseOnStateChanged(eventType);
				
			} else {
				
				/// 핸들러를 사용하여 핸들러 스레드에 이벤트[상태] 전달
				eventHandler.sendMessage(
						eventHandler.obtainMessage(EVENT_STATE_CHANGED_LISTENER, eventType));
			}
			
		}
		
		@Override
		public void onDecodeEvent(BarcodeType barcodeType, String barcodeData) {
			
			if(eventHandler == null){
				
				/// 핸들러가 없으면 현재 스레드에서 직접 이벤트 전달
				event.raiseOnDecodeEvent(barcodeType, barcodeData);
				
			} else {
				
				/// 핸들러를 사용하여 핸들러 스레드에 이벤트[디코드] 전달
				eventHandler.sendMessage(
						eventHandler.obtainMessage(EVENT_DECODE_EVENT_LISTENER, new DecodeEventArgs(barcodeType, barcodeData)));
			}
		}
	};
	
	/// 로깅을 위한 태그 변수
	protected String TAG = "ATScanner";
	
	/// 스캐너 타입 변수
	private BarcodeModuleType type;
	
	// loding 통신 클래스
	private ATScanParameter param;
	
	/// Handler 변수
	private Handler eventHandler;
	
	/// 이벤트 관리자 객체
	private BarcodeEventManager event;
	
	/// 생성자
	protected ATScanner(BarcodeModuleType type) throws InvalidScannerTypeException{
			
		// The anonymous listener reads eventHandler and event when it is called, so assigning them
		// here after field initialization is fine.
		this.type = type;
		this.event = new BarcodeEventManager();
		
		try{
			// Handler(Callback) throws on a thread without a Looper. That case falls back to
			// direct delivery.
			eventHandler = new Handler(this);
		} catch (Exception e){
			eventHandler = null;
		}
		
		/// BarcodeScanner 타입 결정
		switch(this.type){
		case AT1D955M_1:
			param = new ATScan1dParameter(listener);
			break;
		case AT2D4710M_1:
			param = new ATScan2d511MParameter(listener);
			break;
		case AT2D5X80I_1:
			param = new ATScan2d911Parameter(listener);
			break;
		
		// Unsupported types throw. ATScanManager catches this and returns null or false.
		default :
			Log.e(TAG, "ERROR. Failed to invalidate scanner type (" + type + ")");
			throw new InvalidScannerTypeException();
		}
	}
	
	/// 객체 해제
	public void destroy(){
		/// 이벤트 리스너 제거 및 디바이스 연결 해제
		event.removeAll();
		
		// Order: listeners are cleared first, then decoding is stopped before disconnecting, and
		// both happen before param.destroy(). Messages still queued reach an empty event manager.
		if(param != null){
			/// 스캐너가 디코딩 상태인 경우 디코딩을 중지
			if(param.isDecoding()){
				param.stopDecode();
			}
			
			// 연결 해제
			if(param.isConnected()){
				param.disconnect();
			}
			
			param.destroy();
			param = null;
		}
	}

	/// 스캐너 디바이스 연결
	public boolean connect() {
		// param is null after destroy(). This and the other delegating methods must not be called
		// afterwards.
		return param.connect();
	}
	
	/// 스캐너 디바이스 연결 해제
	public void disconnect(){
		param.disconnect();
	}
	
	/// 현재 디코딩 상태를 반환하는 함수 - Connected
	public boolean isDecoding() {
		return param.isDecoding();
	}
	
	/// 스캔 시작
	public boolean startDecode(){
		return param.startDecode();
	}
	
	/// 스캔 중지
	public void stopDecode(){
		param.stopDecode();
	}
	
	/// 각 로딩 클래스 획득
	public ATScanParameter getParameter(){
		return param;
	}
	
	/// 스캐너 타입 반환
	public BarcodeModuleType getScannerType(){
		return this.type; 
	}
	
	/// 라이브러리 버전 획득
	public String getVersion(){
		return param.getVersion();
	}
		
	/// BarcodeEventLisener 설정
	public void setEventListener(BarcodeEventListener listener){
		this.event.addEventListener(listener);
	}
	
	/// BarcodeEventLisener 해제
	public void removeEvnetListener(BarcodeEventListener listener){
		this.event.removeEventListener(listener);
	}

	/// 이벤트 핸들러 콜백 

	@Override
	public boolean handleMessage(Message msg) {
		
		switch(msg.what)
		{
		case EVENT_DECODE_EVENT_LISTENER:
			DecodeEventArgs decodeEventArgs = (DecodeEventArgs) msg.obj;
			this.event.raiseOnDecodeEvent(decodeEventArgs.getType(), decodeEventArgs.getBarcode());
			break;
		case EVENT_STATE_CHANGED_LISTENER:
			this.event.raiseOnStateChanged((EventType) msg.obj);
			break;
		}
		
		// Returns false even for handled codes, so Handler also runs its own handleMessage.
		return false;
	}

	/// 핸들러 메시지 인자 Class
	protected class DecodeEventArgs {
		private BarcodeType type;
		private String barcode;
		
		/**
		 * Carries the barcode type and data together in a single Message.obj.
		 */
		protected DecodeEventArgs(BarcodeType type, String barcode){
			this.type = type;
			this.barcode = barcode;
		}
		
		protected BarcodeType getType(){
			return type;
		}
		
		protected String getBarcode(){
			return barcode;
		}
	}
}
