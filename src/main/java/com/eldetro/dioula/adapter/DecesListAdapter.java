/*
 * Binds a list of Symptome items to rows built from a layout the caller chooses, and lets the
 * caller remove a row by its position. The constructor keeps the context, the layout id and the
 * list. getView copies one item's nasal and nausse values into three text views and colours a
 * strip from its etat. deleteItem removes an item from that same list and asks the list view to
 * redraw.
 */
package com.eldetro.dioula.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eldetro.dioula.R;
import com.eldetro.dioula.models.Symptome;

import java.util.ArrayList;

public class DecesListAdapter extends ArrayAdapter<Symptome> {

    private static final String TAG = "DecesListAdapter";

    Context context;
    int ressource;  // Il s'agit de la mise en forme d'un element(ici d'un deces)
    ArrayList<Symptome> symptomeArrayList;
    public DecesListAdapter(Context context, int resource, ArrayList<Symptome> symptomeList) {
        super(context, resource, symptomeList);

        this.context = context;
        this.ressource = resource;
        this.symptomeArrayList = symptomeList;

        // Guards get(0), which would throw on an empty list; only the first item is logged.
        if (!symptomeList.isEmpty()) {
            Log.d(TAG , "DecesListAdapter: DecesList : "+symptomeList.get(0).getNasal());
        }
    }

    // Fonctionde suppression dde deces dans la listView
    public void deleteItem(int position){
        // Throws IndexOutOfBoundsException when position is outside the list; notifyDataSetChanged
        // must follow so the screen stops showing the removed row.
        symptomeArrayList.remove(position);

        // On notifie une chemgement sur la liste affichée à l'ecran
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.d(TAG, "getView: Je rentre");
        String num = symptomeArrayList.get(position).getNasal();
        String dn = symptomeArrayList.get(position).getNausse();
        String create = symptomeArrayList.get(position).getNausse();
        int et = symptomeArrayList.get(position).getEtat();

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // A new row is inflated on every call and convertView is not reused; false leaves
        // attaching the row to the list view.
        View view = layoutInflater.inflate(ressource, parent, false);

        TextView numerodeces = view.findViewById(R.id.tv_numerodeces);
        TextView dateDeces = view.findViewById(R.id.tv_datedeces);
        TextView createdatdeces = view.findViewById(R.id.tv_createdatdeces);
        View etat = view.findViewById(R.id.etat);

        numerodeces.setText(num);
        dateDeces.setText("Date de symptome: "+dn);
        createdatdeces.setText(create);

        // An etat of 0 gives the primary colour; any other value, for example 1, gives the accent
        // colour.
        if (et == 0){
            etat.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        }else {
            etat.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        }


        return view;
    }
}
