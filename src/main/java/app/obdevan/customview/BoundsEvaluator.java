/*
 * Type evaluator for animating a Rect: each edge moves fraction f of the way from a to b,
 * truncated to int.
 */
package app.obdevan.customview;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

/** Moves a rectangle's edges linearly from start to end. */
final class BoundsEvaluator implements TypeEvaluator<Rect> {
	@Override
	public Rect evaluate(float f, Rect a, Rect b) {
		return new Rect(mix(a.left, b.left, f), mix(a.top, b.top, f), mix(a.right, b.right, f), mix(a.bottom, b.bottom, f));
	}

	private static int mix(int a, int b, float f) {
		// Example: a 0, b 100 and f 0.25 give 25.
		return (int) (a + f * (b - a));
	}
}
