/* Stand-in for the afinal library's FinalBitmap: fetches a picture on a background thread and
 * shows it on the view on the main thread. */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

public class FinalBitmap {

	private final Context context;

	private FinalBitmap(Context context) {
		this.context = context;
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public void display(final View view, final String url) {
		if (view == null || url == null || url.length() == 0)
			return;
		FinalHttp.POOL.execute(new Runnable() {
			public void run() {
				try {
					byte[] data = FinalHttp.read(FinalHttp.open(url).getInputStream());
					final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (bitmap == null)
						return;
					FinalHttp.MAIN.post(new Runnable() {
						public void run() {
							if (view instanceof ImageView)
								((ImageView) view).setImageBitmap(bitmap);
							else
								view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
