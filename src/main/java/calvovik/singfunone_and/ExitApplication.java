package calvovik.singfunone_and;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Keeps the app's open activities so that a confirmed exit can close every one. */
public class ExitApplication {

	private static final ExitApplication sInstance = new ExitApplication();
	private final List<Activity> mActivities = new ArrayList<Activity>();

	public static ExitApplication getInstance() {
		return sInstance;
	}

	public void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	public void exit() {
		for (Activity activity : mActivities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		mActivities.clear();
	}
}
