/*
 * Confirmation popup shown after reading stops. Confirm opens editscreen and Cancel just closes
 * the popup.
 */
package Read.it.Now;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class voicepopup extends Activity {
	public Button confirm = null;
	public Button cancel = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voicepopup);
		confirm = (Button) findViewById(R.id.confirm);
		cancel = (Button) findViewById(R.id.Cancel);
	}

	// --------------------------button-----------------
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			Intent intent = new Intent(this, editscreen.class);
			startActivity(intent);
			// Finishing after starting editscreen removes the popup from the back stack.
			finish();
			break;
		case R.id.Cancel:
			finish();
			break;
		}

	}
}
