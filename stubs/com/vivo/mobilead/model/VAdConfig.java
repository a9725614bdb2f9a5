// Stand-in for the Vivo ad SDK (not served by any registry): SDK configuration (its values are not needed by the placeholder ads).
package com.vivo.mobilead.model;

public class VAdConfig {
    private VAdConfig() {
    }

    public static class Builder {
        public Builder setMediaId(String mediaId) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public VAdConfig build() {
            return new VAdConfig();
        }
    }
}
