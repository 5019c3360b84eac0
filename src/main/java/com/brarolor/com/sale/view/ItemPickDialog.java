/*
 * Simple list picker in a Dialog. It shows a string array through PickAdapter and reports taps as
 * an item and its position. Every setter returns this for chaining. The items array is shared
 * state: each items setter replaces it and rebuilds the adapter, and selectItem, the adapter and
 * the selection callback all read it, so items must be set before selectItem, show or any tap.
 */
package com.brarolor.com.sale.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarolor.com.sale.R;

import java.util.List;

public class ItemPickDialog {
    private String[] items;
    private ListView listView;
    private PickAdapter adapter;
    private Context context;
    private View contentView;
    private Dialog dialog;
    private ItemSelectListener listener;
    private View progressView;

    public interface ItemSelectListener<T> {
        void onItemSelected(T item,int position);
    }
    public ItemPickDialog(Context context) {
        this.context = context;
        initDialog();
    }

    public void show(){
        dialog.show();
    }

    public void dismiss(){
        dialog.dismiss();
    }
    private void initDialog() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_citypick, null);
        dialog = new Dialog(context,R.style.dialog);
        dialog.setCancelable(true);
        dialog.setContentView(contentView);
        listView = (ListView) contentView.findViewById(R.id.list_content);
        progressView = contentView.findViewById(R.id.item_cp_progress);
    }


    public ItemPickDialog setItems(String[] items) {
        this.items = items;
        refreshAdapter();
        return this;
    }

    public ItemPickDialog selectItem(String text){
        if(text != null){
            // When several items equal the text, the last match wins, because the loop keeps
            // calling setSelection.
            for(int i = 0; i < items.length; i++){
                if(items[i].equals(text)){
                    listView.setSelection(i);
                }
            }
        }
       return this;
    }

    public ItemPickDialog showProgress(){
        progressView.setVisibility(View.VISIBLE);
        return this;
    }
    public ItemPickDialog hideProgress(){
        progressView.setVisibility(View.GONE);
        return this;
    }

    /**
     * Same as setItems(String[]) but also hides the progress view, for lists that arrive after
     * showProgress.
     */
    public ItemPickDialog setItemsAndHide(String[] items){
        this.items = items;
        refreshAdapter();
        hideProgress();
        return this;
    }
    public ItemPickDialog setItems(List<String> items) {
        // Copies the list into a new array, so later changes to the list are not shown until
        // setItems is called again.
        String[] stringItems = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            stringItems[i] = items.get(i);
        }
        this.items = stringItems;
        refreshAdapter();
        return this;
    }


    public ItemPickDialog setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
        return this;
    }

    /**
     * ListView keeps a single click listener, so this replaces any listener set through
     * setOnItemClickListener, and the reverse also holds.
     */
    public ItemPickDialog setOnItemSelectedListener(ItemSelectListener listener) {
        this.listener = listener;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item handed to the callback is read straight from the array, because the
                // adapter's getItem always returns null.
                ItemPickDialog.this.listener.onItemSelected(items[i],i);
            }
        });
        return this;
    }

    private void refreshAdapter() {
        // A new adapter is created on every items change, so the list restarts from its first row.
        adapter = new PickAdapter();
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public class PickAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a fresh row on every call and does not reuse the recycled view.
            View contentView = LayoutInflater.from(context).inflate(R.layout.item_pickpop, null);
            TextView item_text = (TextView) contentView.findViewById(R.id.item_pcik_text);
            item_text.setText(items[i]);
            return contentView;
        }
    }
}
