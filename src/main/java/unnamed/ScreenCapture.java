/*
 * A screenshot the reader asked for, chosen by kind: 0 is read by the text recognizer and its lines
 * (less those on the reader's own windows) go back to the service, answering through
 * DispatchCallback 13 and 14; 1 is saved as the offer's print, files/prints/<key>.jpg.
 */
package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.HardwareBuffer;

import app.brisaro.OfferReaderService;

import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.io.FileOutputStream;
import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ScreenCapture implements AccessibilityService.TakeScreenshotCallback, Function1 {
    public static TextRecognizer recognizer;

    public final OfferReaderService service;
    // The app package for kind 0, the offer signature for kind 1.
    public final String key;
    // The reader's own windows when the screenshot was asked for (kind 0).
    public final ArrayList ownRects;
    public final int kind;

    public ScreenCapture(OfferReaderService service, String key, ArrayList ownRects, int kind) {
        this.service = service;
        this.key = key;
        this.ownRects = ownRects;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(AccessibilityService.ScreenshotResult result) {
        HardwareBuffer buffer = result.getHardwareBuffer();
        Bitmap bitmap;
        try {
            bitmap = Bitmap.wrapHardwareBuffer(buffer, result.getColorSpace()).copy(Bitmap.Config.ARGB_8888, false);
        } catch (Throwable e) {
            // A screenshot that cannot be read as a bitmap ends like a refused one.
            fail(e instanceof Exception ? (Exception) e : new Exception(e));
            return;
        } finally {
            buffer.close();
        }
        switch (kind) {
            case 0:
                try {
                    if (recognizer == null) {
                        MlKitContext.initializeIfNeeded(service.getApplicationContext());
                        recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
                    }
                    recognizer.process(InputImage.fromBitmap(bitmap, 0))
                            .addOnSuccessListener(new DispatchCallback(this, 13))
                            .addOnFailureListener(new DispatchCallback(service, 14));
                } catch (Throwable e) {
                    new DispatchCallback(service, 14).onFailure(e instanceof Exception ? (Exception) e : new Exception(e));
                }
                return;
            default:
                try {
                    FileOutputStream out = new FileOutputStream(WebBridge.printFile(service, key));
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    } finally {
                        out.close();
                    }
                } catch (Throwable e) {
                    OfferDiagnostics.log("print falhou: " + e.getMessage());
                }
                return;
        }
    }

    @Override
    public final void onFailure(int errorCode) {
        fail(new Exception("captura de tela recusada (" + errorCode + ")"));
    }

    // Kind 0 answers through DispatchCallback 14 (warning, pending offer cleared); kind 1 only logs.
    public final void fail(Exception e) {
        switch (kind) {
            case 0:
                new DispatchCallback(service, 14).onFailure(e);
                return;
            default:
                OfferDiagnostics.log("print falhou: " + e.getMessage());
                return;
        }
    }

    /**
     * The recognizer's answer (kind 0): its lines in reading order, less the lines on the reader's
     * own windows.
     */
    @Override
    public final Object invoke(Object answer) {
        ArrayList lines = new ArrayList();
        for (Text.TextBlock block : ((Text) answer).getTextBlocks()) {
            for (Text.Line line : block.getLines()) {
                Rect box = line.getBoundingBox();
                if (box == null || !overlapsOwn(box)) {
                    lines.add(line.getText());
                }
            }
        }
        service.readOcrLines(key, lines);
        return Unit.INSTANCE;
    }

    public final boolean overlapsOwn(Rect box) {
        for (Object rect : ownRects) {
            if (Rect.intersects((Rect) rect, box)) {
                return true;
            }
        }
        return false;
    }
}
