package app.adview.core;

/**
 * Listener that an app may hand to AdFrameView.setCallbackInterface.
 */
public interface AdCallback {
}
