/*
 * Checked exception that carries a media player error's what and extra codes together with a list
 * of int arrays. Other classes can build it only through the public three-argument constructor,
 * and the getters return those values as stored.
 */
package com.prileria.hzc.common.media;

import java.util.ArrayList;

public class MediaPlayerError extends Exception {
	private static final long serialVersionUID = 8858146110393085452L;
	private int what;
	private int extra;
	private ArrayList<int[]> infoes;
	private MediaPlayerError(){}
	private MediaPlayerError(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	private MediaPlayerError(String detailMessage) {
		super(detailMessage);
	}
	private MediaPlayerError(Throwable throwable) {
		super(throwable);
	}
    public MediaPlayerError(int what, int extra,ArrayList<int[]> infoes) {
        // For what=1 and extra=-1004, the message reads "Media player error what=1,extra=-1004".
        this(String.format("Media player error what=%s,extra=%s", what, extra));
        this.what = what;
        this.extra = extra;
        this.infoes = infoes;
    }

	public int getWhat() {
		return what;
	}
	public int getExtra() {
		return extra;
	}
	public ArrayList<int[]> getInfoes() {
		return infoes;
	}
	
}
