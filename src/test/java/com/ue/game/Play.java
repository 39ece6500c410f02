/*
 * Drives the app from a script. It launches the launcher activity, then reads the file named by
 * the calls system property line by line, keeping quoted strings whole as one token and treating
 * the first word as a command. start, click and wait act on the front activity, its dialogs and
 * the looper clock; any other word is resolved by reflection to a public method of the front
 * activity. After the launch and after each line, report drains the main looper and prints only
 * the log lines, toasts, dialogs and started activities that are new since the last report,
 * tracked by three running counters.
 */
package com.ue.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start: plays the Unity game's part against the app, on Robolectric.
 * Run: mvn -q test -Dtest=Play -Dcalls=FILE (see calls.txt). Each line of FILE is one of
 * METHOD ARG… (a public method of the activity in front; "" is an empty argument), start CLASS,
 * click TEXT, wait SECONDS; after each line the main looper runs and what came out is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    /**
     * click and report check the buttons in this order.
     */
    private static final int[] BUTTONS = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
    /**
     * Group 1 captures a double-quoted token without its quotes, so "" yields an empty argument;
     * group 2 is any run of non-space characters.
     */
    private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");
    private final PrintStream out = System.out;
    /**
     * The activity that commands act on; each open replaces it.
     */
    private Activity front;
    /**
     * Counts of the log lines, shown toasts and shown dialogs that report has already printed;
     * they only grow, so each item is printed once.
     */
    private int logs, toasts, dialogs;

    @Test
    public void play() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        out.println("> launch " + launch.getComponent().getClassName());
        open(launch);
        report();
        // The calls property must be set; if it is missing, Path.of throws before any line runs.
        for (String line : Files.readAllLines(Path.of(System.getProperty("calls")))) {
            List<String> words = new ArrayList<>();
            Matcher m = TOKEN.matcher(line);
            while (m.find()) words.add(m.group(1) != null ? m.group(1) : m.group(2));
            // Blank lines, and lines whose first token starts with #, are skipped and print
            // nothing.
            if (words.isEmpty() || words.get(0).startsWith("#")) continue;
            out.println("> " + line);
            String command = words.get(0);
            // rest is the raw text after the command and is used whole as a class name, button
            // text or number of seconds; only method calls use the split words.
            String rest = line.trim().substring(command.length()).trim();
            try {
                if (command.equals("start")) {
                    open(new Intent(front, Class.forName(rest)));
                } else if (command.equals("click")) {
                    click(rest);
                } else if (command.equals("wait")) {
                    // Seconds may be fractional: wait 1.5 moves the clock on 1500 ms, and any part
                    // of a millisecond is dropped.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (Double.parseDouble(rest) * 1000)));
                } else {
                    call(command, words.subList(1, words.size()));
                }
            } catch (InvocationTargetException e) {
                out.println("  threw " + e.getCause());
            } catch (Exception e) {
                out.println("  failed: " + e);
            }
            report();
        }
    }

    private void open(Intent intent) throws ClassNotFoundException {
        // The class must be an Activity, or asSubclass throws ClassCastException; setup takes the
        // new activity through its full start-up with the given intent.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        front = Robolectric.buildActivity(type, intent).setup().get();
    }

    private void call(String name, List<String> args) throws Exception {
        List<Method> methods = new ArrayList<>();
        // getMethods returns public methods, inherited ones included; candidates match by name and
        // argument count only.
        for (Method method : front.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.size()) methods.add(method);
        }
        // a number goes to an int or float parameter before a String one (onEvent has both)
        methods.sort(Comparator.comparingLong(m -> Arrays.stream(m.getParameterTypes()).filter(String.class::equals).count()));
        // Candidates are tried in turn, and one whose int or float parameter cannot parse its
        // argument is skipped. For example, with onEvent mode hard, the form taking (String, int)
        // fails on hard, so the form taking (String, String) is called.
        for (Method method : methods) {
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            try {
                for (int i = 0; i < types.length; i++) {
                    String arg = args.get(i);
                    // Only int, float and String parameters are converted; any other parameter
                    // type receives the String, and invoke then throws IllegalArgumentException.
                    values[i] = types[i] == int.class ? Integer.valueOf(arg) : types[i] == float.class ? Float.valueOf(arg) : arg;
                }
            } catch (NumberFormatException e) {
                continue;
            }
            // The first method whose arguments all convert is invoked, and no other is tried, even
            // if it throws.
            Object result = method.invoke(front, values);
            if (method.getReturnType() != void.class) out.println("  returned " + result);
            return;
        }
        // Reached when no method matches or every candidate failed to convert.
        out.println("  no public method " + name + " taking " + args + " on " + front.getClass().getName());
    }

    private void click(String text) {
        // Buttons of the latest dialog, if it is a showing alert dialog, take precedence over
        // views of the front activity with the same text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            for (int which : BUTTONS) {
                Button button = ((AlertDialog) dialog).getButton(which);
                if (button != null && text.contentEquals(button.getText())) {
                    out.flush();
                    button.performClick();
                    return;
                }
            }
        }
        // Otherwise the front window is searched for a TextView whose text equals the given text;
        // buttons count, as they extend TextView.
        View view = find(front.getWindow().getDecorView(), text);
        if (view == null) {
            out.println("  nothing shows " + text);
        } else {
            view.performClick();
        }
    }

    private static View find(View view, String text) {
        // Returns the first match in a depth-first search in child order, or null when there is
        // none.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void report() {
        // idle runs everything due now without moving the clock, so delayed tasks wait for a wait
        // command.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        for (; logs < items.size(); logs++) out.println("  log " + items.get(logs).tag + ": " + items.get(logs).msg);
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            // The toast's text is read from the shadow's private field text by reflection.
            out.println("  toast \"" + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text") + "\"");
        }
        List<Dialog> opened = ShadowDialog.getShownDialogs();
        for (; dialogs < opened.size(); dialogs++) {
            Dialog dialog = opened.get(dialogs);
            StringBuilder line = new StringBuilder("  dialog");
            if (dialog instanceof AlertDialog) {
                AlertDialog alert = (AlertDialog) dialog;
                // Only alert dialogs get a title, a message and the labels of their visible
                // buttons; other dialogs print just the word dialog.
                line.append(" \"").append(shadowOf(alert).getTitle()).append("\": \"").append(shadowOf(alert).getMessage()).append("\" buttons");
                for (int which : BUTTONS) {
                    Button button = alert.getButton(which);
                    if (button != null && button.getVisibility() == View.VISIBLE) line.append(" [").append(button.getText()).append("]");
                }
            }
            out.println(line);
        }
        Intent started;
        // getNextStartedActivity removes each intent it returns; each started activity is opened
        // as the new front and reported in turn, so chains of starts are followed.
        while ((started = shadowOf(front).getNextStartedActivity()) != null) {
            out.println("  started " + started.getComponent().getClassName() + " " + started.getExtras());
            try {
                open(started);
                report();
            } catch (ClassNotFoundException e) {
                out.println("  failed: " + e);
            }
        }
    }
}
