/*
 * AsyncTask that turns a map of mesh files to texture files into TexturedMesh objects on a worker
 * thread, then installs them in the view's renderer on the UI thread. It is executed once with one
 * map; only the first argument is read.
 */
package com.quaretia.common.opengllib;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.quaretia.common.opengllib.obj.MeshData;
import com.quaretia.common.opengllib.obj.ObjLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses the meshes and decodes the textures in the background, then gives them to the view's
 * renderer and tells the listener.
 */
class ModelLoadTask extends AsyncTask<HashMap<File, File>, Void, List<TexturedMesh>> {
	private final IOpglSurfaceView view;
	private final RenderListener listener;

	ModelLoadTask(IOpglSurfaceView view, RenderListener listener) {
		this.view = view;
		this.listener = listener;
	}

	@Override
	protected List<TexturedMesh> doInBackground(HashMap<File, File>... files) {
		List<TexturedMesh> meshes = new ArrayList<TexturedMesh>();
		for (Map.Entry<File, File> entry : files[0].entrySet()) {
			MeshData mesh = ObjLoader.load(entry.getKey());
			// ObjParser leaves the arrays null when it cannot read the file; such a mesh is left out.
			if (mesh.getIndices() != null) {
				// BitmapFactory.decodeFile returns null for an unreadable image; the mesh is still
				// kept, and ModelRenderer then skips uploading an image for it.
				meshes.add(new TexturedMesh(mesh, BitmapFactory.decodeFile(entry.getValue().getAbsolutePath())));
			}
		}
		return meshes;
	}

	@Override
	protected void onPostExecute(List<TexturedMesh> meshes) {
		// Runs on the UI thread and replaces the whole mesh list, dropping any model loaded
		// before.
		view.renderer.setMeshes(meshes);
		// The listener may be null.
		if (listener != null) {
			listener.onLoaded();
		}
	}
}
