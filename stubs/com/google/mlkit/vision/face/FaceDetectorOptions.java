/*
 * Stands for ML Kit's com.google.mlkit.vision.face.FaceDetectorOptions (face-detection, a native
 * library, not in the build). Only the options the app sets.
 */
package com.google.mlkit.vision.face;

/**
 * A Builder fills in the three modes, starting from fast, no classification and no contours, and
 * Face.reportedWith reads the package-private fields directly.
 */
public class FaceDetectorOptions {
    public static final int PERFORMANCE_MODE_FAST = 1;
    public static final int CLASSIFICATION_MODE_NONE = 1;
    public static final int CLASSIFICATION_MODE_ALL = 2;
    public static final int CONTOUR_MODE_NONE = 1;
    public static final int CONTOUR_MODE_ALL = 2;

    final int performanceMode;
    final int classificationMode;
    final int contourMode;

    private FaceDetectorOptions(int performanceMode, int classificationMode, int contourMode) {
        this.performanceMode = performanceMode;
        this.classificationMode = classificationMode;
        this.contourMode = contourMode;
    }

    public static class Builder {
        private int performanceMode = PERFORMANCE_MODE_FAST;
        private int classificationMode = CLASSIFICATION_MODE_NONE;
        private int contourMode = CONTOUR_MODE_NONE;

        public Builder setPerformanceMode(int performanceMode) {
            this.performanceMode = performanceMode;
            return this;
        }

        public Builder setClassificationMode(int classificationMode) {
            this.classificationMode = classificationMode;
            return this;
        }

        public Builder setContourMode(int contourMode) {
            this.contourMode = contourMode;
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions(performanceMode, classificationMode, contourMode);
        }
    }
}
