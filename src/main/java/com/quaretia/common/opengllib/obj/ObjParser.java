package com.quaretia.common.opengllib.obj;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Expands an OBJ file into unindexed triangle data. Every face corner becomes its own vertex, so
 * shared positions are duplicated.
 */
public class ObjParser {

	private float[] vertices, texCoords, normals;
	private short[] indices;

	public ObjParser(File file) {
		parse(file);
	}

	/**
	 * 解析
	 * 
	 * <p class="details">
	 * 示例:<br>
	 * v(顶点) 0.123 0.234 0.345 //第一个点的X,Y,Z.<br>
	 * v(顶点) ... ... ... //第二个点的X,Y,Z.<br>
	 * v(顶点) ... ... ... //第三个点的X,Y,Z.<br>
	 * v(顶点) ... ... ... //其他点的X,Y,Z(每个点一行).<br>
	 * ...<br>
	 * vt(纹理坐标) 0.500 1 [0] //第一个顶点的纹理坐标.<br>
	 * vt(纹理坐标) ... ... [0] //第二个顶点的纹理坐标.<br>
	 * vt(纹理坐标) ... ... [0] //第三个顶点的纹理坐标.<br>
	 * vt(纹理坐标) ... ... [0] //其他点的纹理坐标(每个点一行).<br>
	 * ...<br>
	 * vn(点归量) 0 0 1 //第一个顶点的法向.<br>
	 * vn(点归量) ... ... //第二个顶点的法向.<br>
	 * vn(点归量) ... ... //第三个点的法向.<br>
	 * vn(点归量) ... ... //其他顶点法向(每个点一行)<br>
	 * ...<br>
	 * f 586/1/1 2/2/1 42/3/1 //顶点属性 1, 2, 3.<br>
	 * f ... ... ... //其他顶点属性. (每个顶点一行)<br>
	 * f ... ... ... //...<br>
	 * </p>
	 * 
	 * @param file
	 */
	public void parse(File file) {
		// Errors are printed and leave indices null, which tells the caller that the file failed;
		// the other arrays may then be null or only partly filled.
		BufferedReader reader = null;
		try {
			// 顶点坐标（V）
			ArrayList<String> v = new ArrayList<String>();
			// 纹理坐标（VT）
			ArrayList<String> vt = new ArrayList<String>();
			// 法线（VN）
			ArrayList<String> vn = new ArrayList<String>();
			// 三角面构成的索引(V元素)
			ArrayList<String> indexV = new ArrayList<String>();
			// 三角面构成的索引(VT元素)
			ArrayList<String> indexVT = new ArrayList<String>();
			// 三角面构成的索引(VN元素)
			ArrayList<String> indexVN = new ArrayList<String>();
			FileInputStream fis = new FileInputStream(file);
			reader = new BufferedReader(new InputStreamReader(fis));
			String line, corner1 = null, corner2 = null, corner3 = null;
			while ((line = reader.readLine()) != null) {
				// Comment and blank lines are skipped. Any other unknown keyword falls through the
				// chain below and is ignored.
				if (line.startsWith("//")
						|| line.startsWith("#")
						|| line.trim().equals(
								"")) {
					continue;
				}
				// Only spaces separate tokens. A tab-separated line reads as a single token and is
				// ignored.
				StringTokenizer st = new StringTokenizer(line, " ");
				String token = st.nextToken();
				if (token.equals("v")) {
					v.add(st.nextToken());
					v.add(st.nextToken());
					// Only x, y and z are kept; a fourth value is ignored.
					v.add(st.nextToken());
				} else if (token.equals("vt")) {
					vt.add(st.nextToken());
					// Only u and v are kept; an optional third value is ignored.
					vt.add(st.nextToken());
				} else if (token.equals("vn")) {
					vn.add(st.nextToken());
					vn.add(st.nextToken());
					vn.add(st.nextToken());
				} else if (token.equals("f")) {
					// Faces must be triangles: a fourth corner fails the file.
					corner1 = st.nextToken();
					corner2 = st.nextToken();
					corner3 = st.nextToken();
					if (st.hasMoreTokens()) {
						throw new IOException("not a triangle: " + line);
					}
					StringTokenizer corner1Parts = new StringTokenizer(corner1, "/");
					StringTokenizer corner2Parts = new StringTokenizer(corner2, "/");
					StringTokenizer corner3Parts = new StringTokenizer(corner3, "/");
					// Each corner must give all three of v/vt/vn, since "1//1" yields two tokens and
					// throws.
					indexV.add(corner1Parts.nextToken());
					indexV.add(corner2Parts.nextToken());
					indexV.add(corner3Parts.nextToken());
					indexVT.add(corner1Parts.nextToken());
					indexVT.add(corner2Parts.nextToken());
					indexVT.add(corner3Parts.nextToken());
					indexVN.add(corner1Parts.nextToken());
					indexVN.add(corner2Parts.nextToken());
					indexVN.add(corner3Parts.nextToken());
				}
			}
			// There are three entries per face: two faces give len 6, 18 vertex floats, 12 texture
			// floats and 18 normal floats.
			int len = indexV.size();
			indices = new short[len];
			vertices = new float[len * 3];
			texCoords = new float[len * 2];
			normals = new float[len * 3];
			for (int i = 0; i < indexV.size(); i++) {
				// Indices simply count 0..len-1. Past 32767 the short cast wraps to negative
				// values.
				indices[i] = (short) i;
				// OBJ indices start at 1, and only positive ones work. Index 586 reads v entries
				// 1755, 1756 and 1757.
				int vindex = Integer.valueOf(indexV.get(i)) - 1;
				vertices[i * 3] = Float.valueOf(v.get(vindex * 3));
				vertices[i * 3 + 1] = Float.valueOf(v.get(vindex * 3 + 1));
				vertices[i * 3 + 2] = Float.valueOf(v.get(vindex * 3 + 2));

				int vtindex = Integer.valueOf(indexVT.get(i)) - 1;
				texCoords[i * 2] = Float.valueOf(vt.get(vtindex * 2));
				texCoords[i * 2 + 1] = Float.valueOf(vt.get(vtindex * 2 + 1));

				int vnindex = Integer.valueOf(indexVN.get(i)) - 1;
				normals[i * 3] = Float.valueOf(vn.get(vnindex * 3));
				normals[i * 3 + 1] = Float.valueOf(vn.get(vnindex * 3 + 1));
				normals[i * 3 + 2] = Float.valueOf(vn.get(vnindex * 3 + 2));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			indices = null;
		} catch (Exception e) {
			e.printStackTrace();
			indices = null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public float[] getVertices() {
		return vertices;
	}

	public float[] getTexCoords() {
		return texCoords;
	}

	public float[] getNormals() {
		return normals;
	}

	public short[] getIndices() {
		return indices;
	}
}
