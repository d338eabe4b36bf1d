// Stand-in for the vendor face engine's detection result: a plain holder of the found faces.
package com.jfilter.jdk.datastruct;

import android.graphics.Rect;

public class J_FaceDetectorInfo {
    public int mFaceCount;
    public Rect[] mFaceRects;
}
