/*
 * Collects name, e-mail, phone and password, validates them when Register is tapped and sends the
 * trimmed values to Adapter.Register. A success reply shows the server's message and closes the
 * screen on OK. Any other status shows the message and keeps the form for correction. The header
 * font is set in onResume, after the views exist.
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
import android.widget.TextView;

import com.drabera.BaseFlamaActivity;
import com.drabera.R;

import model.BinForRegister;

import validation.Validate;

/**
 * Sign-up form. The server creates the account, which then needs e-mail verification.
 */
public class Register_1_Flama_Activity extends BaseFlamaActivity {

	private TextView txt_Header;
	private EditText edt_Name, edt_Email, edt_Phone, edt_Password, edt_Confirm_Password;
	private Button btn_Register;

	private Context context = Register_1_Flama_Activity.this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.register);
		registerControl();
		clickEvents();
	}

	private void registerControl() {
		txt_Header = findViewById(R.id.txt_Header);
		edt_Name = findViewById(R.id.edt_Name);
		edt_Email = findViewById(R.id.edt_Email);
		edt_Phone = findViewById(R.id.edt_Phone);
		edt_Password = findViewById(R.id.edt_Password);
		edt_Confirm_Password = findViewById(R.id.edt_Confirm_Password);
		btn_Register = findViewById(R.id.btn_Register);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the Flama font is applied again each time the screen returns;
		// registerControl in onCreate must have found txt_Header first.
		txt_Header.setTypeface(Utils.setFontFlama(context));
	}

	private void clickEvents() {
		btn_Register.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				if(validate())
				{
					// The arguments go in the order name, e-mail, password, phone, not the order
					// validate checks them in, so they must follow the Register signature by
					// position.
					Register(edt_Name.getText().toString().trim(), edt_Email.getText().toString().trim(),
							edt_Password.getText().toString().trim(), edt_Phone.getText().toString().trim());
				}
			}
		});
	}

	/*Register Api calling*/
	private void Register(String strName, String strEmail, String strPassword, String strPhone) {

		Adapter adb = new Adapter(context);
		adb.Register(strName, strEmail, strPassword, strPhone, new Adapter.SynceDataListener<BinForRegister>() {
			@Override
			public void onSynced(BinForRegister bin) {
				// A null reply leaves the form open with no dialog.
				if(bin!=null)
				{
					if(bin.getStatus().equalsIgnoreCase("success")) {
						// The message asks the user to verify the e-mail; OK returns to sign-in.
						Utils.alertDialogShow(context, "", bin.getMessage(), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						});
					} else {
						// The empty listener only dismisses the dialog and keeps the entered
						// values for another try.
						Utils.alertDialogShow(context, "", bin.getMessage(), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Checks run in order and stop at the first failure, so only one toast shows.
	 */
	private boolean validate() {

		boolean retVal = false;

		if(!Validate.hasText(edt_Name))
		{
			Utils.showToast(context, "Por favor ingresa tu nombre");
		}
		else if(!Validate.hasText(edt_Email))
		{
			Utils.showToast(context, "Por favor ingresa el correo electrónico");
		}
		else if(!Validate.checkEmail(edt_Email))
		{
			Utils.showToast(context, "Por favor ingresa un ID de correo electrónico válido");
		}
		else if(!Validate.hasText(edt_Phone))
		{
			Utils.showToast(context, "Por favor ingresa tu número de teléfono");
		}
		else if(!Validate.hasText(edt_Password))
		{
			Utils.showToast(context, "Por favor, ingrese contraseña");
		}
		else if(!edt_Password.getText().toString().trim().equals(edt_Confirm_Password.getText().toString().trim()))
		{
			Utils.showToast(context, "Las contraseñas no coinciden");
		}
		else
		{
			retVal = true;
		}
		return retVal;
	}
}
