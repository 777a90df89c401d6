/*
 * Stand-in for the missing part of the audio-jack UHF reader SDK (com.zaldador): ZaldaDorAdapter.
 * Only the members the present code calls; the reader itself is not rebuilt.
 */
package com.zaldador.ru01;

/**
 * Receives the service's events.
 */
public interface ZaldaDorAdapter {

    void onStatusChange(ZaldaDorStatus status);

    void onInventory(byte[] epc);

    void onConnect(String model);

    void onDisconnect();
}
