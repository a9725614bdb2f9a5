// Stand-in for the Sigmob SDK (not served by any registry): the error handed to the failure callbacks.
package com.sigmob.windad;

public class WindAdError {

    private final String message;

    public WindAdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "WindAdError: " + message;
    }
}
