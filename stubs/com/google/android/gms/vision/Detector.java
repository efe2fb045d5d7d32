// Stand-in for Play services' Detector: hands what it finds to its Processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

/**
 * Has no detect, receiveFrame(Frame) or isOperational; only BarcodeDetector's own receiveFrame
 * feeds the processor.
 */
public abstract class Detector<T> {
    protected volatile Processor<T> processor;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /**
     * The processor is released and gets nothing more.
     */
    public void release() {
        Processor<T> released = processor;
        processor = null;
        if (released != null) {
            released.release();
        }
    }

    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> items;

        public Detections(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }
}
