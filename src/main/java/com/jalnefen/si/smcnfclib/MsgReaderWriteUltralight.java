package com.jalnefen.si.smcnfclib;

public class MsgReaderWriteUltralight
{
	public int msgId;
	/**
	 * status follows the sign convention here, so success is 0 or 1 depending on tag type.
	 */
	public byte status;		//mifare类+ULC类 = byte-l，标示是否有传输错误的标志	（成功=0，有传输错误则不为0）
							//ul类		= byte-l，标示是否是UltraLight标签（成功=1，是，0=不是）
} // class MsgReaderWriteUltralight
