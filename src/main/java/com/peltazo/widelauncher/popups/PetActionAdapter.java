/*
 * List adapter that lays out a PetDetailPopup's actions three to a row and hands each slot to the
 * popup's bindActionView.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.pet.object.ObjAction;

public final class PetActionAdapter extends ArrayAdapter
{
	public final PetDetailPopup popup;

	public PetActionAdapter(PetDetailPopup popup, Context context)
	{
		super(context, 0);
		this.popup = popup;
	}

	@Override
	public int getCount()
	{
		// This is ceiling division: 7 actions give (7+2)/3 = 3 rows, with one action in the last
		// row; 0 actions give 0 rows.
		return (this.popup.actions.length + 2) / 3;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		int idx0;
		PetDetailPopup popup;
		Context context;
		View v;
		ObjAction action0, action1, action2;

		if (convertView == null)
		{
			context = this.getContext();
			convertView = LayoutInflater.from(context).inflate(LayoutRes.row_pet_action_line, parent, false);
		}

		// each row shows up to three actions
		idx0 = position * 3;
		v = convertView.findViewById(ViewIds.pet_action_1);
		action0 = this.popup.actions[idx0];
		// idx0 advances with each filled slot, so the next check tests the following index. With 7
		// actions on row 2, idx0 is 6, so both later slots get null.
		if (idx0 + 1 < this.popup.actions.length)
		{
			action1 = this.popup.actions[idx0 + 1];
			idx0++;
		}
		else
			action1 = null;
		if (idx0 + 1 < this.popup.actions.length)
		{
			action2 = this.popup.actions[idx0 + 1];
			idx0++;
		}
		else
			action2 = null;

		popup = this.popup;
		// Every slot is bound, null ones included, so bindActionView has to accept null to clear a
		// slot reused from an earlier row.
		popup.bindActionView(v, action0);
		v = convertView.findViewById(ViewIds.pet_action_2);
		popup.bindActionView(v, action1);
		v = convertView.findViewById(ViewIds.pet_action_3);
		popup.bindActionView(v, action2);
		return convertView;
	}
}
