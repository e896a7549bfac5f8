/*
 * Smoke test of the real launch path under native graphics on a 360×780dp screen. It finds the
 * launcher activity and then walks the visible view tree depth-first to gather every non-empty
 * text. The texts are checked against the default cards of a fresh home.
 */
package com.yr.wifiyx;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): launches the manifest's launcher activity, lets 5 seconds pass,
 * prints the visible texts and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class AppStartTest {

    @Test
    public void startsOnTheHome() throws Exception {
        Context context = TestSupport.app();
        // The intent comes from the manifest's launcher entry, so the test follows whichever
        // activity is declared there.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(TestSupport.screenClass(launch), launch).setup().get();
        TestSupport.advance(5000);

        View screen = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        texts.forEach(System.out::println);
        // Sized to the laid-out decor view; native graphics mode makes draw produce real pixels
        // for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // mkdirs does nothing if target already exists.
        new File("target").mkdirs();
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The joined text is each assertion's message, so a failure shows everything that was on
        // screen.
        String all = String.join("\n", texts);
        assertTrue(all, texts.contains("当前网络速度待提升"));
        // (?s) lets . match line breaks, so the pattern finds the line anywhere in the joined
        // text.
        assertTrue(all, all.matches("(?s).*当前手机内存已占用\\d+%.*"));
        assertTrue(all, texts.contains("手机温度过高，建议立即降温"));
        assertTrue(all, all.matches("(?s).*电池使用时间可延长\\d+%.*"));
        assertTrue(all, texts.contains("每天戳一戳，空间会更多"));
        assertTrue(all, texts.contains("智能查杀病毒，时刻安全防护"));
        assertTrue(all, texts.contains("检测隐私风险"));
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out, and a TextView with text is still searched below if it is a
        // ViewGroup.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Children are visited in index order, which gives the order of the printed texts.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
