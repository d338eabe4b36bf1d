package com.evlalor.model;

/**
 * One sticker: the URLs of its main, thumb, second and third images (any may be null or "").
 */
public class StickerModel {
    private String mMainUrl;
    private String mThumbUrl;
    private String mSecondUrl;
    private String mThirdUrl;

    public StickerModel(String mainUrl, String thumbUrl, String secondUrl, String thirdUrl) {
        mMainUrl = mainUrl;
        mThumbUrl = thumbUrl;
        mSecondUrl = secondUrl;
        mThirdUrl = thirdUrl;
    }

    public String getMainUrl() {
        return mMainUrl;
    }

    public String getThumbUrl() {
        return mThumbUrl;
    }

    public String getSecondUrl() {
        return mSecondUrl;
    }

    public String getThirdUrl() {
        return mThirdUrl;
    }
}
