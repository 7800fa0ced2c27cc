/*
 * Base grid panel. Subclasses give parallel arrays of drawables and names and a command id. The
 * constructor builds a four-column grid fed by ItemAdapter, and a tap forwards the tapped name and
 * position as a UI command.
 */
package panel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.qualavik.appframework.pattern.UICommandListener;

/**
 * A panel under the post editor: a grid of choices, one drawable each. A tap sends the UI command getCommandId() with
 * the choice's name as its data to the listener set by setUICommandIntf.
 */
public abstract class PanelView extends FrameLayout implements AdapterView.OnItemClickListener {
	public UICommandListener uiCommandIntf;
	public final GridView gridView;

	public PanelView(Context context) {
		super(context);
		// 8dp in pixels: at density 2.0 the gap is 16 px, used for padding and for spacing alike.
		int gap = (int) (8 * context.getResources().getDisplayMetrics().density);
		gridView = new GridView(context);
		gridView.setNumColumns(4);
		gridView.setPadding(gap, gap, gap, gap);
		gridView.setHorizontalSpacing(gap);
		gridView.setVerticalSpacing(gap);
		// The grid may query the adapter here, before the subclass constructor has run, so the
		// array methods must not rely on subclass fields.
		gridView.setAdapter(new ItemAdapter(this));
		gridView.setOnItemClickListener(this);
		addView(gridView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public abstract int getCommandId();

	/** The drawable of each choice; 0 shows an empty cell. */
	public abstract int[] getItemImages();

	/** The name each choice sends, in the order of getItemImages. */
	public abstract String[] getItemNames();

	public void setUICommandIntf(UICommandListener listener) {
		uiCommandIntf = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (uiCommandIntf != null)
			uiCommandIntf.onUICommand(getCommandId(), getItemNames()[position], position, 0);
	}

	/** The grid's cells: square images of the panel's choices. */
	public static final class ItemAdapter extends BaseAdapter {
		public final PanelView panel;

		public ItemAdapter(PanelView panel) {
			this.panel = panel;
		}

		@Override
		public int getCount() {
			// The count follows the images, and positions index the names too, so both arrays must
			// have the same length.
			return panel.getItemImages().length;
		}

		@Override
		public Object getItem(int position) {
			return panel.getItemNames()[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the grid's recycled cell when one is given; cells are always ImageViews.
			ImageView cell = (ImageView) convertView;
			if (cell == null) {
				cell = new ImageView(parent.getContext());
				cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// Cells are 64dp tall (128 px at density 2.0) and as wide as their column.
				int size = (int) (64 * parent.getResources().getDisplayMetrics().density);
				cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
			}
			int image = panel.getItemImages()[position];
			// A 0 clears the drawable, so a recycled cell keeps no earlier image.
			if (image == 0)
				cell.setImageDrawable(null);
			else
				cell.setImageResource(image);
			return cell;
		}
	}
}
