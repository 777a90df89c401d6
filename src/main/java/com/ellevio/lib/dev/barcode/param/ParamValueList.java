/*
 * Holds an ordered collection of ParamValue entries plus one beep-code setting, and looks entries
 * up by ParamName or by position. Callers fill it through the constructors or the add overloads,
 * then read entries back either raw or through typed accessors. Each typed accessor comes in a
 * by-name and a by-index form. Each one fetches the entry with get, passes conversion to the
 * matching ParamValue getter, and substitutes a fixed fallback when the lookup yields null. The
 * beep code is stored apart from the entries, and no other method reads it.
 */
package com.ellevio.lib.dev.barcode.param;

import com.ellevio.lib.dev.barcode.type.ssi.Code11CheckDigitVerification;
import com.ellevio.lib.dev.barcode.type.ssi.DecodeUpcEanSupplementals;
import com.ellevio.lib.dev.barcode.type.ssi.I2of5CheckDigitVerification;
import com.ellevio.lib.dev.barcode.type.ssi.LinearCodeTypeSecurityLevel;
import com.ellevio.lib.dev.barcode.type.ssi.MsiCheckDigitAlgorithm;
import com.ellevio.lib.dev.barcode.type.ssi.MsiCheckDigits;
import com.ellevio.lib.dev.barcode.type.ssi.PowerMode1dType;
import com.ellevio.lib.dev.barcode.type.ssi.Preamble;
import com.ellevio.lib.dev.barcode.type.ssi.SSIBeepCodeType;
import com.ellevio.lib.dev.barcode.type.ssi.SSIBeepToneType;
import com.ellevio.lib.dev.barcode.type.ssi.SSIBeepVolumeType;
import com.ellevio.lib.dev.barcode.type.ssi.SSIScanAngleType;
import com.ellevio.lib.dev.barcode.type.ssi.SSITriggerMode;
import com.ellevio.lib.dev.barcode.type.ssi.ScanDataTransmissionFormat;
import com.ellevio.lib.dev.barcode.type.ssi.TransmitCodeIdCharacter;
import com.ellevio.lib.dev.barcode.type.ssi.UpcEanSecurityLevel;

import java.util.ArrayList;
import java.util.Iterator;

public class ParamValueList implements Iterable<ParamValue> {

	public static final int MAX_RECV_PARAM = 0x1010;
	
	/**
	 * Keeps insertion order and accepts duplicate names and null entries; no method of this class
	 * removes or reorders items, though the iterator's remove can.
	 */
	private ArrayList<ParamValue> list;
	
	/**
	 * Starts as NoChange in the no-arg constructor, which the other two constructors call first.
	 */
	private SSIBeepCodeType beepCode;

	public ParamValueList() {
		this.beepCode = SSIBeepCodeType.NoChange;
		this.list = new ArrayList<>();
	}
	
	public ParamValueList(final ParamValue param) {
		// Chaining to this() creates the list before add uses it; without it add would hit a null
		// list.
		this();
		add(param);
	}

	public ParamValueList(final ParamValue[] params) {
		this();
		add(params);
	}

	/**
	 * Returns the backing list's own iterator, so its remove deletes from this object, and adding
	 * entries during iteration makes the next iterator call throw ConcurrentModificationException.
	 */
	@Override
	public Iterator<ParamValue> iterator() {
		return list.iterator();
	}
	
	public void setBeepCode(final SSIBeepCodeType beepCode) {
		this.beepCode = beepCode;
	}
	
	public SSIBeepCodeType getBeepCode() {
		return beepCode;
	}
	
	public int getCount() {
		return list.size();
	}

	public void add(final ParamValue param) {
		list.add(param);
	}
	
	/**
	 * A null array throws NullPointerException in the for-each; null elements are appended
	 * unchanged.
	 */
	public void add(final ParamValue[] params) {
		for(ParamValue param : params) {
			list.add(param);
		}
	}
	
	/**
	 * Wraps the pair in a new ParamValue and appends it; an existing entry with the same name is
	 * kept, not replaced.
	 */
	public void add(final ParamName name, final Object value) {
		list.add(new ParamValue(name, value));
	}
		
	/**
	 * Scans in insertion order and returns the first match, so with duplicate names the earliest
	 * added wins; returns null when nothing matches. The cost grows with getCount(), and every
	 * by-name accessor below repeats this scan.
	 */
	public ParamValue get(final ParamName name) {
		for(ParamValue param : list) {
			if (param.getName().equals(name)) {
				return param;
			}
		}
	
		return null;
	}
	
	/**
	 * The index must lie in 0 to getCount()-1; otherwise ArrayList.get throws
	 * IndexOutOfBoundsException rather than returning null.
	 */
	public ParamValue get(final int index) {
		return list.get(index);
	}
	
	/**
	 * A missing name and a stored null value both come back as the same null result.
	 */
	public Object getItemValue(final ParamName name) {
		ParamValue param = get(name);
		return (param == null) ? null : param.getValue();
	}
	
	public Object getItemValue(final int index) {
		ParamValue param = get(index);
		return (param == null) ? null : param.getValue();
	}

	/**
	 * The typed accessors from here on share one shape: a missing name, or a null entry stored at
	 * an index, yields a fixed fallback instead of null. Here the fallback is Boolean.FALSE, so
	 * callers cannot tell an absent entry from one that converts to false.
	 */
	public Boolean getItemBoolean(final ParamName name) {
		ParamValue param = get(name);
		return (param == null) ? Boolean.FALSE : param.getBoolean();
	}
	
	public Boolean getItemBoolean(final int index) {
		ParamValue param = get(index);
		return (param == null) ? Boolean.FALSE : param.getBoolean();
	}
	
	public int getItemInteger(final ParamName name) {
		ParamValue param = get(name);
		return (param == null) ? 0 : param.getInteger();
	}
	
	public int getItemInteger(final int index) {
		ParamValue param = get(index);
		return (param == null) ? 0 : param.getInteger();
	}

	/**
	 * The int literal 0 is widened to 0.0f when the name is absent.
	 */
	public float getItemFloat(final ParamName name) {
		ParamValue param = get(name);
		return (param == null) ? 0 : param.getFloat();
	}
	
	public float getItemFloat(final int index) {
		ParamValue param = get(index);
		return (param == null) ? 0 : param.getFloat();
	}

	/**
	 * When the name is absent, volume falls back to Medium, and so do the tone and scan-angle
	 * accessors below.
	 */
	public SSIBeepVolumeType getItemBeeperVolume(final ParamName name) {
		ParamValue param = get(name);
		return (param == null) ? SSIBeepVolumeType.Medium : param.getBeeperVolume();
	}

	public SSIBeepVolumeType getItemBeeperVolume(final int index) {
		ParamValue param = get(index);
		return (param == null) ? SSIBeepVolumeType.Medium : param.getBeeperVolume();
	}

	public SSIBeepToneType getItemBeeperTone(final ParamName name) {
		ParamValue param = get(name);
		return (param == null) ? SSIBeepToneType.Medium : param.getBeeperTone();
	}

	public SSIBeepToneType getItemBeeperTone(final int index) {
		ParamValue param = get(index);
		return (param == null) ? SSIBeepToneType.Medium : param.getBeeperTone();
	}

	public SSIScanAngleType getItemScanAngle(final ParamName name) {
		ParamValue param = get(name);
		return (param == null) ? SSIScanAngleType.Medium : param.getScanAngle();
	}

	public SSIScanAngleType getItemScanAngle(final int index) {
		ParamValue param = get(index);
		return (param == null) ? SSIScanAngleType.Medium : param.getScanAngle();
	}
	
	/**
	 * An absent power mode reads as Continuous, and an absent trigger mode below reads as Level.
	 */
	public PowerMode1dType getItemPowerMode(final ParamName name) {
		ParamValue param = get(name);
		return (param == null) ? PowerMode1dType.Continuous : param.getPowerMode();
	}

	public PowerMode1dType getItemPowerMode(final int index) {
		ParamValue param = get(index);
		return (param == null) ? PowerMode1dType.Continuous : param.getPowerMode();
	}

	public SSITriggerMode getItemTriggerMode(final ParamName name) {
		ParamValue param = get(name);
		return (param == null) ? SSITriggerMode.Level : param.getTriggerMode();
	}

	public SSITriggerMode getItemTriggerMode(final int index) {
		ParamValue param = get(index);
		return (param == null) ? SSITriggerMode.Level : param.getTriggerMode();
	}
	
	/**
	 * A missing entry falls back to Level1 here but to Level0 in the UPC/EAN accessor below, so
	 * the two security-level defaults differ.
	 */
	public LinearCodeTypeSecurityLevel getItemLinearCodeTypeSecurityLevel(final ParamName name) {
		ParamValue param = get(name);
		return (param == null) ? LinearCodeTypeSecurityLevel.Level1 : param.getLinearCodeTypeSecurityLevel();
	}

	public LinearCodeTypeSecurityLevel getItemLinearCodeTypeSecurityLevel(final int index) {
		ParamValue param = get(index);
		return (param == null) ? LinearCodeTypeSecurityLevel.Level1 : param.getLinearCodeTypeSecurityLevel();
	}

	public ScanDataTransmissionFormat getItemScanDataTransmissionFormat(final ParamName name) {
		ParamValue param = get(name);
		return (param == null) ? ScanDataTransmissionFormat.Data : param.getScanDataTransmissionFormat();
	}

	public ScanDataTransmissionFormat getItemScanDataTransmissionFormat(final int index) {
		ParamValue param = get(index);
		return (param == null) ? ScanDataTransmissionFormat.Data : param.getScanDataTransmissionFormat();
	}
	
	public TransmitCodeIdCharacter getItemTransmitCodeIdCharacter(final ParamName name) {
		ParamValue param = get(name);
		return (param == null) ? TransmitCodeIdCharacter.None : param.getTransmitCodeIdCharacter();
	}

	public TransmitCodeIdCharacter getItemTransmitCodeIdCharacter(final int index) {
		ParamValue param = get(index);
		return (param == null) ? TransmitCodeIdCharacter.None : param.getTransmitCodeIdCharacter();
	}
	
	/**
	 * A missing supplementals setting reads as Ignore, and a missing preamble below reads as
	 * SystemCharacter.
	 */
	public DecodeUpcEanSupplementals getItemDecodeUpcEanSupplementals(final ParamName name) {
		ParamValue param = get(name);
		return (param == null) ? DecodeUpcEanSupplementals.Ignore : param.getDecodeUpcEanSupplementals();
	}

	public DecodeUpcEanSupplementals getItemDecodeUpcEanSupplementals(final int index) {
		ParamValue param = get(index);
		return (param == null) ? DecodeUpcEanSupplementals.Ignore : param.getDecodeUpcEanSupplementals();
	}
	
	public UpcEanSecurityLevel getItemUpcEanSecurityLevel(final ParamName name) {
		ParamValue param = get(name);
		return (param == null) ? UpcEanSecurityLevel.Level0 : param.getUpcEanSecurityLevel();
	}

	public UpcEanSecurityLevel getItemUpcEanSecurityLevel(final int index) {
		ParamValue param = get(index);
		return (param == null) ? UpcEanSecurityLevel.Level0 : param.getUpcEanSecurityLevel();
	}
	
	public Preamble getItemPreamble(final ParamName name) {
		ParamValue param = get(name);
		return (param == null) ? Preamble.SystemCharacter : param.getPreamble();
	}

	public Preamble getItemPreamble(final int index) {
		ParamValue param = get(index);
		return (param == null) ? Preamble.SystemCharacter : param.getPreamble();
	}
	
	/**
	 * Both check-digit verification accessors, Code 11 and I2of5, fall back to Disable when the
	 * entry is absent.
	 */
	public Code11CheckDigitVerification getItemCode11CheckDigitVerification(final ParamName name) {
		ParamValue param = get(name);
		return (param == null) ? Code11CheckDigitVerification.Disable : param.getCode11CheckDigitVerification();
	}

	public Code11CheckDigitVerification getItemCode11CheckDigitVerification(final int index) {
		ParamValue param = get(index);
		return (param == null) ? Code11CheckDigitVerification.Disable : param.getCode11CheckDigitVerification();
	}

	public I2of5CheckDigitVerification getItemI2of5CheckDigitVerification(final ParamName name) {
		ParamValue param = get(name);
		return (param == null) ? I2of5CheckDigitVerification.Disable : param.getI2of5CheckDigitVerification();
	}

	public I2of5CheckDigitVerification getItemI2of5CheckDigitVerification(final int index) {
		ParamValue param = get(index);
		return (param == null) ? I2of5CheckDigitVerification.Disable : param.getI2of5CheckDigitVerification();
	}
	
	/**
	 * For MSI, a missing entry gives OneCheckDigit for the digit count and Mod10Mod10 for the
	 * algorithm below.
	 */
	public MsiCheckDigits getItemMsiCheckDigits(final ParamName name) {
		ParamValue param = get(name);
		return (param == null) ? MsiCheckDigits.OneCheckDigit : param.getMsiCheckDigits();
	}

	public MsiCheckDigits getItemMsiCheckDigits(final int index) {
		ParamValue param = get(index);
		return (param == null) ? MsiCheckDigits.OneCheckDigit : param.getMsiCheckDigits();
	}
	
	public MsiCheckDigitAlgorithm getItemMsiCheckDigitAlgorithm(final ParamName name) {
		ParamValue param = get(name);
		return (param == null) ? MsiCheckDigitAlgorithm.Mod10Mod10 : param.getMsiCheckDigitAlgorithm();
	}

	public MsiCheckDigitAlgorithm getItemMsiCheckDigitAlgorithm(final int index) {
		ParamValue param = get(index);
		return (param == null) ? MsiCheckDigitAlgorithm.Mod10Mod10 : param.getMsiCheckDigitAlgorithm();
	}

}
