/*
 * Raises each element of an array to the power D modulo N and returns the results as Integers in
 * the same order.
 */
package ats.in.dolphinrfidhierarchy.andy.util.security;

import java.math.BigInteger;

public class RSADecrypt {

    BigInteger N = new BigInteger("A71761FBB42552D9A17EAED1857F74363FAE72E59D1A5239FDC5458C2C322B9C7B2771B0CD8655BA324671FB56DEA061AFE65DAAF6B7E750E1B2AD34C67B8A65A889AF2797C99193E499B7A9BFEA2001A64579C892FC1210CCB551E67A063E255962F32C4DFAC3E8A706788CFDC9AFE81481EC5CF48E2A47EBBD21940166C501", 16);
    BigInteger D = new BigInteger("RSA_PRIVATE_EXPONENT_HEX_PLACEHOLDER", 16);
    /** Creates a new instance of RSADecrypt */
    public RSADecrypt (){}
    /**
     * The results of modPow lie in [0, N), so intValue keeps only the low 32 bits, and a large
     * result can come out negative. An empty array gives an empty result, and a null element
     * throws NullPointerException.
     */
    public Integer[] decrypt(BigInteger[] toDecrypt){
        int numOfElements = toDecrypt.length;
        BigInteger[] decryptedValues = new BigInteger[numOfElements];
        for(int i =0 ; i < numOfElements ; i++ )
        {
            decryptedValues[i] = toDecrypt[i].modPow(D , N);
        }
        Integer[] output = new Integer[numOfElements];
        for(int i =0 ; i < numOfElements ; i++)
        {
            output[i] = new Integer(decryptedValues[i].intValue());
        }
        return output;
    }
}
