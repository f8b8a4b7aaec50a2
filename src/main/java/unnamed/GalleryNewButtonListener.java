/*
 * Handles the "Add new" cell by asking the gallery activity, reached through the adapter, to show
 * the new-image dialog.
 */
package unnamed;

import android.view.View;

class GalleryNewButtonListener implements View.OnClickListener {
	final GalleryAdapter adapter;
	
	GalleryNewButtonListener(GalleryAdapter ad) {
		this.adapter = ad;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.showNewDialog();							
	}			
}
