/*
 * Login screen that checks email and password locally, sends them through Adapter.Login and acts
 * on the returned status. On success it saves the user through Utils and replaces itself with
 * HomeScreenActivity. An unverified-account error offers to resend verification for the email now
 * in the field, and other errors show the server message. The remaining buttons open the guest,
 * registration and password-recovery screens.
 */
package ui;

import adapter.Adapter;
import adapter.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drabera.BaseActivity;
import com.drabera.R;

import model.BinForLogin;
import model.BinForRegister;

import validation.Validate;

public class LoginActivity extends BaseActivity {

	private TextView txt_Password_Recover;
	private TextView txt_Register;

	private EditText edt_Password;
	private EditText edt_Email;

	private Button btn_Login;
	private Button btn_Skip;

	/**
	 * The field initializer runs at construction, so it holds this activity; it is used as the
	 * Context in every listener.
	 */
	private Context context = LoginActivity.this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sign_in);
		registerControl();
		clickEvents();

	}

	private void registerControl() {
		txt_Password_Recover = findViewById(R.id.txt_password_recovery);
		txt_Register = findViewById(R.id.txt_Register);
		edt_Password = findViewById(R.id.edt_Password);
		edt_Email = findViewById(R.id.edt_Email);
		btn_Login = findViewById(R.id.btn_Login);
		btn_Skip = findViewById(R.id.btn_Skip);
	}

	private void clickEvents() {
/*
* This event is for login part
* User has to enter the email and password for login into the app. */

		btn_Login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				// validate shows its own toast on failure, so nothing else happens here in that
				// case.
				if(validate())  //checks the validation
				{
					// Both values are trimmed, so leading and trailing spaces never reach the
					// request.
					Login(edt_Email.getText().toString().trim(), edt_Password.getText().toString().trim());
				}
			}
		});

/*
 Guest user events
  */

		btn_Skip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				Intent i = new Intent(context,Non_Register_Users.class);
				// Finishing first removes login from the back stack, and the next screen is still
				// started from the finishing activity.
				finish();
				startActivity(i);
			}
		});

/*
Register here event
 */
		txt_Register.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				Intent i = new Intent(context,Register_1_Flama_Activity.class);
				startActivity(i);
			}
		});
/*
Password recovery click evnt
 */
		txt_Password_Recover.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				Intent i = new Intent(context,Password_Recovery.class);
				startActivity(i);
			}
		});
	}

	/*Login Api calling*/
	private void Login(final String strEmail, final String strPassword) {

		Adapter adb = new Adapter(context);
		adb.Login(strEmail, strPassword, new Adapter.SynceDataListener<BinForLogin>() {


			@Override
			public void onSynced(BinForLogin bin) {

				// A null result shows nothing to the user.
				if(bin!=null)
				{

					// The status is compared case-insensitively, so "SUCCESS" and "success" both
					// count.
					if(bin.getStatus().equalsIgnoreCase("success")) {
						Utils.saveUserDetails(context,bin);

						Intent i = new Intent(context,HomeScreenActivity.class);
						// finish keeps Back from returning to the login form after a successful
						// login.
						finish();
						startActivity(i);
					}
					else if(bin.getStatus().equalsIgnoreCase("error")&&bin.getIs_not_verified().equalsIgnoreCase("true")) {
						Utils.ResendalertDialogShow(context, "", bin.getMessage(), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Reads the field at click time rather than the strEmail argument,
								// so an edit made while the dialog is open is what gets sent.
								ResendVerification(edt_Email.getText().toString().trim());
							}
						});
					} else{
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
	 * Method to validate login informations
	 */
	private  boolean validate() {

		// Checks run in order: email present, email format, password present; only the first
		// failure is shown as a toast, and true is returned only when all three pass.
		boolean retVal = false;

		if(!Validate.hasText(edt_Email))
		{
			Utils.showToast(context, "Por favor ingresa el correo electrónico");

		}
		else if(!Validate.checkEmail(edt_Email)) {

			Utils.showToast(context, "Por favor ingresa un ID de correo electrónico válido");
		}
		else if(!Validate.hasText(edt_Password))
		{
			Utils.showToast(context, "Por favor, ingrese contraseña");

		}
		else
		{
			retVal =  true;
		}
		return  retVal;
	}

	/*Resend Verification Api Calling*/
	private void ResendVerification(String strEmail) {

		Adapter ada = new Adapter(context);
		ada.Resend_Verification(strEmail, new Adapter.SynceDataListener<BinForRegister>() {
			@Override
			public void onSynced(BinForRegister bin) {
				// Only a non-success reply is shown, so a successful resend gives no confirmation.
				if(bin!=null && !bin.getStatus().equalsIgnoreCase("success"))
				{
					Utils.alertDialogShow(context, "", bin.getMessage(), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
				}
			}
		});
	}
}
