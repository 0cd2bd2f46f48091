/*
 * Draws the meshes for IOpglSurfaceView on the GL thread. setMeshes and setStyle only store data
 * and raise texturesChanged. The next onDrawFrame, holding the same lock, rebuilds the texture
 * names before drawing, so textureIds has one entry per mesh when the draw loop reads it. scale,
 * rotate and clearColor are volatile and read without the lock.
 */
package com.quaretia.common.opengllib;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Plain OpenGL ES 1.x renderer: clears to clearColor, then draws every mesh with its texture (or
 * the style bitmap), scaled and, while rotate is on, turning about the vertical axis. The fields
 * are set on the UI thread and read on the GL thread.
 */
class ModelRenderer implements GLSurfaceView.Renderer {

	/**
	 * Moves the model 12 units away from the eye, inside the 0.1 to 100 depth range set in
	 * onSurfaceChanged.
	 */
	private static final float DISTANCE = -12.0f;
	/**
	 * Rotation speed is tied to the frame rate: at 60 frames a second one full turn takes 6
	 * seconds.
	 */
	private static final float DEGREES_PER_FRAME = 1.0f;

	volatile float scale = 1.0f;
	volatile boolean rotate = true;
	volatile float[] clearColor = { 0.0f, 0.0f, 0.0f, 0.0f };

	/**
	 * Index i here matches textureIds[i]; both are replaced together under the object's lock.
	 */
	List<TexturedMesh> meshes = new ArrayList<TexturedMesh>();
	Bitmap style;
	private boolean texturesChanged;
	private int[] textureIds;
	private float angle;

	synchronized void setMeshes(List<TexturedMesh> meshes) {
		this.meshes = meshes;
		texturesChanged = true;
	}

	synchronized void setStyle(Bitmap style) {
		this.style = style;
		texturesChanged = true;
	}

	@Override
	public synchronized void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// A new context has none of the old textures.
		textureIds = null;
		// Forces uploadTextures on the first frame drawn on the new surface.
		texturesChanged = true;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Math.max keeps the aspect ratio finite when the height is 0; the field of view is 45
		// degrees vertically.
		GLU.gluPerspective(gl, 45.0f, (float) width / Math.max(height, 1), 0.1f, 100.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}

	@Override
	public synchronized void onDrawFrame(GL10 gl) {
		float[] color = clearColor;
		gl.glClearColor(color[0], color[1], color[2], color[3]);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		if (texturesChanged) {
			uploadTextures(gl);
		}

		// The transforms act on vertices in reverse order: each mesh is turned about its own
		// vertical axis, then scaled, then pushed away by DISTANCE.
		gl.glLoadIdentity();
		gl.glTranslatef(0.0f, 0.0f, DISTANCE);
		gl.glScalef(scale, scale, scale);
		gl.glRotatef(angle, 0.0f, 1.0f, 0.0f);
		if (rotate) {
			// The angle only advances while rotate is on, so turning rotate off freezes the model
			// at its current angle; the modulo keeps it below 360.
			angle = (angle + DEGREES_PER_FRAME) % 360.0f;
		}

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		for (int i = 0; i < meshes.size(); i++) {
			TexturedMesh mesh = meshes.get(i);
			// Indices are unsigned shorts, so a mesh can address at most 65536 vertices.
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[i]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mesh.vertices);
			gl.glNormalPointer(GL10.GL_FLOAT, 0, mesh.normals);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mesh.texCoords);
			gl.glDrawElements(GL10.GL_TRIANGLES, mesh.indexCount, GL10.GL_UNSIGNED_SHORT, mesh.indices);
		}
		// Client states are switched off again so each frame starts from the same GL state.
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	/**
	 * Gives each mesh one texture: the style bitmap when one is set, else its own image.
	 */
	private void uploadTextures(GL10 gl) {
		if (textureIds != null) {
			// Frees the texture names from the previous upload before new ones are generated.
			gl.glDeleteTextures(textureIds.length, textureIds, 0);
		}
		textureIds = new int[meshes.size()];
		gl.glGenTextures(textureIds.length, textureIds, 0);
		for (int i = 0; i < meshes.size(); i++) {
			Bitmap image = style != null ? style : meshes.get(i).texture;
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[i]);
			// Linear filtering without mipmaps, so no mipmap levels need to be built.
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			if (image != null) {
				// A mesh whose image failed to decode keeps a texture name with no image.
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, image, 0);
			}
		}
		texturesChanged = false;
	}
}
