/*
 * Shows a confirmation laid out from warn_dialog, with its title, tip text, warning icon and
 * cancel button each chosen by boolean extras. Each button sets the activity result and finishes,
 * so the caller reads the answer in onActivityResult.
 */
package calvovik.mode;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import calvovik.singfunone.R;
import calvovik.singfunone_and.AppConstants;

/**
 * A confirmation shown as a dialog-style activity. OK answers RESULT_OK and cancel, shown only when
 * asked for, answers RESULT_CANCELED.
 */
public class WarnDialog extends Activity implements AppConstants {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras are used without a null check, so the starting intent must carry them.
		Bundle extras = getIntent().getExtras();
		if (extras.getBoolean(VALUE_SHOW_TITLE)) {
			setTitle(extras.getString(VALUE_WARN_TITLE));
		} else {
			// requestWindowFeature must come before setContentView below; called after it, Android
			// throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.warn_dialog);

		TextView tip = (TextView) findViewById(R.id.warn_tip1);
		tip.setText(extras.getString(VALUE_WARN_TIP1));
		if (extras.getBoolean(VALUE_SHOW_WARM)) {
			// Places the warning icon to the left of the tip text.
			tip.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warn1, 0, 0, 0);
		}
		Button okBtn = (Button) findViewById(R.id.warn_ok_btn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		Button cancelBtn = (Button) findViewById(R.id.warn_cancel_btn);
		// GONE rather than INVISIBLE, so a hidden cancel button takes no space and OK stands
		// alone.
		cancelBtn.setVisibility(extras.getBoolean(VALUE_SHOW_CANCEL_BTN) ? View.VISIBLE : View.GONE);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}
