package calvovik.singfunone_and;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import calvovik.singfunone.R;

/**
 * The app's start: stores the screen size and the design ratios that every screen reads, then
 * opens the device list.
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		int height = metric.heightPixels;
		MyNewApplication application = (MyNewApplication) getApplicationContext();
		application.setScreen_width(width);
		application.setScreen_height(height);
		application.setXYRatio(width, height, application.isValidScreen(width, height));

		startActivity(new Intent(this, DeviceListActivity.class));
		finish();
	}
}
