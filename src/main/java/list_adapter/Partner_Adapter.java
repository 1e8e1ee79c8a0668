/*
 * Shows partner images in a RecyclerView, loading each row's URL into its ImageView with Picasso.
 * The context that Picasso uses is stored by each view holder's constructor, not by the adapter's
 * constructor. Binding therefore relies on a holder having been created first, which RecyclerView
 * does before it binds that holder.
 */
package list_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drabera.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Partner_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Written by the MyViewHolder constructor from the inflated view and read in onBindViewHolder;
     * it is null until the first holder exists.
     */
    private Context context;
    public Partner_Adapter(Context context, List<String> partnerUrls) {
        this.partnerUrls = partnerUrls;

    }

    private List<String> partnerUrls;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the parent's context because the context field is not yet set when the
        // first holder is created.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_partners, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The list is kept by reference, not copied, so changes the caller makes show up at the
        // next bind or count.
        final String partnerUrl = partnerUrls.get(position);

        MyViewHolder myviewholder = (MyViewHolder) holder;

        // An empty URL starts no load for that row, and clears what a recycled row still shows.
        if(!partnerUrl.equalsIgnoreCase(""))
        {
            Picasso.with(context).load(partnerUrl).into(myviewholder.img_partner);
        }
        else
        {
            Picasso.with(context).cancelRequest(myviewholder.img_partner);
            myviewholder.img_partner.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // partnerUrls must not be null here.
        return partnerUrls.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_partner;

        public MyViewHolder(View view) {
            super(view);
            context =  view.getContext();
            img_partner = view.findViewById(R.id.img_partner);
        }
    }

}
