package com.jalnefen.si.smcnfclib;

/**
 * Unlike most messages here, this one has no version or batteryValue field.
 */
public class MsgTagReadSectorData
{
	public int msgId;
	public byte status;
	public byte sign;			//M1类+ULC类 = byte-l，标示是否有传输错误的标志	（成功=0，有传输错误则不为0）
								//ul类		= byte-l，标示是否是UltraLight标签（成功=1，是，0=不是）
	public byte[] data;			//M1类+ULC类 = 类型byte-h，获取的数据
								//3K(类型byte-h，获取的数据--长度/内容由IOS内部的usesCase决定：get/set都3K，get4K-set3K)
								//2K(类型byte-h，获取的数据--长度/内容由IOS内部的usesCase决定：get/set都2K，get3K-set2K)
								//1K(类型byte-h，获取的数据--长度/内容由IOS内部的usesCase决定：get/set都1K，get2K-set1K)
								//ul类		 = 类型byte-h，获取的数据<第1~8字节>
} // class MsgTagReadSectorData
