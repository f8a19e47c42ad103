/*
 * Robolectric tests of the QR scanning screen. One test drives the preview surface by hand, paints
 * a QR code into a camera frame and sends it through the shadow camera's preview callback. It
 * checks that a frame decodes only after a touch, including after a pause and resume, and that the
 * web screen then opens with the encoded text. The other test checks that the binder page opens
 * both when no camera info is registered and when cancel is pressed. Camera info is static in
 * ShadowCamera, so it must be added before the activity is built.
 */
package com.vellafen.riderbout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class QrScanTest extends AppTestBase {

	/**
	 * Registers camera id 0 as back-facing in ShadowCamera, so an activity built afterwards can
	 * find and open a back camera.
	 */
	private static void addBackCamera() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
	}

	/**
	 * The started web screen carries its target as a SerializableUrl under the "url" extra; this
	 * unwraps it to the plain string.
	 */
	private static String binderUrl(Intent web) {
		return ((SerializableUrl) web.getSerializableExtra("url")).getUrl();
	}

	@Test
	public void tapThenQrFrameOpensResultPage() throws Exception {
		addBackCamera();
		ActivityController<QrActivity> c = Robolectric.buildActivity(QrActivity.class).setup();
		QrActivity qr = c.get();
		// The host's surface becomes ready.
		SurfaceView preview = qr.findViewById(R.id.preview);
		// Robolectric creates no real surface, so every callback on the fake holder gets
		// surfaceCreated and then surfaceChanged with the view's own size; the preview check below
		// depends on this.
		for (SurfaceHolder.Callback cb : ((ShadowSurfaceView.FakeSurfaceHolder) preview.getHolder()).getCallbacks()) {
			cb.surfaceCreated(preview.getHolder());
			cb.surfaceChanged(preview.getHolder(), 0, preview.getWidth(), preview.getHeight());
		}
		// The camera is a private field, so it is read by reflection and reused at the later
		// re-read to pick up the camera opened after resume.
		Field f = QrActivity.class.getDeclaredField("mCamera");
		f.setAccessible(true);
		Camera camera = (Camera) f.get(qr);
		assertTrue(shadowOf(camera).isPreviewing());

		Camera.Size size = camera.getParameters().getPreviewSize();
		// The buffer holds width*height luma bytes plus half that again for chroma, as in a 4:2:0
		// preview frame; 640x480 gives 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		BitMatrix code = new QRCodeWriter().encode("card 42", BarcodeFormat.QR_CODE, 200, 200);
		// The 200x200 code is centred: for a 640x480 preview, x0 = 320 - 100 = 220 and y0 = 240 -
		// 100 = 140.
		int x0 = size.width / 2 - 100, y0 = size.height / 2 - 100;
		// Dark modules are written as 0 into the luma plane only, at row-major index (y0 + y) *
		// width + x0 + x, on the all-255 background.
		for (int y = 0; y < 200; y++)
			for (int x = 0; x < 200; x++)
				if (code.get(x, y)) frame[(y0 + y) * size.width + x0 + x] = 0;

		// No decoding before the tap.
		shadowOf(camera).invokePreviewCallback(frame);
		assertNull(shadowOf(app()).getNextStartedActivity());
		long t = SystemClock.uptimeMillis();
		qr.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Left during the tap's focus and back: the new camera decodes after the next tap.
		c.pause().resume();
		// Pause and resume replace the camera object, so it is fetched again; frames sent to the
		// old camera's shadow would not reach the scanner.
		camera = (Camera) f.get(qr);
		qr.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(camera).invokePreviewCallback(frame);
		Intent web = shadowOf(app()).getNextStartedActivity();
		assertEquals(BNSAWebActivity.class.getName(), web.getComponent().getClassName());
		// The decoded text is form-encoded into the query, so the space in "card 42" becomes "+".
		assertEquals(GameUrls.getQrCodeResultUrl() + "?code=card+42", binderUrl(web));
		assertTrue(qr.isFinishing());
	}

	@Test
	public void cancelOrNoCameraOpensBinder() throws Exception {
		// No camera info is registered yet in this test, so setup alone starts the binder page and
		// finishes the screen.
		QrActivity none = Robolectric.buildActivity(QrActivity.class).setup().get();
		assertEquals(GameUrls.getBinderUrl(), binderUrl(shadowOf(app()).getNextStartedActivity()));
		assertTrue(none.isFinishing());

		addBackCamera();
		QrActivity qr = Robolectric.buildActivity(QrActivity.class).setup().get();
		qr.findViewById(R.id.buttonCancel).performClick();
		assertEquals(GameUrls.getBinderUrl(), binderUrl(shadowOf(app()).getNextStartedActivity()));
	}
}
