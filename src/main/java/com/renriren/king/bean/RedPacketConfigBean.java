/*
 * Holds the red-packet offer as Gson parses it. There are title and subtitle templates, each with
 * a min and max bound for its __RANDOM1__ value and a keyword. Four write-only fields hold the
 * value and keyword last drawn for each text. They have setters but no getters, so they leave this
 * class only through serialization, such as the Gson toJson that RewardManager puts into its
 * notification intent.
 */
package com.renriren.king.bean;

/**
 * The red packet the game offers outside the app: title and subtitle templates whose __RANDOM1__
 * is drawn between the min and max values, with their keywords, and the values last drawn.
 */
public class RedPacketConfigBean {
    private String title;
    private String subtitle;
    /**
     * These bounds are read by whoever draws the random value.
     */
    private int titleRandomMinValue;
    private int titleRandomMaxValue;
    private int subtitleRandomMinValue;
    private int subtitleRandomMaxValue;
    private String titleKeyword;
    private String subtitleKeyword;
    /**
     * These are filled by the setters below after a draw.
     */
    private int titleRandomValue;
    private String titleFinalKeyword;
    private int subtitleRandomValue;
    private String subtitleFinalKeyword;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getTitleRandomMinValue() {
        return titleRandomMinValue;
    }

    public int getTitleRandomMaxValue() {
        return titleRandomMaxValue;
    }

    public int getSubtitleRandomMinValue() {
        return subtitleRandomMinValue;
    }

    public int getSubtitleRandomMaxValue() {
        return subtitleRandomMaxValue;
    }

    public String getTitleKeyword() {
        return titleKeyword;
    }

    public String getSubtitleKeyword() {
        return subtitleKeyword;
    }

    public void setTitleRandomValue(int titleRandomValue) {
        this.titleRandomValue = titleRandomValue;
    }

    public void setTitleFinalKeyword(String titleFinalKeyword) {
        this.titleFinalKeyword = titleFinalKeyword;
    }

    public void setSubtitleRandomValue(int subtitleRandomValue) {
        this.subtitleRandomValue = subtitleRandomValue;
    }

    public void setSubtitleFinalKeyword(String subtitleFinalKeyword) {
        this.subtitleFinalKeyword = subtitleFinalKeyword;
    }
}
