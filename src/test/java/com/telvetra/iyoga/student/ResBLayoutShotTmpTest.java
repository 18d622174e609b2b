// Temporary check by helper RES-B (deleted after use): inflates the group-B layouts and saves pictures.
package com.telvetra.iyoga.student;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ResBLayoutShotTmpTest {
	@Test
	public void shots() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		a.setTheme(android.R.style.Theme_Light_NoTitleBar);
		List<String> names = Files.readAllLines(Paths.get("/tmp/resB_layouts.txt"));
		StringBuilder fails = new StringBuilder();
		for (String n : names) {
			try {
				int id = a.getResources().getIdentifier(n, "layout", "com.telvetra.iyoga.student");
				View v = a.getLayoutInflater().inflate(id, null);
				int w = 720, h = 1280;
				v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
				int mh = Math.max(1, Math.min(h, v.getMeasuredHeight()));
				if (n.equals("showmap") || n.equals("order_form") || n.equals("tuikuan") || n.endsWith("_ly")
						|| n.startsWith("create_") || n.startsWith("order_clss") || n.startsWith("order_detail")
						|| n.equals("write_credit") || n.equals("yue_ke_detail")) {
					v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
							View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
					mh = h;
				}
				v.layout(0, 0, w, mh);
				Bitmap b = Bitmap.createBitmap(w, mh, Bitmap.Config.ARGB_8888);
				b.eraseColor(0xFFDDDDDD);
				v.draw(new Canvas(b));
				try (FileOutputStream o = new FileOutputStream("/tmp/resB/shots/" + n + ".png")) {
					b.compress(Bitmap.CompressFormat.PNG, 100, o);
				}
			} catch (Throwable t) {
				fails.append(n).append(": ").append(t).append('\n');
			}
		}
		Files.write(Paths.get("/tmp/resB/shots/fails.txt"), fails.toString().getBytes());
	}
}
