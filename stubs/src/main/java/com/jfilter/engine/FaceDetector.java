// Stand-in for the vendor's face detection engine, which is not available here.
// Only the callback the app implements is kept; nothing detects faces.
package com.jfilter.engine;

import com.jfilter.jdk.datastruct.J_FaceDetectorInfo;

public class FaceDetector {
    public interface Callback {
        void onFaceDetected(J_FaceDetectorInfo info);
    }
}
