/*
 * Binds each app record to a grid cell showing its name and icon, and opens the record's Play
 * Store URL when the cell is tapped. The list passed to the constructor is used directly, so its
 * owner adds items and then notifies this adapter.
 */
package com.solletor.ledsignboard.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solletor.ledsignboard.R;
import com.solletor.ledsignboard.models.FireBase_OtherApps_Module;
import com.google.firebase.storage.FirebaseStorage;

import java.util.ArrayList;

public class OtherAppsAdapter extends RecyclerView.Adapter<OtherAppsAdapter.ViewHolder> {
    Context mContext;
    FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
    ArrayList<FireBase_OtherApps_Module> other_apps;
    OnItemClickListener onItemClickListener;

    public OtherAppsAdapter(ArrayList<FireBase_OtherApps_Module> other_apps, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.other_apps = other_apps;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context comes from the parent when views are created, and Glide and the click
        // handler later use it to load images and start activities.
        mContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with a null parent means the layout_ attributes on the item's root are not
        // applied.
        View view = inflater.inflate(R.layout.otherapps_item_view, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final FireBase_OtherApps_Module apps_module = other_apps.get(position);
        // Concatenating with an empty string turns a null name into the text null instead of
        // throwing.
        holder.txt_subject.setText("" + apps_module.name);
        try {
            firebaseStorage.getReferenceFromUrl(apps_module.app_icon);
        } catch (IllegalArgumentException e) {
        }
        // Glide loads app_icon as given and places the image into the cell.
        Glide.with(mContext).load(apps_module.app_icon).into(holder.img_subject);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The link is sent as a VIEW intent. If no installed app can handle it, the
                // exception is swallowed and the tap does nothing.
                try {
                    String url = apps_module.play_store_url;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    mContext.startActivity(i);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return other_apps.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_subject;
        TextView txt_subject;

        public ViewHolder(View itemView) {
            super(itemView);
            img_subject = itemView.findViewById(R.id.img_subject);
            txt_subject = itemView.findViewById(R.id.txt_subject);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String item);
    }
}
