package com.drarerix.selfie.snappy.sticker.camera.submenu;

import com.drarerix.selfie.snappy.sticker.camera.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * User hashtags: the stored entry, its box style and its position around the face.
 */
public class HashTagManager {

    private static final String TAG = "HashTagManager";

    /** Hashtag ids start here, above the mask ids. */
    private static final int FIRST_HASHTAG_ID = 10000;

    public static class HashTag implements Serializable {
        public int mId;
        public String mText;
        public HashtagStyle mStyle;
        public HashTagPosition mPosition;

        public HashTag(int id, String text, HashtagStyle style, HashTagPosition position) {
            mId = id;
            mText = text;
            mStyle = style;
            mPosition = position;
        }
    }

    /**
     * Box styles: a color, or a pattern drawn over the color.
     */
    public enum HashtagStyle {
        Style_None(0x00000000, 0, false),
        Style_1(0xFFFFFFFF, 0, false),
        Style_2(0xFF222222, 0, false),
        Style_3(0xFFE84C6C, 0, false),
        Style_4(0xFF3E8EDE, 0, false),
        Style_5(0xFFF2A0C0, R.drawable.hashtag_pattern_1, true),
        Style_6(0xFF2E7D5B, R.drawable.hashtag_pattern_2, false);

        private final int mColor;
        private final int mPatternId;
        private final boolean mPatternRepeat;

        HashtagStyle(int color, int patternId, boolean patternRepeat) {
            mColor = color;
            mPatternId = patternId;
            mPatternRepeat = patternRepeat;
        }

        public static HashtagStyle getDefault() {
            return Style_1;
        }

        public boolean isPattern() {
            return mPatternId != 0;
        }

        public int getColor() {
            return mColor;
        }

        public int getPatternId() {
            return mPatternId;
        }

        public boolean isPatternRepeat() {
            return mPatternRepeat;
        }
    }

    public enum HashTagPosition {
        OutsideLeft,
        OutsideTop,
        OutsideRight,
        OutsideBottom;

        public static HashTagPosition getDefault() {
            return OutsideTop;
        }
    }

    /**
     * Returns an id no entry of the list has: one above the highest id, 10000 at least.
     */
    public static int generateHashTagId(ArrayList<HashTag> hashTags) {
        int id = FIRST_HASHTAG_ID;
        for (HashTag h : hashTags) {
            if (h.mId >= id) {
                id = h.mId + 1;
            }
        }
        return id;
    }
}
