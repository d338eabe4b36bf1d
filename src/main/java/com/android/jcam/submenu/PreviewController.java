/*
 * Owns one GLFilterRenderer and forwards the submenu choices to it: filter, filter strength, skin
 * smoothing, lomo, blur, mask and face data. The renderer takes filter id and strength together,
 * so each of those two setters resends the other half from the renderer's current fields.
 */
package com.android.jcam.submenu;

import com.drarerix.selfie.snappy.sticker.camera.submenu.MaskMenu;
import com.facevideo.jimage.gl.GLFilterRenderer;
import com.jfilter.jdk.datastruct.J_FaceDetectorInfo;

/**
 * The preview's effects: hands what the submenus choose to the filter renderer.
 */
public class PreviewController {
    private static final String TAG = "PreviewController";
    private GLFilterRenderer mRenderer;

    public PreviewController() {
        mRenderer = new GLFilterRenderer();
    }

    public GLFilterRenderer getRenderer() {
        return mRenderer;
    }

    public void setFilterId(int id) {
        // Keeps the current strength by passing the renderer's own mFilterValue back.
        mRenderer.setFilter(id, mRenderer.mFilterValue);
    }

    public void setFilterValue(float value) {
        // Keeps the current filter by passing the renderer's own mFilterId back.
        mRenderer.setFilter(mRenderer.mFilterId, value);
    }

    public void setSkinSmoothingAmount(float amount) {
        mRenderer.setSkinSmoothing(amount);
    }

    public void setPostLomo(GLFilterRenderer.LomoType type, int param) {
        mRenderer.setLomo(type, param);
    }

    public void setBlurCenter(int x, int y, int radius, int type, float value) {
        mRenderer.setBlur(x, y, radius, type, value);
    }

    public void changeMask(MaskMenu.MaskItem item) {
        // The mask item supplies its id plus its frame and mask resources.
        mRenderer.setMask(item.mId, item.mFrameResId, item.mMaskResId);
    }

    public void setFaceInfo(J_FaceDetectorInfo info) {
        mRenderer.setFaceInfo(info);
    }

    /** There is no multi-filter mode. */
    public boolean isMultiFilter() {
        return false;
    }
}
