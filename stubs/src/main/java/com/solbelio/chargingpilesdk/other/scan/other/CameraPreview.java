package com.solbelio.chargingpilesdk.other.scan.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the camera preview of the QR scan screen: the camera is a device, so this view opens
 * none. It shows the last frame handed to onPreviewFrame (black before the first) and, while
 * scanning (start, until a code is found or stop), decodes each frame with zxing (served) as the
 * real preview decodes the camera's frames. A frame with a code stops the scanning and hands the
 * code to the screen's ScanCallback and to the caller of QrManager.startScan; a frame without one
 * is passed over. The flash is a flag (setFlash switches it).
 */
public class CameraPreview extends FrameLayout {

    private final ImageView frameView;
    private ScanCallback scanCallback;
    private boolean scanning = false;
    private boolean flashOn = false;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        frameView = new ImageView(context);
        frameView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScanCallback(ScanCallback callback) {
        this.scanCallback = callback;
    }

    /** Opens the (stand-in) camera and scans the frames from now on. */
    public void start() {
        scanning = true;
    }

    /** Stops scanning; frames are still shown. */
    public void stop() {
        scanning = false;
    }

    /** Switches the flash on or off. */
    public void setFlash() {
        flashOn = !flashOn;
    }

    /** Whether frames are being scanned (started, and no code found since). */
    public boolean isScanning() {
        return scanning;
    }

    /**
     * One frame from the camera, on the main thread: shown, and decoded while scanning.
     */
    public void onPreviewFrame(Bitmap frame) {
        frameView.setImageBitmap(frame);
        if (!scanning) {
            return;
        }
        String content = decode(frame);
        if (content == null) {
            return;
        }
        scanning = false;
        if (scanCallback != null) {
            scanCallback.onScanResult(content);
        }
        QrManager.OnScanResultCallback caller = QrManager.getInstance().getResultCallback();
        if (caller != null) {
            caller.onScanSuccess(content);
        }
    }

    /** The text of the QR code or bar code in the frame, or null if zxing finds none. */
    private static String decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
