package calvovik.mode;

import android.app.AlertDialog;
import android.content.Context;

/** The app's message dialogs. */
public class DialogFactory {

	/** Shows a message with a title and an OK button that closes it. */
	public static void ToastDialog(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
