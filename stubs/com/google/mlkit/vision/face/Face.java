/*
 * Stands for ML Kit's com.google.mlkit.vision.face.Face (face-detection, a native library, not in
 * the build): one detected face, as a run or test describes it to the FaceDetection stand-in.
 * Euler X is the head's pitch (nod), Y its yaw (positive: turned toward the image's right side);
 * eye-open probabilities are null when unknown. Only the members the app reads.
 */
package com.google.mlkit.vision.face;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class Face {
    private final Rect boundingBox;
    private final float headEulerAngleX;
    private final float headEulerAngleY;
    private final Float leftEyeOpenProbability;
    private final Float rightEyeOpenProbability;
    private final List<FaceContour> contours;

    public Face(Rect boundingBox, float headEulerAngleX, float headEulerAngleY,
                Float leftEyeOpenProbability, Float rightEyeOpenProbability, List<FaceContour> contours) {
        this.boundingBox = boundingBox;
        this.headEulerAngleX = headEulerAngleX;
        this.headEulerAngleY = headEulerAngleY;
        this.leftEyeOpenProbability = leftEyeOpenProbability;
        this.rightEyeOpenProbability = rightEyeOpenProbability;
        this.contours = contours == null ? new ArrayList<FaceContour>() : contours;
    }

    /** A face looking straight at the camera, eyes open, mouth closed, without contours. */
    public Face(Rect boundingBox) {
        this(boundingBox, 0f, 0f, 1f, 1f, null);
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public float getHeadEulerAngleX() {
        return headEulerAngleX;
    }

    public float getHeadEulerAngleY() {
        return headEulerAngleY;
    }

    public Float getLeftEyeOpenProbability() {
        return leftEyeOpenProbability;
    }

    public Float getRightEyeOpenProbability() {
        return rightEyeOpenProbability;
    }

    public FaceContour getContour(int contourType) {
        for (FaceContour contour : contours) {
            if (contour.getFaceContourType() == contourType) {
                return contour;
            }
        }
        return null;
    }

    /** The same face as the detector reports it under [options]: no classification, no contours when not asked for. */
    Face reportedWith(FaceDetectorOptions options) {
        boolean classify = options.classificationMode == FaceDetectorOptions.CLASSIFICATION_MODE_ALL;
        boolean contour = options.contourMode == FaceDetectorOptions.CONTOUR_MODE_ALL;
        return new Face(boundingBox, headEulerAngleX, headEulerAngleY,
                classify ? leftEyeOpenProbability : null, classify ? rightEyeOpenProbability : null,
                contour ? contours : null);
    }
}
