/*
 * Feeds the gallery grid one cell per stored image id, plus a final "Add new" button cell. Image
 * cells show the thumbnail ImageStore loads for the id at that position. Item ids come from
 * ImageStore.getIdAt, so click handlers receive image ids. New cells are square at the size given
 * to the constructor, and recycled views are reused by type: a Button for the last cell and a
 * LinearLayout for the others.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.cynobex.main.GalleryActivity;
import org.cynobex.main.R;

public class GalleryAdapter extends BaseAdapter {
	
	private int itemSize;
	private LayoutInflater inflater;
	GalleryActivity activity;
	private ImageStore store;
	
	public GalleryAdapter(GalleryActivity activity, int thumbSizePixels) {
		this.activity = activity;
		this.itemSize = thumbSizePixels;
		
		inflater = activity.getLayoutInflater();
		store = ImageStore.getInstance();
	}
	
	@Override
	public int getCount() {
		return store.getIds().size() + 1; // +1 for the Add new button
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		// For the button position this gives -1, since that position equals the number of ids:
		// with 3 images, position 3 maps to -1.
		return store.getIdAt(position);		
	}
	
	@Override
	public View getView(int position, final View oldView, ViewGroup parent) {
		final View view;
		final ImageView ivImage;
		// The last position is always the button, whatever the store holds.
		if (position == getCount() - 1) { // "Add new" button
			// add a button
			if (oldView instanceof Button) {
				view = oldView;
			} else {				
				Button btn = (Button) inflater.inflate(R.layout.gallery_new_button, null);
				view = btn;
				// Only newly inflated cells get square layout params; reused ones keep the params
				// they already have.
				btn.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
				btn.setOnClickListener(new GalleryNewButtonListener(this));
			}		   			
		} else { // regular image button					
			
			if (oldView != null && (oldView instanceof LinearLayout)) {				
				// reuse old child view
				LinearLayout grid = (LinearLayout) oldView;				
				view = grid;
				ivImage = (ImageView) grid.findViewById(R.id.ivImage);
			} else { // make a new child view;				
				LinearLayout grid = (LinearLayout) inflater.inflate(R.layout.gallery_image, null);
				view = grid;
				ivImage = (ImageView) grid.findViewById(R.id.ivImage);
				grid.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
			}
			
			// assign data to the child view
			int id = store.getIdAt(position);			
			// The tag records which image id the cell currently shows.
			ivImage.setTag(id);
			// getThumb throws a RuntimeException if the thumbnail file cannot be read.
			Bitmap bmp = store.getThumb(id);
			
			// A reused cell's previous bitmap is recycled before the new thumbnail replaces it,
			// which requires that drawable to be a BitmapDrawable.
			final Drawable oldDrawable = ivImage.getDrawable();
			if (oldDrawable != null) {								
				((BitmapDrawable) oldDrawable).getBitmap().recycle();
			}
			ivImage.setImageBitmap(bmp);
		}
		return view;
	}

}
