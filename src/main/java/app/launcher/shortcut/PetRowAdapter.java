/*
 * Feeds PetLauncherView's rows list to a RecyclerView, one row per entry: the item count is the
 * list size, each row binds its entry through PetRowHolder, and holders are created as inner
 * instances of the owner.
 */
package app.launcher.shortcut;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/*
** 반려동물 목록용 RecyclerView Adapter
*/
public final class PetRowAdapter extends RecyclerView.Adapter<PetLauncherView.PetRowHolder> {
	public final PetLauncherView owner;
	
	public PetRowAdapter(PetLauncherView owner) {
		super();
		
		this.owner = owner;
	}

	@Override
	public int getItemCount() {
		return owner.rows.size();
	}

	@Override
	public void onBindViewHolder(PetLauncherView.PetRowHolder holder, int position) {
		holder.bindData(owner.rows.get(position));
	}

	@Override
	public PetLauncherView.PetRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return owner.new PetRowHolder(parent);
	}
}
