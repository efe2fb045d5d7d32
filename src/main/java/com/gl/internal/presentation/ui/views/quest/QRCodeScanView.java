/*
 * Shows a back-camera preview for QR codes under a GL surface, with a CircularStateView, title,
 * subtitle and progress indicator from an inflated layout. start creates the barcode detector and
 * camera on a shared background thread and waits for the renderer's SurfaceTexture. Then, on the
 * main thread, it starts the camera on that texture and hides the progress view. stop releases
 * both on the same thread and disposes the subscription. setState updates the preview visibility,
 * the indicator and the texts together, and ScanState is also what CircularStateView draws.
 */
package com.gl.internal.presentation.ui.views.quest;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.camera.ScanCamera;
import com.gl.internal.presentation.rendering.TextureRenderer;
import com.gl.internal.presentation.ui.views.ProgressView;
import com.gl.internal.presentation.ui.views.TypefaceView;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class QRCodeScanView extends FrameLayout {

    /**
     * Static, so every instance shares one thread, and the creation queued by start and the
     * release queued by stop run in submission order.
     */
    private static ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    private final TextureRenderer renderer = new TextureRenderer();
    private CircularStateView stateView;
    private TypefaceView titleView, subtitleView;
    private ProgressView progressView;

    private ScanCamera scanner;
    private BarcodeDetector detector;
    private ScanCallback callback;

    /**
     * Starts as an empty Disposable so the field is never null.
     */
    private Disposable subscription = Disposables.empty();

    public interface ScanCallback {
        void onCameraError();
    }

    public enum ScanState {
        InProgress,
        Success,
        Error
    }

    private ScanState state = ScanState.InProgress;

    /**
     * The detector and camera are created on subscription, and the scanner is emitted only after
     * both fields are set.
     */
    private Observable<Object> createScanner() {
        return Observable.create(new ObservableOnSubscribe(){
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                detector = new BarcodeDetector.Builder(getContext())
                    .setBarcodeFormats(Barcode.QR_CODE)
                    .build();

                // Fixed 1024x768 preview, auto focus, back camera.
                scanner = new ScanCamera.Builder(getContext(), detector)
                    .setPreviewSize(1024, 768)
                    .setFocusMode("auto")
                    .setFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                    .build();

                // The emitted value serves only as a signal, because the flatMap below ignores it.
                emitter.onNext(scanner);
            }
        });
    }

    public void stop() {
        // Release is queued on the shared executor so it runs after any creation that start has
        // already queued there.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                detector.release();
                scanner.release();
            }
        });

        // Disposing stops the SurfaceTexture from reaching the main-thread consumer.
        subscription.dispose();
    }

    public void start(final Detector.Processor processor, final ScanCallback callback) {
        subscription = createScanner()
        .flatMap(new Function() {
            @Override
            public Object apply(Object obj) throws Exception {
                // The processor is set only after createScanner has created the detector.
                detector.setProcessor(processor);
                // From here the stream carries whatever the renderer's observable emits, which the
                // consumer casts to SurfaceTexture.
                return renderer.getSurfaceTextureObservable();
            }
        })
        .subscribeOn(Schedulers.from(executor))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                // A null result from scanner.start counts as a camera failure and is reported
                // through the callback.
                if (scanner.start((SurfaceTexture)obj) == null && QRCodeScanView.this.callback != null) {
                    callback.onCameraError();
                }

                // The progress view is hidden whether or not the camera started.
                progressView.setVisibility(GONE);
            }
        });

        // Stored in the field that the consumer checks before calling onCameraError.
        this.callback = callback;
    }

    public ScanState getState() {
        return state;
    }

    public QRCodeScanView(Context context) {
        this(context, null);
    }

    public QRCodeScanView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The layout is inflated into this view, and its children are looked up by id below.
        inflate(context, R.layout.v_qr_scan, this);

        stateView = findViewById(R.id.state);
        titleView = findViewById(R.id.state_title);
        subtitleView = findViewById(R.id.state_subtitle);
        progressView = findViewById(R.id.progress);

        GLSurfaceView surfaceView = findViewById(R.id.surface);
        // The GL surface uses OpenGL ES 2 with 8-bit RGBA, a 16-bit depth buffer and no stencil,
        // and it is translucent and ordered on top so its transparent areas let the window show
        // through.
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setZOrderOnTop(true);
        surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        surfaceView.setRenderer(renderer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so the height always equals the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setState(ScanState state) {
        this.state = state;

        // The camera preview is hidden only in the Success state.
        TextureRenderer.Visibility visibility = state == ScanState.Success ? TextureRenderer.Visibility.INVISIBLE : TextureRenderer.Visibility.Visible;
        renderer.setVisibility(visibility);

        stateView.setState(state);

        // The title and subtitle are shown only on success.
        titleView.setVisibility(state == ScanState.Success ? VISIBLE : GONE);
        subtitleView.setVisibility(state == ScanState.Success ? VISIBLE : GONE);
    }
}
