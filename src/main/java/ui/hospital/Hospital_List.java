/*
 * Requests the hospital list once in onCreate and, on a success reply with entries, wraps it in a
 * Hospital_Adapter shown by the RecyclerView. Each change to the search box lower-cases the text
 * and passes it to the adapter's filter. The home icon starts HomeScreenActivity in a fresh task,
 * which clears this one from the back stack. A non-success reply shows the server's message in a
 * dialog.
 */
package ui.hospital;

import adapter.Adapter;
import adapter.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.drabera.BaseDrawerMyRioActivity;
import com.drabera.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import list_adapter.Hospital_Adapter;

import model.BinForHospitals;

import ui.HomeScreenActivity;

/**
 * Lists hospitals from the server and narrows them by the text in the search box.
 */
public class Hospital_List extends BaseDrawerMyRioActivity {

    private ImageView img_Home;
    private EditText edt_Search;
    private RecyclerView recyclerView_Hospital;
    private Hospital_Adapter hospital_adapter;

    /**
     * Starts empty and is then replaced by the reply's own list object, which the adapter holds.
     */
    private List<BinForHospitals.Hospital> list_Hospital = new ArrayList<>();
    private Context context=this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This shared layout must contain img_home, edt_search and recycler_view.
        setContentView(R.layout.specialization_list);

        registerControl();
        getHospitalList();
        clickEvents();
    }

    private void registerControl(){
        img_Home=findViewById(R.id.img_home);
        edt_Search=findViewById(R.id.edt_search);
        recyclerView_Hospital=findViewById(R.id.recycler_view);
        // The layout manager must be set before an adapter is attached, or the RecyclerView lays
        // out no rows.
        recyclerView_Hospital.setLayoutManager(new LinearLayoutManager(this));
    }

    private void clickEvents(){
        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HomeScreenActivity.class);
                // NEW_TASK with CLEAR_TASK finishes every activity in the current task, so Back
                // from home does not return to this list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        edt_Search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Lower-cases with the device locale but does not trim, so "San " keeps its
                // trailing space and is passed as "san ".
                String text = edt_Search.getText().toString().toLowerCase(Locale.getDefault());
                // Empty text restores the whole list. The adapter only exists once the list has
                // been loaded.
                if(hospital_adapter!=null)
                    hospital_adapter.filter(text);
            }
        });
    }

    private void getHospitalList(){

        Adapter adb = new Adapter(context);
        adb.getHospital_List(new Adapter.SynceDataListener<BinForHospitals>() {
            @Override
            public void onSynced(BinForHospitals bin) {
                // A null reply falls through both branches and shows nothing.
                if (bin != null && bin.getStatus().equalsIgnoreCase("success")) {

                    // The adapter is created only for a non-empty list.
                    if (bin.getHospitals().size() > 0) {

                        // The field now refers to the reply's list itself rather than a copy, so
                        // this activity and the adapter share one list.
                        list_Hospital = bin.getHospitals();
                        hospital_adapter = new Hospital_Adapter(context,list_Hospital);
                        recyclerView_Hospital.setAdapter(hospital_adapter);
                    }

                } else if (bin != null) {
                    // Only non-success replies reach this point; the dialog shows the server's
                    // explanation, and its empty listener just closes it.
                    Utils.alertDialogShow(context,"", bin.getMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                }
            }
        });
    }
}
