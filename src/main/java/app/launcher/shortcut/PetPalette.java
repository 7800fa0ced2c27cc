/*
 * Builds the paged pet palette. It reads the pet raw data from RawDataManager, drops each pet for
 * which PetInfo.isChick is true, wraps the rest in PetPreview objects and splits them into pages
 * of getCols() * getRows() items, spaced by a 16.5 dp span.
 */
package app.launcher.shortcut;

import android.content.Context;

import app.resource.RawDataManager;
import app.ui.DisplayUtils;

import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.PetPreview;
import com.peltazo.widelauncher.pet.data.PetInfo;
import com.peltazo.widelauncher.pet.data.RawDataPet;

import java.util.ArrayList;

public class PetPalette extends PageLauncherView {

	public PetPalette(Context context) {
		super(context);
	}

	@Override
	public int getItemSpan() {
		return DisplayUtils.PixelFromDP(16.5f);
	}

	@Override
	public final void setupViews() {
		ArrayList<RawDataPet> tempTalkingPetList = new ArrayList<RawDataPet>();
		RawDataPet[] rowDataArray = RawDataManager.getInstance().getPetRawData();
		// A null raw-data array leaves the filtered list empty, so no pages are added.
		if(rowDataArray != null)
		{
			rowDataArray = RawDataManager.getInstance().getPetRawData();			
			for(RawDataPet pet : rowDataArray)
			{
				if(PetInfo.isChick(pet.getObjId()) == false)
				{
					tempTalkingPetList.add(pet);
				}
			}
		}		
		
		ArrayList<PaletteObject> rowArray = null;
		if(tempTalkingPetList.size() > 0)
		{
			for(int i = 0, max = tempTalkingPetList.size(); i < max; i++)
			{
				RawDataPet pet = tempTalkingPetList.get(i);
				
				if(rowArray == null)
					rowArray = new ArrayList<PaletteObject>();

				// Each preview receives both the pet and its object id.
				PetPreview petObj = new PetPreview(null, pet, pet.getObjId());
				
				rowArray.add(petObj);
				
				if(rowArray.size() == getCols() * getRows())
				{
					pages.add(rowArray);
					rowArray = null;
				}
			}
			
			// Adds the leftover partial page: 7 pets with 6 slots per page give pages of 6 and 1.
			if(rowArray != null)
				pages.add(rowArray);
		}		
	}
	
	@Override public int getGuideTextId() {
		return StringResourceIds.laucher_popup_pet_guide;
	}

}
