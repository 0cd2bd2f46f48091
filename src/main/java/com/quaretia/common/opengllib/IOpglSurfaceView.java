/*
 * Shows textured OBJ models with OpenGL ES 1.x through a ModelRenderer it owns. The constructor
 * asks for an RGBA surface with 8 bits per channel and a 16-bit depth buffer, then installs the
 * renderer, which must come after the config and format calls. loadTextures hands file pairs to a
 * ModelLoadTask. The other methods write the renderer's fields from the UI thread, and the GL
 * thread picks them up on the next frame.
 */
package com.quaretia.common.opengllib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import java.io.File;
import java.util.HashMap;

/**
 * OpenGL view of a 3D model: OBJ meshes, each with its texture, drawn by ModelRenderer. The surface
 * is translucent and on top, so the layout's background shows until setClearColor gives an opaque
 * colour.
 */
public class IOpglSurfaceView extends GLSurfaceView {

	private static final float ZOOM_FACTOR = 1.25f;

	/**
	 * Package-visible so ModelLoadTask can hand it the loaded meshes.
	 */
	final ModelRenderer renderer = new ModelRenderer();

	public IOpglSurfaceView(Context context) {
		super(context);
		setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setZOrderOnTop(true);
		setRenderer(renderer);
	}

	/**
	 * Keys are OBJ mesh files and values their texture images. Both are read off the UI thread;
	 * the listener is told on the UI thread once the renderer has them.
	 */
	public void loadTextures(HashMap<File, File> files, RenderListener listener) {
		// Mesh order follows the HashMap's iteration order, not insertion order.
		new ModelLoadTask(this, listener).execute(files);
	}

	public void zoomIn() {
		// Each call multiplies the scale by 1.25 with no limit: two zoomIns give 1.5625, and one
		// zoomOut after that gives 1.25.
		renderer.scale *= ZOOM_FACTOR;
	}

	public void zoomOut() {
		renderer.scale /= ZOOM_FACTOR;
	}

	public boolean getRotate() {
		return renderer.rotate;
	}

	public void setRotate(boolean rotate) {
		renderer.rotate = rotate;
	}

	/**
	 * Draws every mesh with the given bitmap instead of its own texture.
	 */
	public void setStyle(Bitmap style) {
		// Passing null goes back to each mesh's own texture; either way the textures are uploaded
		// again on the next frame.
		renderer.setStyle(style);
	}

	public void setClearColor(float r, float g, float b, float a) {
		// A new array is stored so the GL thread always reads all four components of the same
		// colour; an alpha below 1 lets what is behind the surface show through.
		renderer.clearColor = new float[] { r, g, b, a };
	}
}
