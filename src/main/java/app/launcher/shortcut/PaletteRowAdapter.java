/*
 * Adapts PaletteView's rows to a RecyclerView: each entry in owner.pages becomes one row bound by
 * PaletteRowHolder, and holders are created as inner instances of the owner so they read its
 * columns and line height.
 */
package app.launcher.shortcut;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/*
** 팔레트 목록용 RecyclerView Adapter
*/
public final class PaletteRowAdapter extends RecyclerView.Adapter<PaletteView.PaletteRowHolder> {
	public final PaletteView owner;
	
	public PaletteRowAdapter(PaletteView owner) {
		super();
		
		this.owner = owner;
	}

	@Override
	public int getItemCount() {
		return owner.pages.size();
	}

	@Override
	public void onBindViewHolder(PaletteView.PaletteRowHolder holder, int position) {
		holder.bindData(owner.pages.get(position));
	}

	@Override
	public PaletteView.PaletteRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return owner.new PaletteRowHolder(parent);
	}
}
