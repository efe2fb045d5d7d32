// Stand-in for Play services' Detector: hands what it finds to its Processor.
package com.google.android.gms.f;

import android.util.SparseArray;

public abstract class a_2<T> {
    protected volatile b_2<T> processor;

    /**
     * setProcessor.
     */
    public void a(b_2<T> processor) {
        this.processor = processor;
    }

    /**
     * release: the processor is released and gets nothing more.
     */
    public void a() {
        b_2<T> released = processor;
        processor = null;
        if (released != null) {
            released.a();
        }
    }

    /**
     * Detector.Processor.
     */
    public interface b_2<T> {
        void a();

        void a(a_3<T> detections);
    }

    /**
     * Detector.Detections.
     */
    public static class a_3<T> {
        private final SparseArray<T> items;

        public a_3(SparseArray<T> items) {
            this.items = items;
        }

        /**
         * getDetectedItems.
         */
        public SparseArray<T> a() {
            return items;
        }
    }
}
