/*
 * Eases animation progress out along a quintic curve, computing 1 + (t - 1)^5.
 */
package com.prileria.hzc.common.components;

import android.view.animation.Interpolator;

class EaseOutQuintInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float input) {
		// Example: t = 0.5 gives x = -0.5, x^5 = -0.03125 and a result of 0.96875. An input of 0
		// maps to 0 and an input of 1 maps to 1.
		float x = input - 1f;

		return x * x * x * x * x + 1;
	}

}
