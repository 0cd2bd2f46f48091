/*
 * onLoaded is called from ModelLoadTask.onPostExecute right after setMeshes, so the meshes are
 * already stored, but their textures reach the GPU only on the GL thread's next frame.
 */
package com.quaretia.common.opengllib;

/**
 * Told on the UI thread once IOpglSurfaceView.loadTextures has read every mesh and texture and
 * handed them to the renderer.
 */
public interface RenderListener {
	public void onLoaded();
}
