/*
 * Holds one mesh as four arrays; as ObjLoader fills them, positions and normals take three floats
 * per vertex, texture coordinates two, and indices one short each. Setters keep and getters return
 * the same array objects, so changes made through either side are shared.
 */
package com.quaretia.common.opengllib.obj;

import java.io.Serializable;

public class MeshData implements Serializable {
	/**
	 * Changing this value makes previously serialized meshes fail to load.
	 */
	private static final long serialVersionUID = 6244395282907135167L;

	private float[] vertices;

	private float[] texCoords;

	private float[] normals;

	private short[] indices;

	public float[] getVertices() {
		return vertices;
	}

	public void setVertices(float[] vertices) {
		this.vertices = vertices;
	}

	public float[] getTexCoords() {
		return texCoords;
	}

	public void setTexCoords(float[] texCoords) {
		this.texCoords = texCoords;
	}

	public float[] getNormals() {
		return normals;
	}

	public void setNormals(float[] normals) {
		this.normals = normals;
	}

	public short[] getIndices() {
		return indices;
	}

	public void setIndices(short[] indices) {
		this.indices = indices;
	}
}
