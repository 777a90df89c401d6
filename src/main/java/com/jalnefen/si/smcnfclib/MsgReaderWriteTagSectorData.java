/*
 * Mutable holder with four public fields: message id, version, status and battery level byte.
 */
package com.jalnefen.si.smcnfclib;

public class MsgReaderWriteTagSectorData
{
	public int msgId;
	public int version;
	public byte status;
	public byte batteryValue;	//电池电量 0~6 =  0-25%(包括0本次值)(包括25)-25%(包括本次值)(包括50)-50%(包括本次值)(包括75)-75%(包括本次值)-100
} // class MsgReaderWriteTagSectorData
