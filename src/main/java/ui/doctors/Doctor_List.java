/*
 * Lists the doctors of one category, taking the category name and ID from the launching Intent.
 * onCreate binds the views, shows the category name in the header and asks Adapter for the doctors
 * with that ID. On a success status the returned list fills a vertical RecyclerView through
 * Doctor_Adapter; an empty list shows a toast naming the category and closes the screen, and other
 * failures show an alert with the server message.
 */
package ui.doctors;

import adapter.Adapter;
import adapter.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabera.BaseDrawerMyRioActivity;
import com.drabera.R;

import java.util.ArrayList;
import java.util.List;

import list_adapter.Doctor_Adapter;

import model.BinForDoctor_List;

import ui.HomeScreenActivity;

public class Doctor_List extends BaseDrawerMyRioActivity {

    private ImageView img_Home;
    private TextView txt_Doctor_Category_Name;
    private RecyclerView recyclerView_Doctor;
    private Doctor_Adapter doctor_adapter;

    /**
     * Starts empty and is replaced by the list from a successful response, which is then handed to
     * Doctor_Adapter.
     */
    private List<BinForDoctor_List.Doctor> list_Doctors = new ArrayList<>();

    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_list);

        registerControl();
        if (getIntent().getExtras() != null) {
            // The header is set before the fetch because the empty-result toast reads the category
            // name back from this view.
            txt_Doctor_Category_Name.setText(getIntent().getStringExtra("Category_Name"));
            getDoctorList(getIntent().getStringExtra("Category_ID"));
        }
        clickEvents();
    }

    private void registerControl() {
        img_Home = findViewById(R.id.img_home);
        txt_Doctor_Category_Name = findViewById(R.id.txt_doctor_list_header);

        recyclerView_Doctor = findViewById(R.id.recycler_view);
        recyclerView_Doctor.setLayoutManager(new LinearLayoutManager(this));

    }

    private void clickEvents() {
        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HomeScreenActivity.class);
                // CLEAR_TASK with NEW_TASK leaves the home screen as the only activity in the
                // task, so Back cannot return to this list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    private void getDoctorList(String specialization_ID) {
        Adapter adb = new Adapter(context);
        adb.getDoctor_List(specialization_ID, new Adapter.SynceDataListener<BinForDoctor_List>() {
            @Override
            public void onSynced(BinForDoctor_List bin) {
                // A null response or any status other than "success", compared ignoring case, goes
                // to the alert branch.
                if (bin != null && bin.getStatus().equalsIgnoreCase("success")) {
                    // A success carrying zero doctors is not shown as an empty list: the user sees
                    // a toast and the activity closes.
                    if (bin.getDoctors().size() > 0) {
                        list_Doctors = bin.getDoctors();
                        doctor_adapter = new Doctor_Adapter(context, list_Doctors);
                        recyclerView_Doctor.setAdapter(doctor_adapter);
                    } else {
                        Utils.showToast(context, "No se encontraron m\u00e9dicos para " + txt_Doctor_Category_Name.getText().toString());
                        finish();
                    }
                } else {
                    // A null response gives an empty alert message, and the dialog's click
                    // listener runs no code.
                    Utils.alertDialogShow(context, "", bin != null ? bin.getMessage() : "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                }
            }
        });
    }
}
