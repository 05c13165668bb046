/*
 * Uses the same widget41 layout as Widget44ext but is a separate provider class with its own
 * widget ids.
 */
package app.obdevan.and.wpmusic;

// The 4x1 widget.
public class Widget4b1 extends Widget2b1 {
	private static Widget4b1 instance;

	public Widget4b1() {
		super(R.layout.widget41);
	}

	static synchronized Widget4b1 getInstance() {
		if (instance == null) {
			instance = new Widget4b1();
		}
		return instance;
	}
}
