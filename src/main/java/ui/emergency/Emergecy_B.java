/*
 * Runs a ten-second countdown on an emergency screen and then, unless the user leaves first,
 * reports the emergency to the server and dials the emergency number. onCreate starts the
 * countdown thread from registerControl and then fetches the emergency contact number, so the
 * fetch and the countdown run at the same time. When the countdown reaches zero, onCall checks the
 * CALL_PHONE permission, requesting it if needed through request code 123. It then calls
 * sendEmail, whose success callback places the call with the number that getEmergency stored.
 * Cancel and Home both clear the task and open the home screen, and onDestroy interrupts the
 * countdown thread.
 */
package ui.emergency;

import adapter.Adapter;
import adapter.Utils;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabera.BaseDrawerMyRioActivity;
import com.drabera.R;

import model.BinForEmergency;
import model.BinForSuccess;

import ui.HomeScreenActivity;

public class Emergecy_B extends BaseDrawerMyRioActivity{

    private Context context=this;

    private Button btn_Cancel;
    private ImageView img_Home;

    private TextView txt_Timer;

    /**
     * Seconds left, counted down only by the background thread in setCounter; the first value
     * shown is 9 because the thread decrements before displaying.
     */
    private int counter_value=10;
    /**
     * Starts empty and is filled only by a successful getEmergency response; sendEmail treats an
     * empty value as no number found.
     */
    private String str_Emergency_Number="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emergency_b);

        registerControl();
        clickEvents();

        // Runs after the countdown has already been started in registerControl, so the number has
        // to arrive before the ten seconds run out for the call to be placed.
        getEmergency();
    }

    private void registerControl(){
        btn_Cancel=findViewById(R.id.btn_cancel);
        img_Home=findViewById(R.id.img_home);
        txt_Timer=findViewById(R.id.txt_Timer);

        // Starting the thread here means the countdown begins as soon as the views are found,
        // before the click listeners are set.
        setCounter();
    }

    @Override
    protected void onResume() {
        super.onResume();

        txt_Timer.setTypeface(Utils.setFontMyRio(context), Typeface.BOLD);
    }

    private void clickEvents(){
        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HomeScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, HomeScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown when the screen is destroyed: an interrupt during sleep throws
        // InterruptedException, which ends run, so onCall is not reached after leaving.
        thread.interrupt();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.LogE("on pause");
    }

    private Thread thread;

    // Counts down once per second; at zero the emergency call is started
    private void setCounter(){

        thread = new Thread() {
            @Override
            public void run() {
                try {
                    // The loop ends either through the interrupt it raises itself at zero or
                    // through the one from onDestroy.
                    while (!thread.isInterrupted()) {
                        Thread.sleep(1000);

                        counter_value--;
                        // Each update shows the value of its own tick, even when it runs late.
                        final int tick = counter_value;

                        if(counter_value==0){
                            // Sets the interrupt flag on the counting thread itself, so the loop
                            // condition fails on the next check and no further sleep or decrement
                            // happens after zero.
                            thread.interrupt();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Pads with a literal zero, e.g. tick 9 gives "0:09" and tick 0
                                // gives "0:00".
                                txt_Timer.setText("0:0"+tick);

                                // The call is started on the UI thread from the zero tick's
                                // update, since onCall may open a permission dialog or start an
                                // activity.
                                if(tick==0){
                                    onCall();
                                }
                            }
                        });
                    }
                } catch (InterruptedException ignored) {
                }
            }
        };

        thread.start();

    }

    private void getEmergency(){

        Adapter adb = new Adapter(context);
        adb.getEmergency(new Adapter.SynceDataListener<BinForEmergency>() {
            @Override
            public void onSynced(BinForEmergency bin) {
                // The inner null check repeats the outer one; with a success status only the
                // emergency contact number is kept.
                if(bin!=null && bin.getStatus().equalsIgnoreCase("success")){

                    if(bin!=null){
                        str_Emergency_Number=bin.getEmergency().getEmergencyContactno();
                    }

                }else {
                    // A failed or null response shows the server message, or an empty one when bin
                    // is null, and closing the dialog finishes the screen.
                    Utils.alertDialogShow(context,"", bin != null ? bin.getMessage() : "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Called when the countdown hits zero and again when the user retries after denying
     * permission; the permission must be granted before sendEmail runs.
     */
    public void onCall(){

        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE);

        if(permissionCheck!= PackageManager.PERMISSION_GRANTED){
            // Request code 123 is what onRequestPermissionsResult matches to continue the flow.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CALL_PHONE
            }, 123);
        }
        else {
            sendEmail();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case 123:
                // Only the first result is checked because a single permission was requested.
                if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    sendEmail();
                }else{
                    // Choosing the dialog's positive answer calls onCall again, which asks for the
                    // permission once more.
                    Utils.yes_no_alertDialog(context, "", "Permiso no concedido", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            onCall();
                        }
                    });
                }
                break;
        }
    }

    private void sendEmail(){
        Adapter adb = new Adapter(context);
        // The emergency mail request must succeed before any call is placed; on failure only the
        // server message is shown and nothing is dialled.
        adb.send_EmergencyMail(new Adapter.SynceDataListener<BinForSuccess>() {
            @Override
            public void onSynced(BinForSuccess bin) {
                if(bin!=null && bin.getStatus().equalsIgnoreCase("success")){

                    // An empty number here means getEmergency has not stored one, so a toast is
                    // shown instead of dialling.
                    if(!str_Emergency_Number.equalsIgnoreCase("")){
                        startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + str_Emergency_Number)));
                    }else{
                        Utils.showToast(context,"N\u00famero de emergencia no encontrado");
                    }


                }else {
                    Utils.alertDialogShow(context,"", bin != null ? bin.getMessage() : "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }
            }
        });
    }
}
