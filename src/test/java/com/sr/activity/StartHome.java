/*
 * Starts the app as the launcher would and lets the splash delay run out. It then prints the texts
 * of the screen the splash opened and saves that screen's drawing to target/home.png.
 */
package com.sr.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the launcher activity under Robolectric against the server stand-in, the
 * splash handing over to the home screen, whose texts are printed and whose picture is saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartHome {

	@Test
	public void start() throws Exception {
		Activity welcome = Host.launch();
		Host.until(() -> false);
		// 6000 is past the splash delay, which WelcomeActivityTest pins between 5000 and 6000, so
		// the handover is done before Host.next is asked for the new activity.
		Host.pass(6000);
		Activity home = Host.next(welcome);
		Host.until(() -> false);
		View root = home.getWindow().getDecorView();
		System.out.println("== " + home.getClass().getSimpleName() + " ==");
		System.out.print(Host.texts(root));
		// The decor view's size follows the w360dp-h640dp qualifier, and createBitmap throws on a
		// zero width or height; native graphics mode is what makes draw put real pixels in the
		// bitmap.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		FileOutputStream out = new FileOutputStream("target/home.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved target/home.png");
	}
}
