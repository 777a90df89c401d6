// Stand-in for the Chainway device API (com.rscja.deviceapi), which no package registry serves.
// The data of one memory-bank read.
package com.rscja.deviceapi.entity;

public class SimpleRFIDEntity {

    private final String data;

    public SimpleRFIDEntity(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
