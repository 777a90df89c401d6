package com.ellevio.lib.dev;

import android.util.Log;

import com.ellevio.lib.dev.barcode.except.InvalidScannerTypeException;
import com.ellevio.lib.system.device.DeviceConfigManager;
import com.ellevio.lib.system.device.type.BarcodeModuleType;

/**
 * ATScanner 객체를 관리하는 매니저 클래스
 *
 */
public class ATScanManager {
	private static final String TAG = "ATScanManager";
	
	/// 레퍼런스 카운트
	private static int refCount = 0;
	/**
	 * One shared scanner for the process. refCount counts successful getInstance calls. These
	 * statics are not synchronized.
	 */
	private static ATScanner scanner = null;
	
	/// 스캐너 객체 획득
	public static ATScanner getInstance() {
		
		DeviceConfigManager config = DeviceConfigManager.getInstance();
		
		/// 새로운 스캐너 타입을 찾기 위해 시도하는 내부 함수(getInstance(BarcodeModuleType)) 호출 시, 
		/// 바코드 스캐너 정보는 Backup 하지 않고, 새로운 스캐너가 찾아지면 Backup
		
		BarcodeModuleType type = config.getBarcodeType();
		Log.i(TAG, "Barcode device type : " + type.toString());
		// A stored type skips probing and goes straight to building or reusing the scanner.
		if(type != BarcodeModuleType.None){
			/// 이미 스캐너를 찾았으나, 스캐너 연결에 실패한 경우 혹은 해제된 경우
			/// 위의 요인으로 인해 instance 가 해제된 후, 다시 요청하였을 때 처리
			
			return getInstance(type);
			
		} else {
			
			/// 최초 ATScanner 요청 시, 바코드 타입 체크
			if(checkDevice(BarcodeModuleType.AT1D955M_1)){
				// Probing order matters. The first type whose temporary scanner constructs and
				// connects wins.
				type = BarcodeModuleType.AT1D955M_1;
			} else if (checkDevice(BarcodeModuleType.AT2D4710M_1)){
				type = BarcodeModuleType.AT2D4710M_1;
			} else if(checkDevice(BarcodeModuleType.AT2D5X80I_1)){
				type = BarcodeModuleType.AT2D5X80I_1;
			} else {
				// With no type found, None is saved, so the next call probes again.
				config.setBarcodeType(BarcodeModuleType.None);
				config.save();
				
				return null;
			}
			
			config.setBarcodeType(type);
			config.save();
		}
		
		// Recurses once. If getBarcodeType now returns the saved type, the call takes the first
		// branch.
		return getInstance();		
	}
	
	/// 스캐너 객체 획득
	public static ATScanner getInstance(BarcodeModuleType type) {
		// An existing scanner is returned whatever type is passed in.
		if(scanner == null){
			
			/// 스캐너 객체 생성 및 연결
			try {
				scanner = new ATScanner(type);
			} catch (InvalidScannerTypeException e) {
				
				Log.e(TAG, "ERROR. Failed to allocate scanner instance(" + type + ")", e);
				
				scanner = null;
				return null;
			}
			
			// On failure, refCount is left unchanged and null is returned.
			if(!scanner.connect()){
				Log.e(TAG, "ERROR. Failed to connect device(" + type + ")");
				
				scanner = null;
				return null;
			}
			
			Log.i(TAG, "INFO. Allocate new barcode scanner(" + type + ")");
		}
		
		/// 레퍼런스 카운트 증가		
		refCount ++;
		Log.i(TAG, "INFO. Get barcode scanner instance (" + type + ") - [" + refCount + "]");
		
		return scanner;
	}

	/// 스캐너 객체 해제
	public static void onDestroy(){
		
		/// 레퍼런스 카운트 감소
		if(refCount > 0){
			refCount--;
		}
		
		/// 카운트가 0 이하일 경우 객체 해제
		if(refCount <= 0){
			// The count does not go below zero. Every call at zero destroys the scanner if one
			// exists.
			if(scanner != null){
				scanner.destroy();
			}
			
			scanner = null;
			
			Log.i(TAG, "INFO. Destroy barcode scanner");
		}
		
		Log.i(TAG, "INFO. Destroy barcode scanner instance ("+refCount+")");
	}
	
	/// 강제 해제
	public static void finish(){
		
		// Resets the count regardless of holders. References already handed out still point to the
		// destroyed scanner.
		refCount = 0;
		
		if(scanner != null){
			scanner.destroy();
			scanner = null;
		}
	}

	/// 레퍼런스 카운트 획득
	public static int getRefCount(){
		return refCount;
	}
	
	/// 디바이스 획득 가능 여부
	public static boolean checkDevice(BarcodeModuleType type){
		// This local shadows the static scanner, so probing never touches the shared instance.
		ATScanner scanner = null;
		
		// 새로운 스캐너 클래스 생성 시도
		try {
			scanner = new ATScanner(type);
		} catch (InvalidScannerTypeException e) {
			
			Log.e(TAG, "ERROR. Failed to check device to scanner instance(" + type + ")", e);
			return false;
		}

		// 스캔 장치와의 연결 시도
		if (!scanner.connect()) {
			
			Log.e(TAG, "ERROR. Failed to check device to connect device(" + type + ")");
			return false;
		}
		
		// Only a probe that connected is destroyed here.
		scanner.destroy();
		Log.i(TAG, "INFO. Checked Device (" + type + ")");
		
		return true;
	}
}
