package unnamed;

import android.view.View;

class BrushItemListener implements View.OnClickListener {
    final BrushDialog b;
    BrushItemListener(BrushDialog brushDialog) {
        this.b = brushDialog;
    }
    public void onClick(View v) {
        b.beginUpdate();
        // The tag set on each tip view holds its BrushStyle.
        BrushStyle style = (BrushStyle) v.getTag();
        b.selectBrush(style);
        b.endUpdate();
    }
}
