/*
 * Stands for ML Kit's com.google.mlkit.vision.barcode.common.Barcode (barcode-scanning, a native
 * library, not in the build): one decoded code. Only the member the app reads.
 */
package com.google.mlkit.vision.barcode.common;

public class Barcode {
    private final String rawValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
