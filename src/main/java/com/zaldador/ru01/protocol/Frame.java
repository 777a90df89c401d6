/*
 * Builds an outgoing protocol frame laid out as command, length, header checksum, then the payload
 * and a trailing payload checksum. The constructor alone gives a three-byte header-only frame;
 * setPayload fills in the length, header checksum and CRC that toBytes later writes out.
 */
package com.zaldador.ru01.protocol;

import com.zaldador.util.ByteUtil;

public class Frame {

    public static final byte TYPE_01 = 0x01;
    public static final byte TYPE_02 = 0x02;
    public static final byte TYPE_03 = 0x03;
    public static final byte TYPE_05 = 0x05;
    public static final byte TYPE_07 = 0x07;
    public static final byte TYPE_09 = 0x09;
    public static final byte TYPE_17 = (byte) 0x11;
    public static final byte TYPE_19 = (byte) 0x13;
    public static final byte TYPE_21 = (byte) 0x15;
    public static final byte TYPE_23 = (byte) 0x17;
    public static final byte TYPE_25 = (byte) 0x19;

    public byte command;
    public byte headerSum;
    public byte[] payload;
    public byte crc;
    // payload length plus the trailing checksum byte
    public byte length;

    public Frame(byte command) {
        this.command = command;
        // At construction length is still 0, so headerSum equals the command byte until setPayload
        // is called.
        this.headerSum = (byte)(this.command+this.length);
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
        // A null payload throws NullPointerException here; a payload of 255 or more bytes
        // overflows the byte length.
        this.length = (byte) (payload.length+1);
        this.headerSum = (byte)(this.command+this.length);
        this.crc = ByteUtil.checksum(payload , 0 , payload.length);
    }

    public byte[] toBytes() {
        /*command  + length + header checksum*/
        if(this.length==0) {
            return new byte[]{this.command, this.length, this.headerSum};
        }else{
            // Payload plus three header bytes plus CRC, e.g. a 2-byte payload gives length 3 and a
            // 6-byte array.
            byte[] result = new byte[(this.length & 0xFF) + 1 + 1 + 1];
            result[0] = this.command;
            result[1] = this.length;
            result[2] = this.headerSum;
            System.arraycopy(this.payload , 0, result,  3, this.payload.length);
            result[result.length-1] = this.crc;
            return result;
        }
    }
}
