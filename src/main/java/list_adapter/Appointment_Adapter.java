/*
 * Shows appointments in a RecyclerView. Each row is a swipe-reveal layout with the doctor's name,
 * date, start time and an icon for an office or home visit. Tapping a row opens the office-doctor
 * or home-doctor appointment screen with the doctor and appointment IDs. Swiping reveals a delete
 * control, which confirms with a yes/no dialog and then calls Delete_Appointment. On a "success"
 * reply that method removes the appointment from the shared list and switches between the list and
 * the empty-state image.
 */
package list_adapter;

import adapter.Adapter;
import adapter.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.drabera.R;

import java.util.List;

import model.BinForAppointments;
import model.BinForSuccess;

import ui.doctors.Doctor_Appointment_Delete;
import ui.home_doctors.Home_Doctor_Appointment_Delete;

public class Appointment_Adapter extends RecyclerView.Adapter<Appointment_Adapter.CustomViewHolder> {

    /**
     * This is the caller's own list object, so removals made here also change the caller's list.
     */
    private List<BinForAppointments.Appointment> feedItemList;
    private Context mContext;
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    /**
     * Shown in place of recyclerView once the last appointment has been cancelled.
     */
    private ImageView img_No_Appointments;
    private RecyclerView recyclerView;

    public Appointment_Adapter(Context mContext, List<BinForAppointments.Appointment> feedItemList, ImageView img_No_Appointments,
                               RecyclerView recyclerView) {
        this.feedItemList = feedItemList;
        this.mContext = mContext;
        this.img_No_Appointments = img_No_Appointments;
        this.recyclerView = recyclerView;

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_appointment, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int position) {
        // The position is used only to fetch the item; the listeners capture the item itself.
        final BinForAppointments.Appointment feedItem = feedItemList.get(position);
        customViewHolder.bind(feedItem);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return (null != feedItemList ? feedItemList.size() : 0);
    }


    /**
     * Looks up the row's views once when the row is created; bind then reuses them each time a
     * recycled row gets a new appointment.
     */
    protected class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView txt_Title, txt_Book_Date, txt_StartTime;
        View deleteLayout;
        ImageView img_Type;
        LinearLayout lnr_main;
        SwipeRevealLayout swipeRevealLayout;

        public CustomViewHolder(View view) {
            super(view);
            this.txt_Title = view.findViewById(R.id.txt_name);
            this.txt_Book_Date = view.findViewById(R.id.txt_date);
            this.txt_StartTime = view.findViewById(R.id.txt_time);
            this.img_Type = view.findViewById(R.id.img_Type);
            this.deleteLayout = itemView.findViewById(R.id.delete_layout);
            this.lnr_main = itemView.findViewById(R.id.lnr_main);
            this.swipeRevealLayout = view.findViewById(R.id.swipe_layout);

        }

        public void bind(final BinForAppointments.Appointment data) {

            // Listeners are set anew on every bind, so a recycled row acts on the appointment
            // bound to it now, not on the one it held before.
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.yes_no_alertDialog(mContext, "", "¿Está seguro de cancelar la cita?",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The swipe panel is closed as soon as the user confirms,
                                    // before the server replies.
                                    swipeRevealLayout.close(false);
                                    // The appointment itself is handed on, as its position may
                                    // change before the reply.
                                    Delete_Appointment(data.getId(), data);
                                }
                            });
                }
            });

            lnr_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Only an ishome value equal to "false", ignoring case, opens the
                        // office-doctor screen. Any other value, including an empty string, opens
                        // the home-doctor screen, and a null value throws here.
                        if (data.getIshome().equalsIgnoreCase("false")){
                            Intent i = new Intent(mContext, Doctor_Appointment_Delete.class);
                            i.putExtra("Doctor_ID", data.getDoctorId());
                            i.putExtra("Appointment_ID", data.getId());
                            mContext.startActivity(i);
                        }else {
                            Intent i = new Intent(mContext, Home_Doctor_Appointment_Delete.class);
                            i.putExtra("Doctor_ID", data.getDoctorId());
                            i.putExtra("Appointment_ID", data.getId());
                            mContext.startActivity(i);
                        }

                }
            });

            txt_Title.setText(data.getDoctorName());
            txt_Book_Date.setText(data.getAppointmentOn());
            txt_StartTime.setText(data.getFromTime());

            // The home icon needs the value "true", ignoring case; every other value gets the
            // office-doctor icon.
            if (data.getIshome().equalsIgnoreCase("True")) {
                img_Type.setImageResource(R.drawable.fav_home_doctor_icon);
            } else {
                img_Type.setImageResource(R.drawable.fav_doctor_icon);
            }

        }


    }


    /**
     * Cancels the appointment on the server. The appointment is removed only when the reply status
     * is "success".
     */
    private void Delete_Appointment(String id, final BinForAppointments.Appointment appointment) {

        Adapter adb = new Adapter(mContext);
        // A new Adapter is created for each cancellation, and the reply arrives through the
        // onSynced callback.
        adb.delete_Appointment(id,
                new Adapter.SynceDataListener<BinForSuccess>() {
                    @Override
                    public void onSynced(BinForSuccess bin) {
                        // A null reply, or any status other than "success", leaves the list and
                        // both views unchanged.
                        if (bin != null) {
                            if (bin.getStatus().equalsIgnoreCase("success")) {

                                // The full refresh redraws every row, not just the removed one.
                                feedItemList.remove(appointment);
                                notifyDataSetChanged();

                                // For example, cancelling the only appointment leaves a size of 0,
                                // so the empty image appears and the list is hidden. With two
                                // appointments, one remains and the list stays visible.
                                if (feedItemList.size() == 0) {
                                    img_No_Appointments.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    img_No_Appointments.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                            }

                        }


                    }

                });


    }


}
