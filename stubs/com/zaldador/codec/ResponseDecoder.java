/*
 * Stand-in for the missing part of the audio-jack UHF reader SDK (com.zaldador): ResponseDecoder.
 * Only the members the present code calls.
 */
package com.zaldador.codec;

/**
 * Decodes one reader response; 0 means decoded, a negative value the reason it was not.
 */
public interface ResponseDecoder {

    int decode(byte[] bytes);
}
