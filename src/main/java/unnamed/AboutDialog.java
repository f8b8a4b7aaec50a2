/*
 * Builds and shows a cancelable about dialog. Its inflated layout is filled in before display with
 * the app's current heap figures in grouped kilobytes: the memory in use, taken as allocated heap
 * minus its free part, and the maximum heap the runtime may grow to.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.text.NumberFormat;

import org.cynobex.main.R;

public class AboutDialog {
	public static void show (Context context) {
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setTitle(R.string.you_paint);
		b.setIcon(R.drawable.icon);
		b.setCancelable(true);
		b.setNeutralButton(R.string.ok, null);		

		View view = View.inflate(context, R.layout.about, null);
		refreshMemoryInfo(view);
		b.setView(view);		
		b.show();
	}
	
	private static void refreshMemoryInfo (View view) {
		long freeKb = Runtime.getRuntime().freeMemory() / 1024;
		long totalKb = Runtime.getRuntime().totalMemory() / 1024;
		long maxKb = Runtime.getRuntime().maxMemory() / 1024;

        NumberFormat df = NumberFormat.getIntegerInstance();
        df.setGroupingUsed(true);
        
        TextView uv = (TextView)view.findViewById(R.id.tvMemoryUsed);
        // Used memory is measured against the heap allocated so far, not the maximum; e.g. 24576
        // KB total and 8192 KB free shows 16,384 KB with the locale's grouping.
        uv.setText(df.format(totalKb - freeKb) + " KB");

        TextView tv = (TextView)view.findViewById(R.id.tvMemoryTotal);
        tv.setText(df.format(maxKb) + " KB");
	}
}
