/*
 * A Parcelable base for saved view state that wraps a parent's state, using EMPTY_STATE as the
 * marker for no parent state; only the wrapped state is written to and read back from a parcel.
 */
package com.quaretia.common.components.staggered;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ClassLoaderSavedState implements Parcelable {

	/**
	 * Built with the no-argument constructor, so its own wrapped state is null.
	 */
	public static final ClassLoaderSavedState EMPTY_STATE = new ClassLoaderSavedState() {
	};
	private Parcelable superState = EMPTY_STATE;
	private ClassLoader loader;

	ClassLoaderSavedState() {
		superState = null;
		loader = null;
	}

	protected ClassLoaderSavedState(Parcel in) {
		Parcelable superState = in.readParcelable(loader);
		// A null read from the parcel becomes EMPTY_STATE, so state restored this way never
		// reports null.
		this.superState = superState != null ? superState : EMPTY_STATE;
	}

	protected ClassLoaderSavedState(Parcelable superState, ClassLoader loader) {
		this.loader = loader;
		if (superState == null) {
			throw new IllegalArgumentException("superState must not be null");
		}
		// Null is rejected outright, while passing EMPTY_STATE stores null.
		this.superState = superState != EMPTY_STATE ? superState : null;
	}

	/**
	 * Get the superState.
	 */
	public final Parcelable getSuperState() {
		return superState;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(superState, flags);
	}

	public static final Creator<ClassLoaderSavedState> CREATOR = new ClassLoaderSavedStateCreator();

}
