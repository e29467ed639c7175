package grant.pdf.split.merge;

import android.app.Activity;
import android.os.Bundle;

import grant.jpg.converter.cache.HomeActivityContext;

/**
 * The launcher: shows the menu and My Files, both made by its layout.
 */
public class HomeActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Set before the layout makes the fragments, whose adapter reads it.
		HomeActivityContext.instance().activity = this;
		// It is also set before super.onCreate, which recreates saved fragments after a restart.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
	}
}
