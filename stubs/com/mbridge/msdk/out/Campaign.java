// Stand-in for the Mbridge SDK (not served by any registry): one loaded self-render ad; its texts and images come
// from the unit id.
package com.mbridge.msdk.out;

public class Campaign {

    private final String id;

    Campaign(String id) {
        this.id = id;
    }

    public String getAppName() {
        return "Mbridge ad " + id;
    }

    public String getAppDesc() {
        return "Mbridge native ad " + id;
    }

    public String getIconUrl() {
        return "http://mbridge.invalid/icon/" + id + ".png";
    }

    public String getImageUrl() {
        return "http://mbridge.invalid/image/" + id + ".png";
    }
}
