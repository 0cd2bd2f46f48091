/*
 * Interactive GLSurfaceView that forwards rotation, style bitmap and color calls to a
 * ModelRenderer. loadModels stores an OBJ-file to image-file map with a callback and posts
 * LoadModelsTask to the view's queue. The nested ModelLoadTask parses the OBJ files and decodes
 * their images on a background thread, then hands the results to a LoadCallback on the UI thread.
 * Each renderer call needs renderer set first, or it throws NullPointerException.
 */
package com.quaretia.ms.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MotionEvent;

import com.quaretia.ms.opengl.loader.ObjModel;
import com.quaretia.ms.opengl.loader.ObjParser;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

//交互的OpenGL视图
public class IOpglSurfaceView extends GLSurfaceView {
	private static final String TAG = IOpglSurfaceView.class.getSimpleName();
	private float zDistance = -12.0f;
	ModelRenderer renderer; // 渲染机
	ViewCallback callback;
	/**
	 * Keys are OBJ model files and values their image files, the order ModelLoadTask reads them
	 * in.
	 */
	HashMap<File, File> fileMap;
	public IOpglSurfaceView(Context context) {
		super(context);
	}


	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		Log.i(TAG, "onTrackballEvent");
		// Returning true consumes trackball events, which are only logged.
		return true;
	}

	ModelLoadTask.LoadCallback loadListener = new ViewLoadListener(this);


	public void loadModels(HashMap<File, File> files, ViewCallback callback ) {
		this.fileMap = files;
		this.callback = callback;


		LoadModelsTask task = new LoadModelsTask(this);
		// post queues the task on the view's UI message queue instead of running it inline.
		post(task);
	}

	public void initSurface(){

		// Set backgroud be translate by setting format and zorder top
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSLUCENT ); //translate background
		// Sets RGBA 8 bits each for the translucent format, 16-bit depth and no stencil;
		// GLSurfaceView requires this call before setRenderer.
		setEGLConfigChooser(8, 8, 8, 8, 16, 0);
	}

	public void startRotate() {
		renderer.startRotate();
		// requestRender asks for a redraw so the change shows even when rendering only on demand.
		requestRender();
	}

	public void stopRotate() {
		renderer.stopRotate();
		requestRender();
	}

	public void setRotate(boolean isRotate) {
		renderer.setRotate(isRotate);
		requestRender();
	}

	public boolean getRotate() {
		return renderer.isRotate();
	}

	public void setStyle(Bitmap b) {
		// No requestRender here, so the new bitmap shows at the next frame the renderer draws.
		renderer.setStyle(b);
	}

	public void setColor(float r, float g, float b, float a) {
		renderer.setColor(r,g,b,a);
	}
	/**
	 * Raw AsyncTask: execute must receive the HashMap<File, File> as its first argument.
	 * onPostExecute runs on the UI thread and passes the ModelKey-to-Bitmap map to the callback.
	 */
	public static class ModelLoadTask  extends AsyncTask {

		public static interface LoadCallback{
			public void onLoaded(HashMap<ModelKey, Bitmap> bitmaps);
			public void onError(Throwable t);
		}
		LoadCallback callback;

		/**
		 * Key of the entry handled last; HashMap order is unspecified, so which entry that is is
		 * not fixed. It stays null for an empty map.
		 */
		ModelKey lastKey ;
		private HashMap<ModelKey, Bitmap> bitmaps;


		@Override
		protected Object doInBackground(Object... arg0) {

			return loadBitmaps((HashMap<File, File>)arg0[0]);
		}

		@Override
		protected void onPostExecute(Object result){
			notifyLoaded((HashMap<ModelKey, Bitmap> )result);
		}

		public ModelLoadTask(LoadCallback callback){
			this.callback = callback;
		}

		/**
		 * For each entry, parses the OBJ file, builds a key from its vertices, normals, texture
		 * coordinates and indices, and decodes the image. BitmapFactory.decodeFile returns null
		 * for an unreadable image, so null values can appear. Only the first vararg is read.
		 */
		protected HashMap<ModelKey, Bitmap> loadBitmaps(HashMap<File, File> ... arg0) {
			Iterator<Map.Entry<File, File>> iterator = arg0[0].entrySet().iterator();
			bitmaps = new HashMap<ModelKey, Bitmap>();
			while(iterator.hasNext()){
				Map.Entry<File, File> entry = iterator.next();
				ObjModel objModel = ObjParser.parse(entry.getKey());
			 	ModelKey currentKey = new ModelKey(objModel.getVertices(), objModel.getNormals(), objModel.getTexCoords(), objModel.getIndices());
				lastKey = currentKey;

				Bitmap bitmap = BitmapFactory.decodeFile(entry.getValue().getAbsolutePath());
				this.bitmaps.put(currentKey, bitmap);
				Log.i(TAG,"obj file:"+entry.getKey().getAbsolutePath()+" image file:"+entry.getValue());

			 }
			return bitmaps;
		}


		protected void notifyLoaded(HashMap<ModelKey, Bitmap> bitmap){
			// With no callback the loaded map is dropped without notice.
			if(callback != null)
				callback.onLoaded(bitmap);
		}
	}

}
