/*
 * Opens the login screen and lets it settle for three seconds. It prints the local server's port
 * and the screen's class name, then every visible text in the view tree. Finally it draws the
 * decor view into an ARGB bitmap and saves it as a PNG under target. printTexts is a depth-first
 * walk that start calls once, on the decor view.
 */
package ixdafen.lingxiu.com.ixdafen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;

/**
 * The start (README): opens the launcher as a phone would, against the server replacement, prints the
 * texts that the screen shows and saves a picture of it. Surefire runs it only when named:
 * {@code mvn -B test -Dtest=StartApp}.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends JobTest {

    @Test
    public void start() throws Exception {
        LoginActivity activity = open(LoginActivity.class, null, Duration.ofSeconds(3));
        View root = activity.getWindow().getDecorView();
        System.out.println("Server replacement: http://127.0.0.1:" + AppTestRunner.SERVER.port());
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, so the screen must be measured by now;
        // Bitmap.createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-LoginActivity.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start-LoginActivity.png");
    }

    private static void printTexts(View view) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Only an EditText with empty text falls back to its hint. Other TextViews keep their
            // text even when it is empty, and the check below then drops them. Example: an empty
            // field with hint h prints as "  [h]".
            CharSequence text = tv.getText().length() > 0 || !(tv instanceof EditText) ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + (tv instanceof EditText ? "[" + text + "]" : text));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, so the texts print in the order the layout
            // declares them.
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
