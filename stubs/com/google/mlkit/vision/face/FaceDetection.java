/*
 * Stands for ML Kit's com.google.mlkit.vision.face.FaceDetection (face-detection, a native library,
 * not in the build). A plain stand-in: for every frame its detector reports the faces that the run
 * or test has set in [faces] (empty: no face in view), as the options would report them, or fails
 * with [failure] when that is set. The task is complete when returned; its listeners run on the main
 * thread, as ML Kit's do.
 */
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FaceDetection {
    /** The faces in view, reported for each frame from now on. */
    public static volatile List<Face> faces = Collections.emptyList();
    /** When set, each detection fails with it. */
    public static volatile Exception failure;

    private FaceDetection() {
    }

    public static FaceDetector getClient(final FaceDetectorOptions options) {
        return new FaceDetector() {
            private volatile boolean closed;

            @Override
            public Task<List<Face>> process(InputImage image) {
                Exception error = failure;
                if (closed) {
                    error = new IllegalStateException("This detector is already closed!");
                }
                if (error != null) {
                    return Tasks.forException(error);
                }
                List<Face> reported = new ArrayList<>();
                for (Face face : faces) {
                    reported.add(face.reportedWith(options));
                }
                return Tasks.forResult(reported);
            }

            @Override
            public void close() {
                closed = true;
            }
        };
    }
}
