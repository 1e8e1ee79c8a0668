/*
 * Loads the pharmacy list from the server and shows it in a RecyclerView, with a search box that
 * filters the shown entries. getPharmacyList runs once in onCreate and, on a successful non-empty
 * response, creates the Pharmacy_Adapter and attaches it. Each edit in the search box lowercases
 * the text and passes it to the adapter's filter. The home icon clears the task and opens the home
 * screen.
 */
package ui.farmacy;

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

import list_adapter.Pharmacy_Adapter;

import model.BinForPharmacy;

import ui.HomeScreenActivity;

public class Pharmacy_List extends BaseDrawerMyRioActivity {

    private ImageView img_Home;
    private EditText edt_Search;
    private RecyclerView recyclerView_Pharmacy;
    private Pharmacy_Adapter pharmacy_adapter;

    /**
     * Replaced by the server's list on a successful load; the adapter is built from that same
     * list.
     */
    private List<BinForPharmacy.Pharmacy> list_Pharmacy = new ArrayList<>();
    private Context context=this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.specialization_list);

        registerControl();
        // Called before clickEvents, but the response comes back through a callback, so the search
        // listener may fire before any adapter exists.
        getPharmacyList();
        clickEvents();
    }

    private void registerControl(){
        img_Home=findViewById(R.id.img_home);
        edt_Search=findViewById(R.id.edt_search);
        recyclerView_Pharmacy=findViewById(R.id.recycler_view);
        recyclerView_Pharmacy.setLayoutManager(new LinearLayoutManager(this));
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

        edt_Search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the field's current text rather than the Editable argument and lowercases
                // it with the device locale before filtering.
                String text = edt_Search.getText().toString().toLowerCase(Locale.getDefault());
                // Empty text restores the whole list. The adapter only exists once the list has
                // been loaded.
                if (pharmacy_adapter != null)
                    pharmacy_adapter.filter(text);
            }
        });
    }

    private void getPharmacyList(){

        Adapter adb = new Adapter(context);
        adb.getPharmacy_List(new Adapter.SynceDataListener<BinForPharmacy>() {
            @Override
            public void onSynced(BinForPharmacy bin) {
                // Success is matched case-insensitively; a null bin or any other status falls to
                // the error dialog.
                if (bin != null && bin.getStatus().equalsIgnoreCase("success")) {

                    // An empty list on success sets no adapter, so the RecyclerView stays blank
                    // and searching has no effect.
                    if (bin.getPharmacies().size() > 0) {

                        list_Pharmacy = bin.getPharmacies();
                        pharmacy_adapter = new Pharmacy_Adapter(context,list_Pharmacy);
                        recyclerView_Pharmacy.setAdapter(pharmacy_adapter);
                    }

                } else {
                    // Shows the server message, or an empty one when bin is null; the dialog
                    // button only closes it.
                    Utils.alertDialogShow(context,"", bin != null ? bin.getMessage() : "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                }
            }
        });
    }
}
