// Stand-in for the device that runs the app: starts the backend stand-in, then the app under Robolectric.
// It launches the manifest's launcher activity and follows it, printing each screen that comes up (its class
// and visible text). Each line read from standard input is the text of a view to tap; at the end of input it
// lets the clock run on for a while, then stops.
package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) throws Exception {
        Backend backend = new Backend(Integer.getInteger("port", 8099));
        System.setProperty("school.server", backend.url());
        System.out.println("backend stand-in at " + backend.url());
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        backend.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private Activity current;

    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        show(Robolectric.buildActivity(launchClass(launch), launch).setup().get());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            View v = find(line.trim());
            if (v == null) {
                System.out.println("no view shows \"" + line.trim() + "\"");
                continue;
            }
            v.performClick();
            settle(Duration.ofMillis(500));
        }
        settle(Duration.ofSeconds(8));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launchClass(Intent i) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
    }

    /** Runs the main looper and the clock, following every screen the app starts. */
    private void settle(Duration time) throws Exception {
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Unlike a device, where time runs on by itself, the app's clock moves only here, in 100
        // ms steps, and newly started screens are picked up only between those steps.
        for (long i = 0; i < time.toMillis() / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null && current != null) next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                show(Robolectric.buildActivity(launchClass(next), next).setup().get());
            } else if (next != null) {
                // An intent naming no component is only printed here, where a device would hand it
                // to another app.
                System.out.println("(opens outside the app: " + next.getAction() + " " + next.getData() + ")");
            }
        }
        show(current);
    }

    private String last = "";

    private void show(Activity a) {
        current = a;
        StringBuilder sb = new StringBuilder("== " + a.getClass().getName() + (a.isFinishing() ? " (finished)" : "") + "\n");
        List<String> texts = new ArrayList<>();
        collect(a.getWindow().getDecorView(), texts);
        sb.append("   ").append(String.join(" | ", texts)).append('\n');
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            texts.clear();
            collect(d.getWindow().getDecorView(), texts);
            sb.append("   [dialog] ").append(String.join(" | ", texts)).append('\n');
        }
        if (!sb.toString().equals(last)) System.out.print(sb);
        last = sb.toString();
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private View find(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
        return v != null ? v : find(current.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) if (c.hasOnClickListeners()) return c;
            return v;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }
}
