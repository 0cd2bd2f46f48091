/*
 * Copies a MeshData's arrays into direct, native-order NIO buffers that glVertexPointer and the
 * related calls read, and keeps the texture Bitmap for ModelRenderer. All four arrays from
 * MeshData must be non-null.
 */
package com.quaretia.common.opengllib;

import android.graphics.Bitmap;

import com.quaretia.common.opengllib.obj.MeshData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * One mesh as native buffers for GL, with its texture image.
 */
class TexturedMesh {
	final FloatBuffer vertices;
	final FloatBuffer texCoords;
	final FloatBuffer normals;
	final ShortBuffer indices;
	final int indexCount;
	final Bitmap texture;

	TexturedMesh(MeshData mesh, Bitmap texture) {
		this.vertices = floats(mesh.getVertices());
		this.texCoords = floats(mesh.getTexCoords());
		this.normals = floats(mesh.getNormals());
		this.indexCount = mesh.getIndices().length;
		// Two bytes per short, so 36 indices take a 72-byte buffer; position 0 makes GL read from
		// the first index.
		this.indices = ByteBuffer.allocateDirect(indexCount * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		this.indices.put(mesh.getIndices()).position(0);
		this.texture = texture;
	}

	private static FloatBuffer floats(float[] values) {
		// Four bytes per float in native byte order, since GL reads the memory directly; rewinding
		// to 0 after put makes the whole array visible.
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}
}
