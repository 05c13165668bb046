package app.obdevan.and.wpmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

	@Test
	public void appLayoutsAndStringsLoadThroughTheirOwnR() {
		Application app = RuntimeEnvironment.getApplication();
		View row = LayoutInflater.from(app).inflate(R.layout.row_artists2, null);
		assertTrue(row.findViewById(R.id.row1) instanceof TextView);
		assertTrue(row.findViewById(R.id.row2) instanceof TextView);
		assertEquals("OK", app.getString(R.string.OK));
	}
}
