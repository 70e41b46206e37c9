/*
 * Shows AddressBook entries as item_address rows with name and address, and forwards taps and long
 * presses to a Listener by position. setData swaps the whole list and redraws it. setListener must
 * be called before rows can be tapped, because the row handlers call the listener directly.
 */
package com.selrerio.ipsccoin.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrerio.ipsccoin.Models.AddressBook;
import com.selrerio.ipsccoin.R;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {
    public interface Listener {
        void onItemClickListener(int position);

        void onItemLongClickListener(int position);
    }

    private final Context context;
    /**
     * Starts empty, so getItemCount is 0 until setData is called.
     */
    private List<AddressBook> data = new ArrayList<>();
    private Listener listener;

    public AddressAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AddressBook> data) {
        // Keeps the caller's list itself, so later changes to it appear only after another setData
        // or notify.
        this.data = data;
        notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(data.get(position).getName());
        holder.address.setText(data.get(position).getAddress());
        // Reads getAdapterPosition at tap time so the index stays correct after items move; it is
        // NO_POSITION (-1) while a row is being removed.
        holder.itemView.setOnClickListener(v -> listener.onItemClickListener(holder.getAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onItemLongClickListener(holder.getAdapterPosition());
            // Returning true consumes the long press.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_name);
            address = itemView.findViewById(R.id.item_address);
        }
    }
}
