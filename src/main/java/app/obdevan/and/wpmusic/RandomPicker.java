/*
 * Draws uniform positions below bound and redraws when the result matches the previous pick.
 */
package app.obdevan.and.wpmusic;

import java.util.Random;

// Picks shuffle positions; avoids giving the same position twice in a row.
final class RandomPicker {
	private final Random random = new Random();
	private int previous = -1;

	synchronized int nextInt(int bound) {
		int n;
		do {
			n = random.nextInt(bound);
		} while (n == previous && bound > 1);
		previous = n;
		return n;
	}
}
