// Stand-in for the Chainway device API (com.rscja.deviceapi), which no package registry serves.
package com.rscja.deviceapi.exception;

public class ConfigurationException extends Exception {

    public ConfigurationException(String message) {
        super(message);
    }
}
