package com.jalnefen.si.smcnfclib;

public class MsgTagReadData
{
	public int msgId;
	public int version;
	public byte status;
	/**
	 * sign flips meaning by tag type: 0 is success for M1/ULC but means "not Ultralight" for ul.
	 */
	public byte sign;			//M1类+ULC类 = byte-l，标示是否有传输错误的标志	（成功=0，有传输错误则不为0）
								//ul类		= byte-l，标示是否是UltraLight标签（成功=1，是，0=不是）
	public byte[] data;			//M1类+ULC类 = 类型byte-h，获取的数据<第1~16字节>			(如果失败时，则此值表示失败代码)
								//ul类		 = 类型byte-h，获取的数据<第1~8字节>
	public byte batteryValue;	//电池电量 0~6 =  0-25%(包括0本次值)(包括25)-25%(包括本次值)(包括50)-50%(包括本次值)(包括75)-75%(包括本次值)-100
} // class MsgTagReadData
