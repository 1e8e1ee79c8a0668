/*
 * When Send is tapped, checks that the e-mail field is non-empty and well formed, then passes the
 * trimmed address to Adapter.Password_Recovery. The reply's message appears in a dialog, and OK
 * closes the screen only when status is "success".
 */
package ui;

import adapter.Adapter;
import adapter.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drabera.BaseActivity;
import com.drabera.R;

import model.BinForSuccess;

import validation.Validate;

/**
 * Asks the server to send a new password to the e-mail entered.
 */
public class Password_Recovery extends BaseActivity {

	private EditText edt_Email;
	private Button btn_Send;

	private Context context = Password_Recovery.this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.password_recovery);
		registerControl();
		clickEvents();
	}

	private void registerControl() {
		edt_Email = findViewById(R.id.edt_Email);
		btn_Send = findViewById(R.id.btn_Send);
	}

	private void clickEvents() {
		btn_Send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				// The emptiness check runs first, so a blank field gets its own message rather
				// than the invalid-address one.
				if(!Validate.hasText(edt_Email))
				{
					Utils.showToast(context, "Por favor ingresa el correo electrónico");
				}
				else if(!Validate.checkEmail(edt_Email))
				{
					Utils.showToast(context, "Por favor ingresa un ID de correo electrónico válido");
				}
				else
				{
					PasswordRecovery(edt_Email.getText().toString().trim());
				}
			}
		});
	}

	/*Password recovery Api calling*/
	private void PasswordRecovery(String strEmail) {

		Adapter adb = new Adapter(context);
		adb.Password_Recovery(strEmail, new Adapter.SynceDataListener<BinForSuccess>() {
			@Override
			public void onSynced(BinForSuccess bin) {
				// A null reply shows nothing and leaves the form as it was, so the user can tap
				// Send again.
				if(bin!=null)
				{
					// Success: OK returns to sign-in. Error: the dialog only closes.
					final boolean success = bin.getStatus().equalsIgnoreCase("success");
					Utils.alertDialogShow(context, "", bin.getMessage(), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if(success)
								finish();
						}
					});
				}
			}
		});
	}
}
