// Stand-in for the vendor's OpenGL preview filter renderer, which is not available here.
// It draws nothing; it keeps the effect state it is told so the app's controllers can hand it on.
package com.facevideo.jimage.gl;

import com.jfilter.jdk.datastruct.J_FaceDetectorInfo;

public class GLFilterRenderer {
    public enum LomoType { NONE, CIRCLE, RECTANGLE }

    public int mFilterId;
    public float mFilterValue;
    public float mSkinAmount;
    public LomoType mLomoType = LomoType.NONE;
    public int mLomoParam;
    public int mBlurX, mBlurY, mBlurRadius, mBlurType;
    public float mBlurValue;
    public int mMaskId;
    public int mFrameResId;
    public int mMaskResId;
    public J_FaceDetectorInfo mFaceInfo;

    public void setFilter(int id, float value) {
        mFilterId = id;
        mFilterValue = value;
    }

    public void setSkinSmoothing(float amount) {
        mSkinAmount = amount;
    }

    public void setLomo(LomoType type, int param) {
        mLomoType = type;
        mLomoParam = param;
    }

    public void setBlur(int x, int y, int radius, int type, float value) {
        mBlurX = x;
        mBlurY = y;
        mBlurRadius = radius;
        mBlurType = type;
        mBlurValue = value;
    }

    public void setMask(int id, int frameResId, int maskResId) {
        mMaskId = id;
        mFrameResId = frameResId;
        mMaskResId = maskResId;
    }

    public void setFaceInfo(J_FaceDetectorInfo info) {
        mFaceInfo = info;
    }
}
