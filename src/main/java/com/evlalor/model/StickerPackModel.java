package com.evlalor.model;

import java.util.List;

/**
 * A sticker pack: a sticker's images plus the URLs of its pages.
 */
public class StickerPackModel extends StickerModel {
    private List<String> mPageUrls;

    public StickerPackModel(String mainUrl, String thumbUrl, String secondUrl, String thirdUrl,
                            List<String> pageUrls) {
        super(mainUrl, thumbUrl, secondUrl, thirdUrl);
        mPageUrls = pageUrls;
    }

    public List<String> getPageUrls() {
        return mPageUrls;
    }
}
