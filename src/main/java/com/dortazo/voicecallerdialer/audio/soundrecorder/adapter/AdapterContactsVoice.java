/*
 * Shows contacts in a RecyclerView, one row per contact with its name and phone number. Tapping a
 * row opens the dialer with that number, and tapping the row's sms icon opens a messaging app with
 * it. filterList swaps the backing list and redraws, and clicks look up the contact by the
 * holder's current adapter position, so they always read whichever list was set last.
 */
package com.dortazo.voicecallerdialer.audio.soundrecorder.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortazo.voicecallerdialer.audio.soundrecorder.R;
import com.dortazo.voicecallerdialer.audio.soundrecorder.model.Contacts;

import java.util.ArrayList;
import java.util.List;

public class AdapterContactsVoice extends RecyclerView.Adapter<AdapterContactsVoice.MyViewHolder> {
    Context context;
    private List<Contacts> list;

    public int positionn;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        TextView phoneNo;
        ImageView sms;
        RelativeLayout relativeLayout;

        /**
         * One holder is the click listener for both the row layout and the sms icon, so onClick
         * tells them apart by view id.
         */
        public MyViewHolder(View view) {
            super(view);
            this.name = view.findViewById(R.id.name);
            this.phoneNo = view.findViewById(R.id.phoneNo);
            this.sms = view.findViewById(R.id.sms);
            this.relativeLayout = view.findViewById(R.id.contact);
            this.sms.setOnClickListener(this);
            this.relativeLayout.setOnClickListener(this);
        }

        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.contact:
                    // Open the dialer with the contact's number
                    String phoneNo = list.get(getAdapterPosition()).getPhoneNo();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phoneNo));
                    context.startActivity(intent);
                    return;
                // Only this branch catches ActivityNotFoundException: if no app handles an sms:
                // URI, a short toast is shown instead of the exception reaching the caller.
                case R.id.sms:
                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                    intent2.setData(Uri.parse("sms:" + list.get(getAdapterPosition()).getPhoneNo()));
                    try {
                        context.startActivity(intent2);
                        return;
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Please Install this app", Toast.LENGTH_SHORT).show();
                        return;
                    }
                default:
                    return;
            }
        }
    }

    /**
     * The list is kept by reference, so changes the caller makes to it appear only after a notify
     * call such as the one in filterList.
     */
    public AdapterContactsVoice(Context context, List<Contacts> list) {
        this.context = context;
        this.list = list;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still applies the layout's params.
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listlayout, viewGroup, false));
    }

    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        myViewHolder.name.setText(list.get(position).getName());
        myViewHolder.phoneNo.setText(list.get(position).getPhoneNo());
    }

    public int getItemCount() {
        return this.list.size();
    }

    /**
     * For example, passing a 3-item filtered list makes getItemCount return 3, and a tap on row 0
     * reads the first filtered contact.
     */
    public void filterList(ArrayList<Contacts> arrayList) {
        this.list = arrayList;
        notifyDataSetChanged();
    }
}
