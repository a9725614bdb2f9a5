// Stand-in for the Kuaishou ad SDK (not served by any registry): one load request: the position id and how
// many ads to load.
package com.kwad.sdk.api;

public class KsScene {
    final long posId;
    final int adNum;

    private KsScene(long posId, int adNum) {
        this.posId = posId;
        this.adNum = adNum;
    }

    public static class Builder {
        private final long posId;
        private int adNum = 1;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int adNum) {
            this.adNum = Math.max(1, adNum);
            return this;
        }

        public KsScene build() {
            return new KsScene(posId, adNum);
        }
    }
}
