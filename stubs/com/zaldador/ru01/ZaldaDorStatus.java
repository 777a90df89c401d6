/*
 * Stand-in for the missing part of the audio-jack UHF reader SDK (com.zaldador): ZaldaDorStatus.
 * Only the members the present code calls; the reader itself is not rebuilt.
 */
package com.zaldador.ru01;

/**
 * What the service knows about the reader on the audio jack.
 */
public enum ZaldaDorStatus {
    ijsDetecting, ijsRecognized, ijsUnRecognized, ijsPlugout
}
