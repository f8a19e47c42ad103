package stubs.gpu;

import android.opengl.GLES10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's GPU driver (not rebuilt here). Under Robolectric GLES10.glGetString
 * answers null; this shadow answers with fixed strings of a plain GPU that offers S3TC texture
 * compression.
 */
@Implements(GLES10.class)
public class ShadowGLES10 {
	static final String EXTENSIONS = "GL_OES_texture_compression_S3TC GL_OES_depth24";
	static final String RENDERER = "Stand-in GPU";
	static final String VENDOR = "Stand-in Vendor";

	@Implementation
	protected static String glGetString(int name) {
		switch (name) {
		case GLES10.GL_EXTENSIONS:
			return EXTENSIONS;
		case GLES10.GL_RENDERER:
			return RENDERER;
		case GLES10.GL_VENDOR:
			return VENDOR;
		default:
			return null;
		}
	}
}
