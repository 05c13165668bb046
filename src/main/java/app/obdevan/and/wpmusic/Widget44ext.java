/*
 * Widget2b1 bound to the widget44ext layout, with one lazily made instance behind a synchronized
 * getter.
 */
package app.obdevan.and.wpmusic;

// The extended 4x4 widget.
public class Widget44ext extends Widget2b1 {
	private static Widget44ext instance;

	public Widget44ext() {
		super(R.layout.widget44ext);
	}

	static synchronized Widget44ext getInstance() {
		if (instance == null) {
			instance = new Widget44ext();
		}
		return instance;
	}
}
