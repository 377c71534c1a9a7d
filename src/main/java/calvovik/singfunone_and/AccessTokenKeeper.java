/*
 * Saves and loads only the Weibo access token string, in a private preferences file; expiry and
 * other token fields are not kept.
 */
package calvovik.singfunone_and;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/** Keeps the Weibo access token in SharedPreferences. */
public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "weibo_token";
	private static final String KEY_ACCESS_TOKEN = "access_token";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously, so a read made right after this call sees the new token.
		preferences.edit().putString(KEY_ACCESS_TOKEN, token.getToken()).commit();
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// A token object is always returned; when nothing was saved, its string is the default
		// given below.
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setToken(preferences.getString(KEY_ACCESS_TOKEN, ""));
		return token;
	}
}
