/*
 * Stands for ML Kit's com.google.mlkit.vision.barcode.BarcodeScanning (barcode-scanning, a native
 * library, not in the build). Its scanner hands each frame's luminance plane to ZXing, which decodes
 * for real (all formats); a frame without a code gives an empty list, as ML Kit does.
 */
package com.google.mlkit.vision.barcode;

import android.media.Image;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each frame's luminance plane to a ZXing reader, unlike ML Kit's scanner in two ways: it
 * reports at most one code per frame, where ML Kit reports every code it finds, and it ignores the
 * image's rotation degrees, which ML Kit applies.
 */
public final class BarcodeScanning {
    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient() {
        return new ZxingScanner();
    }

    private static final class ZxingScanner implements BarcodeScanner {
        private final MultiFormatReader reader = new MultiFormatReader();
        private boolean closed;

        ZxingScanner() {
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            reader.setHints(hints);
        }

        @Override
        public synchronized Task<List<Barcode>> process(InputImage image) {
            if (closed) {
                return Tasks.forException(new IllegalStateException("This detector is already closed!"));
            }
            Image media = image.getMediaImage();
            Image.Plane luma = media.getPlanes()[0];
            int rowStride = luma.getRowStride();
            int width = media.getWidth();
            int height = media.getHeight();
            ByteBuffer buffer = luma.getBuffer().duplicate();
            buffer.rewind();
            byte[] data = new byte[rowStride * height];
            buffer.get(data, 0, Math.min(data.length, buffer.remaining()));
            PlanarYUVLuminanceSource source =
                    new PlanarYUVLuminanceSource(data, rowStride, height, 0, 0, width, height, false);
            try {
                Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                return Tasks.forResult(Collections.singletonList(new Barcode(result.getText())));
            } catch (ReaderException e) {
                return Tasks.forResult(Collections.<Barcode>emptyList());
            } finally {
                reader.reset();
            }
        }

        @Override
        public synchronized void close() {
            closed = true;
        }
    }
}
