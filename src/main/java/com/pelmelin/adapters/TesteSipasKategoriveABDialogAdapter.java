/*
 * Lists categories in a dialog, each with an image, a name and a radio button, and keeps a single
 * selection in checkedRBIndex. Every getView call inflates a new row and checks its button only if
 * the row's position equals checkedRBIndex. Checking a button stores that position and calls
 * notifyDataSetChanged, which rebuilds all rows so the previous choice shows as unchecked.
 */
package com.pelmelin.adapters;

import CustomUI.UiUtilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelmelin.adapters.adapterStructures.KategoriABPerLVDialog;
import com.pelmelin.autoshkollashqiptare.R;

import java.util.List;

public class TesteSipasKategoriveABDialogAdapter extends BaseAdapter{

	private LayoutInflater inflater = null;
	Context context;

	List<KategoriABPerLVDialog> kategorite;
	/**
	 * Public so the caller can read the chosen row; it starts at 0, so the first category is
	 * preselected.
	 */
	public int checkedRBIndex;

	public TesteSipasKategoriveABDialogAdapter(List<KategoriABPerLVDialog> kategorite, Context context) {
		this.kategorite = kategorite;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		checkedRBIndex = 0;
	}

	@Override
	public int getCount() {
		return kategorite.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = inflater.inflate(
				R.layout.dialog_listview_item_test_sipas_kategorive_ab, parent,
				false);

		ImageView imgKategorie = (ImageView) vi.findViewById(R.id.imgKategorie);
		TextView txtKategorie = (TextView) vi.findViewById(R.id.txtKategorie);
		RadioButton radioButtonKategorie = (RadioButton) vi
				.findViewById(R.id.radioButtonKategorie);

		// The checked state is set before the listener is attached, so setting it here does not
		// fire the handler on the freshly inflated view.
		if (position == checkedRBIndex) {
			radioButtonKategorie.setChecked(true);
		} else {
			radioButtonKategorie.setChecked(false);
		}

		txtKategorie.setText(kategorite.get(position).getEmerKategorie());
		
		imgKategorie.setImageResource(UiUtilities.merEmerImazhiMeID(kategorite.get(position).getIdImazhiKategorie(), context));

		radioButtonKategorie
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						
						// Only checking is handled; unchecking is ignored because the redraw
						// triggered by the next selection clears the old button.
						if (isChecked) {
							checkedRBIndex = position;
							notifyDataSetChanged();
						} 
					}
				});
		return vi;
	}
}
