/*
 * Application-wide holder for values shared between screens: an SDK initialisation flag, the IDs
 * of newly added modules, the screen size and the scale ratios. onCreate resets the flag and the
 * IDs. The other fields keep their defaults until their setters or setXYRatio run. isValidScreen
 * is a fixed table of accepted resolutions, separate from the ratio calculation.
 */
package calvovik.singfunone_and;

import android.app.Application;

public class MyNewApplication extends Application {

	private boolean p2PInitSuccess = false;// SDK是否初始化成功

	private String[] newAddModuleIds = null;

	/**
	 * Only stored and returned here.
	 */
	private float mRealRatio;
	private float xratio , yratio;
	private int screen_width, screen_height;

	@Override
	public void onCreate() {

		super.onCreate();

		p2PInitSuccess = false;

		newAddModuleIds = null;

	}

	public float getRealRatio() {
		return mRealRatio;
	}

	public void setRealRatio(float realRatio) {
		this.mRealRatio = realRatio;
	}

	public float getXratio() {
		return xratio;
	}

	public void setXratio(float xratio) {
		this.xratio = xratio;
	}

	public float getYratio() {
		return yratio;
	}

	public void setYratio(float yratio) {
		this.yratio = yratio;
	}

	public boolean isP2PInitSuccess() {
		return p2PInitSuccess;
	}

	public void setP2PInitSuccess(boolean p2pInitSuccess) {
		this.p2PInitSuccess = p2pInitSuccess;
	}

	public void setNewAddModuleIds(String[] newAddModuleIds) {
		this.newAddModuleIds = newAddModuleIds;
	}

	public String[] getNewAddModuleIds() {
		return newAddModuleIds;
	}

	/**
	 * Matches exact width and height pairs with the shorter side as width; for example, 720x1280
	 * is valid, but 1280x720 is not, because width 1280 has no case.
	 */
	public boolean isValidScreen(int screen_width, int screen_height) {
		boolean isValid = false;
		switch (screen_width) {
		case 480:
			if (screen_height == 800 || screen_height == 854) {
				isValid = true;
			}
			break;

		case 540:
			if (screen_height == 960) {
				isValid = true;
			}
			break;

		case 720:
			if (screen_height == 1200 || screen_height == 1280) {
				isValid = true;
			}
			break;
		case 800:
			if (screen_height == 1280) {
				isValid = true;
			}
			break;
		case 1080:
			if (screen_height == 1920) {
				isValid = true;
			}
			break;
		default:
			break;
		}
		return isValid;
	}

	// The ratios are always derived from a 1136x640 design size; isValid is ignored
	public void setXYRatio(int screen_width, int screen_height,
			boolean isValid) {
		if (true) {
			// The longer side is divided by 1136 and the shorter by 640. For example, 1920x1080
			// gives xratio 1920/1136 ≈ 1.69 and yratio 1080/640 ≈ 1.69. In portrait, 1080x1920
			// gives the same two values with the axes swapped.
			if (screen_width >= screen_height) {
				xratio = screen_width / 1136f;
				yratio = screen_height / 640.0f;
			} else {
				yratio = screen_height / 1136f;
				xratio = screen_width / 640.0f;
			}
		} else {
				xratio = 1;
				yratio = 1;
		}
	}

	public int getScreen_width() {
		return screen_width;
	}

	public void setScreen_width(int screen_width) {
		this.screen_width = screen_width;
	}

	public int getScreen_height() {
		return screen_height;
	}

	public void setScreen_height(int screen_height) {
		this.screen_height = screen_height;
	}
}
