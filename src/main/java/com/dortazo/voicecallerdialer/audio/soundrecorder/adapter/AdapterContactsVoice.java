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

        public MyViewHolder(View view) {
            super(view);
            this.name = (TextView) view.findViewById(R.id.name);
            this.phoneNo = (TextView) view.findViewById(R.id.phoneNo);
            this.sms = (ImageView) view.findViewById(R.id.sms);
            this.relativeLayout = (RelativeLayout) view.findViewById(R.id.contact);
            this.sms.setOnClickListener(this);
            this.relativeLayout.setOnClickListener(this);
        }

        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.contact:
                    // Open the dialer with the contact's number
                    String phoneNo = ((Contacts) AdapterContactsVoice.this.list.get(getAdapterPosition())).getPhoneNo();
                    // ACTION_DIAL only opens the dialer with the number filled in and never places
                    // the call, so it needs no call permission.
                    Intent intent = new Intent("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:" + phoneNo));
                    AdapterContactsVoice.this.context.startActivity(intent);
                    return;
                case R.id.sms:
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.setData(Uri.parse("sms:" + ((Contacts) AdapterContactsVoice.this.list.get(getAdapterPosition())).getPhoneNo()));
                    // When no app handles the sms: URI, the user sees a toast instead of a crash.
                    try {
                        AdapterContactsVoice.this.context.startActivity(intent2);
                        return;
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(AdapterContactsVoice.this.context, "Please Install this app", Toast.LENGTH_SHORT).show();
                        return;
                    }
                default:
                    return;
            }
        }
    }

    public AdapterContactsVoice(Context context, List<Contacts> list) {
        this.context = context;
        this.list =  new ArrayList<>();
        // The caller's list is kept as given, so the adapter shows the caller's later changes once
        // notified.
        this.list = list;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false leaves the row unattached, because RecyclerView adds rows itself.
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listlayout, viewGroup, false));
    }

    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        myViewHolder.name.setText(((Contacts) this.list.get(i)).getName());
        myViewHolder.phoneNo.setText(((Contacts) this.list.get(i)).getPhoneNo());
    }

    public int getItemCount() {
        return this.list.size();
    }

    public void filterList(ArrayList<Contacts> arrayList) {
        // Clicks read the list when they happen, so after this swap a row's adapter position
        // indexes the filtered list. The full redraw is needed because the new list may differ in
        // every row.
        this.list = arrayList;
        notifyDataSetChanged();
    }
}
