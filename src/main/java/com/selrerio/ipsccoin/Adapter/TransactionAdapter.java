/*
 * Renders Transaction models as item_transaction rows for Home and History. setData replaces the
 * list and redraws every row, and each bind copies the coin, amount, address and date strings into
 * the holder's four TextViews. Holders look up their views once when created, so binding does no
 * view search.
 */
package com.selrerio.ipsccoin.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrerio.ipsccoin.Models.Transaction;
import com.selrerio.ipsccoin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 거래 내역 목록 (Home, History).
 */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {
    private final Context context;
    /**
     * Empty until setData is called, so the list shows no rows before the wallet reply arrives.
     */
    private List<Transaction> data = new ArrayList<>();

    public TransactionAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Transaction> data) {
        // Callers pass MyWalletInfo.getTransactions(). The reference is kept as is, so a null list
        // would fail in getItemCount.
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_transaction, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Transaction transaction = data.get(position);
        holder.coin.setText(transaction.getCoin());
        // The amount is shown as the raw server string, without the comma grouping used for
        // balances.
        holder.amount.setText(transaction.getAmount());
        holder.address.setText(transaction.getAddress());
        holder.date.setText(transaction.getDate());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView coin;
        final TextView amount;
        final TextView address;
        final TextView date;

        ViewHolder(View itemView) {
            super(itemView);
            coin = itemView.findViewById(R.id.tx_coin);
            amount = itemView.findViewById(R.id.tx_amount);
            address = itemView.findViewById(R.id.tx_address);
            date = itemView.findViewById(R.id.tx_date);
        }
    }
}
