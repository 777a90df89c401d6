/*
 * Decodes a response laid out as status, length, code, data bytes and a checksum, storing the
 * parts in public fields. decode runs parse and, on failure, retries once with the first byte
 * forced to 0x01 and once with 0x01 prepended, so a corrupted or missing status byte can still be
 * accepted; parseWithCode also checks the response code. Fields are not reset between calls, so a
 * frame with no data leaves data and trailer from an earlier parse.
 */
package com.zaldador.ru01.protocol;

import com.zaldador.codec.ResponseDecoder;
import com.zaldador.util.ByteUtil;

public class ResponseParser  implements ResponseDecoder {

    public byte status;
    public byte code;
    public byte length;
    public byte[] data;
    public byte trailer;

    public static void main(String[] args) {
        ResponseParser parser = new ResponseParser();
        byte[] bytes1 = new byte[]{0x00, 0x01};
        System.out.println("bytes1: " + parser.parseWithCode(bytes1, (byte) 0x01));
        byte[] bytes2 = new byte[]{};
        System.out.println("bytes2: " + parser.parseWithCode(bytes2, (byte) 0x01));
        byte[] bytes3 = new byte[]{};
        System.out.println("bytes3: " + parser.parseWithCode(bytes3, (byte) 0x01));
        byte[] bytes4 = new byte[]{};
        System.out.println("bytes4: " + parser.parseWithCode(bytes4, (byte) 0x01));
    }

    private int parse(byte[] bytes) {

        // Returns 0 for a NACK (status 0xFE) without touching length, code or data.
        if(bytes.length < 3){
            return -1;  //byte not enough
        }

        if(bytes[0]==(byte)0xFE){
            this.status = bytes[0];
            return 0;
        }

        if(bytes[0] != (byte)0x01){
            return -2;  //status error
        }

        if(bytes[1]!=0x00){

            int datalen = bytes[1]&0xFF;

            // With datalen 2, e.g. {01, 02, code, d0, d1, sum}, at least 6 bytes are needed.
            if(bytes.length < (datalen+4)){
                return -3; //data not enough
            }

            // The checksum is computed with arguments 1 and datalen+2 and compared with the byte
            // just after the data.
            if(bytes[3+datalen] != ByteUtil.checksum(bytes , 1 , datalen+2)){
                return -4;  //chksum error
            }
        }

        this.status = bytes[0];
        this.length = bytes[1];
        this.code   = bytes[2];

        if(this.getLength()>0){
            this.data = new byte[this.getLength()];
            System.arraycopy(bytes, 3, this.data, 0, this.getLength());
            this.trailer = bytes[this.getLength()+3];
        }

        return 0;
    }

    @Override
    public int decode(byte[] bytes) {
        int status = this.parse(bytes);
        if(status != 0 && bytes.length > 0){ //retry with the first byte replaced by the status byte
            byte[] copy = new byte[bytes.length];
            System.arraycopy(bytes, 0, copy, 0, bytes.length);
            copy[0] = (byte)0x01;
            if(this.parse(copy) == 0) return 0;
        }
        // For empty input the first retry is skipped and the prepended copy {01} still fails with
        // -1.
        if(status != 0){//retry with a missing status byte prepended
            byte[] copy = new byte[bytes.length + 1];
            copy[0] = (byte)0x01;
            System.arraycopy(bytes,0,copy,1,bytes.length);
            if(this.parse(copy) == 0) return 0;
        }
        return status;
    }

    public int parseWithCode(byte[] bytes, byte code) {
        int result = this.decode(bytes);
        // A successful decode whose code byte differs from the expected one is reported as -5.
        if(result == 0 && this.code != code){
            result = -5;
        }
        return result;
    }

    public boolean isOk() {
        return this.status == (byte)0x01;
    }

    public boolean isNack() {
        return this.status == (byte)0xFE;
    }

    public int getLength() {
        return (this.length & 0xFF);
    }
}
