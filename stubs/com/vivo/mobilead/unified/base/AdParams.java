// Stand-in for the Vivo ad SDK (not served by any registry): request parameters; only the position id
// matters to the placeholder ads, the other settings are accepted and ignored.
package com.vivo.mobilead.unified.base;

public class AdParams {
    private final String positionId;

    private AdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int millis) {
            return this;
        }

        public Builder setAppTitle(String title) {
            return this;
        }

        public Builder setAppDesc(String desc) {
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            return this;
        }

        public Builder setVideoPolicy(int policy) {
            return this;
        }

        public Builder setNativeExpressWidth(int widthDp) {
            return this;
        }

        public Builder setNativeExpressHegiht(int heightDp) {
            return this;
        }

        public AdParams build() {
            return new AdParams(positionId);
        }
    }
}
