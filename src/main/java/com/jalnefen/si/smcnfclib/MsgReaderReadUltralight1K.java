package com.jalnefen.si.smcnfclib;

/**
 * Field layout matches MsgReaderReadUltralight exactly, with no version or battery field.
 */
public class MsgReaderReadUltralight1K
{
	public int msgId;
	public byte status;
	public byte sign;			//M1类+ULC类 = byte-l，标示是否有传输错误的标志	（成功=0，有传输错误则不为0）
								//ul类		= byte-l，标示是否是UltraLight标签（成功=1，是，0=不是）
	public byte[] data;		//M1类+ULC类 = 类型byte-h，获取的数据
							//1K(类型byte-h，获取的数据--长度/内容由IOS内部的usesCase决定：get/set都1K，get2K-set1K)
							//ul类		 = 类型byte-h，获取的数据<第1~8字节>
} // class MsgReaderReadUltralight1K
