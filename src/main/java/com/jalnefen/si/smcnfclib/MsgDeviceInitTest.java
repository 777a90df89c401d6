/*
 * Public-field holder for a message id, protocol version, status byte and battery level.
 */
package com.jalnefen.si.smcnfclib;

public class MsgDeviceInitTest {
    public int msgId; // version<6时使用
    public int version;  // version>=6时使用，兼容老版本时此处= 0, ble读蓝牙时使用，并实际和msgId定义相同值
    public byte status;
    public byte batteryValue;
}
