/*
 * Parses an OBJ file with ObjParser and hands its four arrays, by reference, to a new MeshData.
 */
package com.quaretia.common.opengllib.obj;

import java.io.File;

public class ObjLoader {

	/**
	 * 加载
	 * 
	 * @param file
	 * @return
	 */
	public static MeshData load(File file) {
		ObjParser objParser = new ObjParser(file);
		float[] vertices = objParser.getVertices();
		float[] texCoords = objParser.getTexCoords();
		float[] normals = objParser.getNormals();
		// Null after a failed parse, yet a MeshData is still returned, so callers must check
		// getIndices().
		short[] indices = objParser.getIndices();
		MeshData data = new MeshData();
		data.setVertices(vertices);
		data.setTexCoords(texCoords);
		data.setNormals(normals);
		data.setIndices(indices);
		return data;
	}

}
