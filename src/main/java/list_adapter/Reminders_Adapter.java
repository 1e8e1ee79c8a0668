/*
 * Lists reminders with their name and remaining time, and lets each row be edited or deleted. Each
 * bind attaches new delete and edit listeners to the holder. Delete asks for confirmation, sends
 * the id through the Adapter's Delete_Reminder call and, on a success reply, removes that reminder
 * from the shared list and redraws. Edit passes the row's current fields as extras to
 * Create_Reminder. When the last reminder is deleted, the user is sent to Create_Reminder with no
 * extras.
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
import android.widget.TextView;

import com.drabera.R;

import java.util.List;

import model.BinForReminder;
import model.BinForSuccess;

import ui.reminders.Create_Reminder;

public class Reminders_Adapter extends RecyclerView.Adapter<Reminders_Adapter.CustomViewHolder> {
    private List<BinForReminder.Reminder> feedItemList;
    private Context mContext;

    /**
     * The caller's list is kept by reference with no copy, so deletions made here also remove the
     * reminder from the caller's list.
     */
    public Reminders_Adapter(Context context, List<BinForReminder.Reminder> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;
    }

    @Override
    public Reminders_Adapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_reminders, viewGroup, false);
        return new Reminders_Adapter.CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Reminders_Adapter.CustomViewHolder customViewHolder, int i) {
        final BinForReminder.Reminder feedItem = feedItemList.get(i);
        customViewHolder.bind(feedItem);
    }

    @Override
    public int getItemCount() {
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    protected class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView txt_Title, txt_Time, txt_Notes;
        ImageView img_Delete, img_Edit;

        public CustomViewHolder(View view) {
            super(view);
            txt_Title = view.findViewById(R.id.txt_name);
            txt_Notes = view.findViewById(R.id.txt_notes);
            txt_Time = view.findViewById(R.id.txt_time);
            img_Delete = view.findViewById(R.id.img_delete);
            img_Edit = view.findViewById(R.id.img_edit);
        }

        /**
         * Listeners are set again on every bind because holders are recycled. The delete listener
         * captures data, while the edit listener looks up the holder's position when it is
         * clicked.
         */
        public void bind(final BinForReminder.Reminder data) {
            img_Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes an empty title and the confirmation question; only the confirm
                    // callback starts the delete, so nothing is sent until the user agrees.
                    Utils.yes_no_alertDialog(mContext,"","¿Está seguro de eliminar el recordatorio?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The reminder itself is removed once the server replies, wherever
                            // its row is by then.
                            Delete_Reminder(data.getId(),data);
                        }
                    });
                }
            });
            img_Edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each extra is read from the item at the holder's current adapter position,
                    // not from the bound data, so the values match the row even after earlier rows
                    // were removed.
                    Intent i = new Intent(mContext, Create_Reminder.class);
                    i.putExtra("is_Update", true);
                    i.putExtra("Name", feedItemList.get(getAdapterPosition()).getName());
                    i.putExtra("Freq", feedItemList.get(getAdapterPosition()).getFrequency());
                    i.putExtra("Dose", feedItemList.get(getAdapterPosition()).getDose());
                    i.putExtra("Total_Dose", feedItemList.get(getAdapterPosition()).getTotalpills());
                    i.putExtra("Time", feedItemList.get(getAdapterPosition()).getHours());
                    i.putExtra("Notes", feedItemList.get(getAdapterPosition()).getNotes());
                    i.putExtra("Reminder_ID", feedItemList.get(getAdapterPosition()).getId());
                    mContext.startActivity(i);
                }
            });
            txt_Title.setText(data.getName());
            txt_Time.setText(data.getRemaning());
        }
    }

    private void Delete_Reminder(String id, final BinForReminder.Reminder reminder)
    {
        // A new Adapter is created for each delete, and the list changes only inside the callback,
        // after the server has answered.
        Adapter adb = new Adapter(mContext);
        adb.Delete_Reminder(id, new Adapter.SynceDataListener<BinForSuccess>() {
            @Override
            public void onSynced(BinForSuccess bin) {
                // A null reply, or any status other than "success" (compared ignoring case),
                // leaves the list and the screen unchanged.
                if(bin!=null)
                {
                    if(bin.getStatus().equalsIgnoreCase("success"))
                    {
                        // Removes the reminder whose id was sent, not a position that an earlier
                        // delete may have shifted.
                        feedItemList.remove(reminder);
                        notifyDataSetChanged();
                        // Checked after the removal, so deleting the only reminder brings the
                        // count to 0 and opens Create_Reminder without the is_Update extra.
                        if(feedItemList.size()==0)
                        {

                            Intent i1 = new Intent(mContext,Create_Reminder.class);
                            mContext.startActivity(i1);

                        }
                    }
                }
            }
        });
    }
}
