package com.jalnefen.si.smcnfclib;

public class MsgTagReadAllData
{
	public int msgId;
	public int version;
	public byte status;
	/**
	 * Rows of a byte[][] can differ in length, so check each row before indexing.
	 */
	public byte[][] data;		 	// startSect/startBlock = 类型byte-h，获取的数据<第1字节>启始扇区/块号	(如果失败时，则此值表示失败代码)
								    // num = 类型byte-h，读取的扇区/块数<第2字节>		sector/block = 获取的一个扇区/块的数据<第3~18/19字节>
	public byte batteryValue;	//电池电量 0~6 =  0-25%(包括0本次值)(包括25)-25%(包括本次值)(包括50)-50%(包括本次值)(包括75)-75%(包括本次值)-100
} // class MsgTagReadAllData
