/*
 * Runs the app's activities under Robolectric as a phone driven from a terminal. main hands the
 * class to JUnitCore, whose test run() sets up the card, starts the first activity and then loops:
 * read a command, carry it out in act(), settle() the back stack, draw() and print() the screen.
 * Every method shares the back stack, a deque of Screen records with its top at the head. settle()
 * closes finishing activities and builds the ones the top activity asked for, so activities come
 * and go only between commands.
 */
package shell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

/**
 * The device shell: the phone that runs the app here. Its memory card is the folder named by -Dshell.card. It
 * starts the app's launcher activity (MAIN, or VIEW of the file named by -Dshell.open), creates each activity the app starts and hands its result back, prints the
 * screen as text after each action, and reads a person's actions from standard input:
 * tap ID|TEXT, tap X Y, type ID TEXT, menu ID|TITLE, key CODE, back, open PATH, share PATH, pick [MIME], shot [FILE.png], quit.
 * It knows nothing of the app: everything it shows comes from the manifest and the activities.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceShell {

    /**
     * Exits with 0 only when run() ended without a failure; each failure's stack trace goes to
     * standard error first.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(DeviceShell.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** An activity on the back stack, with the request it was started for. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity activity;
        /**
         * A negative code, as start() is given for the first screen and for open, share and pick,
         * means no result is handed back when the screen closes.
         */
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.activity = controller.get();
            this.requestCode = requestCode;
        }
    }

    /**
     * push and peek both work at the head, and iteration runs from the head down, so loops over
     * the stack see the top screen first.
     */
    private final ArrayDeque<Screen> stack = new ArrayDeque<>();
    /**
     * How many toasts print() has already reported; a count above it prints only the latest
     * toast's text, so two toasts from one action show as one line.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        String card = System.getProperty("shell.card");
        if (card != null) {
            // Made absolute so a relative folder is taken from the working directory.
            ShadowEnvironment.setExternalStorageDirectory(new File(card).getAbsoluteFile().toPath());
            ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        }
        String path = System.getProperty("shell.open");
        // Started with request code -1, so no result goes anywhere when the first activity
        // finishes.
        start(path == null ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER) : view(path), -1);
        // Settling before the first print lets the launched activity finish posted work and start
        // any activity it opens at once.
        settle();
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // An empty stack means the last activity has finished, which ends the shell just like quit
        // or the end of input.
        while (!stack.isEmpty()) {
            System.out.print("> ");
            System.out.flush();
            String line = in.readLine();
            if (line == null || line.trim().equals("quit")) {
                break;
            }
            // With a limit of 2 the rest of the line stays one argument: "type name John Smith"
            // gives "type" and "name John Smith".
            String[] words = line.trim().split("\\s+", 2);
            // A blank line trims to "", which splits to a single empty word.
            if (words[0].isEmpty()) {
                continue;
            }
            // what other threads posted meanwhile, such as a timer's closing of a dialog, comes first
            shadowOf(Looper.getMainLooper()).idle();
            // A failing command only prints its exception; the loop, settling and printing go on.
            try {
                act(words[0], words.length > 1 ? words[1] : "");
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            settle();
            draw();
            print();
        }
    }

    /** The phone draws the screen after each action, and a moment passes before the next one. */
    private void draw() {
        Screen top = stack.peek();
        if (top != null) {
            View decor = top.activity.getWindow().getDecorView();
            // createBitmap rejects a zero width or height, which a decor view that has not been
            // laid out yet can have, so each side is at least 1.
            decor.draw(new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                    Bitmap.Config.ARGB_8888)));
            // Moving the clock 100 ms runs delayed tasks that fall due; they may finish or start
            // activities, so the stack is settled again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
    }

    private void act(String command, String arg) throws Exception {
        switch (command) {
            case "tap":
                // matches() needs the whole argument to be two unsigned integers with one space,
                // so "tap 120 300" touches that point and anything else is looked up by id name or
                // text.
                if (arg.matches("\\d+ \\d+")) {
                    String[] point = arg.split(" ");
                    touch(Float.parseFloat(point[0]), Float.parseFloat(point[1]));
                } else {
                    tap(find(arg));
                }
                break;
            case "type": {
                // The text after the id may hold spaces; with none the field is emptied. A view
                // that is not a TextView fails the cast, which run() prints.
                String[] parts = arg.split("\\s+", 2);
                ((TextView) find(parts[0])).setText(parts.length > 1 ? parts[1] : "");
                break;
            }
            case "menu":
                menu(arg);
                break;
            case "key":
                // Digits are taken as a raw key code; a name gets the KEYCODE_ prefix in upper
                // case, so "key enter" looks up "KEYCODE_ENTER".
                key(arg.matches("\\d+") ? Integer.parseInt(arg) : KeyEvent.keyCodeFromString("KEYCODE_" + arg.toUpperCase()));
                break;
            case "back":
                key(KeyEvent.KEYCODE_BACK);
                break;
            case "open":
                start(view(arg), -1);
                break;
            case "share":
                start(share(arg), -1);
                break;
            case "pick":
                start(new Intent(Intent.ACTION_GET_CONTENT).setType(arg.isEmpty() ? "*/*" : arg).setComponent(launcher()), -1);
                break;
            case "shot":
                // A bare name is written relative to the working directory.
                shot(arg.isEmpty() ? "screen.png" : arg);
                break;
            default:
                System.out.println("! commands: tap ID|TEXT, tap X Y, type ID TEXT, menu ID|TITLE, key CODE, back, open PATH, share PATH, pick [MIME], shot [FILE.png], quit");
        }
    }

    /** VIEW of a file, addressed to the app's launcher activity. */
    private Intent view(String path) {
        // The absolute path makes the file Uri carry the full path.
        return new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(path).getAbsoluteFile())).setComponent(launcher());
    }

    /** VIEW of a file that another app shares by a content Uri (as a mail app hands on an attachment). */
    private Intent share(String path) {
        final File file = new File(path).getAbsoluteFile();
        // Uri.encode escapes characters such as spaces in the name. The supplier opens the file
        // each time the Uri is opened, so a missing file shows up only then, as an
        // IllegalStateException.
        Uri uri = share(Uri.parse("content://shell/" + Uri.encode(file.getName())), file.getName(), () -> {
            try {
                return new FileInputStream(file);
            } catch (java.io.FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return new Intent(Intent.ACTION_VIEW, uri).setComponent(launcher());
    }

    /** Another app shares the content by the content Uri: the resolver opens it, and its cursor gives the name. */
    public static Uri share(Uri uri, final String name, Supplier<InputStream> content) {
        // Opening an input stream on this Uri through the app's content resolver now yields the
        // supplier's stream.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, content);
        // A query on the Uri gets this cursor: moveToFirst succeeds and every column reads as the
        // name, so a lookup of the display name sees the file's name.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return name;
            }

            @Override
            public void close() {
            }
        });
        return uri;
    }

    /**
     * Resolves MAIN/LAUNCHER within the app's own package, so open, share and pick always reach
     * the app's entry activity by explicit component.
     */
    private ComponentName launcher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    // ---- the back stack

    /** Creates the activity the intent names, over the current one; prints the request when there is none. */
    private void start(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        // An implicit intent is resolved through the package manager; a null ResolveInfo means
        // nothing handles it and component stays null.
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            component = info == null ? null : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> type = null;
        try {
            // Loading fails for a component of another app, which is then only printed as a
            // request.
            type = component == null ? null : Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // no such activity here: the request is printed below
        }
        // Setting the component makes the built activity's intent, and the printed description,
        // name the class that handles it.
        if (component != null) {
            intent.setComponent(component);
        }
        // Printed before the check below, so a request to another app, such as a SEND, shows its
        // intent followed by a "no activity" line.
        System.out.println("* start " + describe(intent) + (requestCode >= 0 ? " for result " + requestCode : ""));
        if (type == null) {
            System.out.println("* no activity " + (component == null ? "handles this" : component.getClassName() + " here"));
            return;
        }
        // The steps follow a device's order: the activity below pauses, the new one is created and
        // resumed, and only then is the one below stopped.
        Screen below = stack.peek();
        if (below != null) {
            below.controller.pause();
        }
        try {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            // Only the shell's own pick has a negative code with GET_CONTENT; the calling package
            // lets the activity see it was started by another app for a result.
            if (requestCode < 0 && Intent.ACTION_GET_CONTENT.equals(intent.getAction())) {
                // pick: another app asks for a document, for its result
                shadowOf(controller.get()).setCallingPackage("shell.caller");
            }
            // setup() takes the activity through creation to resumed and visible before it is
            // pushed, so a failure there leaves the stack as it was.
            stack.push(new Screen(controller.setup(), requestCode));
            if (below != null) {
                below.controller.stop();
            }
        } catch (RuntimeException e) {
            System.out.println("! " + type.getName() + " failed to start: " + e);
            // The activity below was paused but never stopped, so resuming it brings it back.
            if (below != null) {
                below.controller.resume();
            }
        }
    }

    /** Closes a finished activity and hands its result to the one below. */
    private void close(Screen screen) {
        // Taken before the removal: only when the top screen closes does the one below restart and
        // get the result; a finishing screen lower down is just dropped.
        boolean top = stack.peek() == screen;
        stack.remove(screen);
        screen.controller.pause();
        // The code and data are whatever the activity passed to setResult before finishing.
        int code = shadowOf(screen.activity).getResultCode();
        Intent data = shadowOf(screen.activity).getResultIntent();
        System.out.println("* " + screen.activity.getClass().getName() + " finished, result " + code
                + (data == null ? "" : " " + describe(data)));
        Screen below = stack.peek();
        if (top && below != null) {
            // The screen below was stopped when this one started over it, so it restarts, gets
            // onActivityResult for a request code of 0 or more, and then resumes, in the order a
            // device uses.
            below.controller.restart();
            if (screen.requestCode >= 0) {
                shadowOf(below.activity).callOnActivityResult(screen.requestCode, code, data);
            }
            below.controller.resume();
        }
        // The closed activity is stopped and destroyed after the one below has resumed.
        screen.controller.stop().destroy();
    }

    /** Runs the main looper, then follows finished activities and started ones until nothing is left to do. */
    private void settle() {
        // At most 100 rounds, so activities that keep finishing or starting each other cannot keep
        // the shell from reading the next command.
        for (int round = 0; round < 100; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Screen finished = null;
            // Each match overwrites the last and iteration starts at the top, so the lowest
            // finishing screen is closed first; one screen closes per round, with the looper idled
            // in between.
            for (Screen screen : stack) {
                if (screen.activity.isFinishing()) {
                    finished = screen;
                }
            }
            if (finished != null) {
                close(finished);
                continue;
            }
            Screen top = stack.peek();
            List<IntentForResult> started = new ArrayList<>();
            // Drains every start the top activity asked for, plain starts included, since start()
            // treats a request code of -1 as no result wanted.
            for (IntentForResult next; top != null && (next = shadowOf(top.activity).getNextStartedActivityForResult()) != null; ) {
                started.add(next);
            }
            if (started.isEmpty()) {
                return;
            }
            // The drained starts are created in reverse order, so the one drained first ends up on
            // top of the stack.
            Collections.reverse(started);
            for (IntentForResult next : started) {
                start(next.intent, next.requestCode);
            }
        }
    }

    // ---- what is on the screen

    /** The dialog shown last of those still showing. */
    private Dialog dialog() {
        // The list keeps dismissed dialogs too, so it is walked from the most recently shown one
        // back until one is still showing.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private void print() {
        int shown = ShadowToast.shownToastCount();
        if (shown > toasts) {
            System.out.println("* toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
            toasts = shown;
        }
        Screen top = stack.peek();
        if (top == null) {
            System.out.println("* the app has closed");
            return;
        }
        Activity activity = top.activity;
        System.out.println("== " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
        printViews(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("  -- dialog");
            printViews(dialog.getWindow().getDecorView(), "    ");
        }
        // The options menu is rebuilt through the activity's own callbacks on each print, and only
        // visible items are listed, by id name and title.
        Menu menu = optionsMenu(activity);
        StringBuilder items = new StringBuilder();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                items.append(items.length() == 0 ? "" : ", ").append(idName(item.getItemId())).append(" \"").append(item.getTitle()).append('"');
            }
        }
        if (items.length() > 0) {
            System.out.println("  -- menu: " + items);
        }
    }

    private void printViews(View view, String indent) {
        // A view that is not shown is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        // Ids from the android package are left out, so framework containers appear only when they
        // hold text.
        boolean own = view.getId() != View.NO_ID && view.getResources() != null && isAppId(view.getId());
        // A list or an edit field is listed even without text, so an empty field can still be
        // found and typed into.
        if ((text != null && text.length() > 0) || own || view instanceof AdapterView || view instanceof EditText) {
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                line.append(" #").append(idName(view.getId()));
            }
            if (text != null && text.length() > 0) {
                line.append(" \"").append(text).append('"');
            }
            if (view instanceof AdapterView) {
                line.append(" (").append(((AdapterView<?>) view).getCount()).append(" items)");
            }
            if (view instanceof Checkable && ((Checkable) view).isChecked()) {
                line.append(" [checked]");
            }
            if (!view.isEnabled()) {
                line.append(" [disabled]");
            }
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children keep the parent's indent, so the views print as a flat list in
                // depth-first order.
                printViews(group.getChildAt(i), indent);
            }
        }
    }

    private static boolean isAppId(int id) {
        try {
            // An id the resources do not know throws, and then counts as not the app's.
            return !"android".equals(RuntimeEnvironment.getApplication().getResources().getResourcePackageName(id));
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String idName(int id) {
        // A resource id has a nonzero top byte, its package; an id without one, such as 5 from
        // code, is printed as the number "5", which find() also matches.
        if (id >>> 24 == 0) {
            return String.valueOf(id);
        }
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return String.valueOf(id);
        }
    }

    private static Menu optionsMenu(Activity activity) {
        // The PopupMenu only supplies an empty Menu to fill; it is never shown.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        // The menu exists only when onCreatePanelMenu and then onPreparePanel both return true, as
        // for a device's options panel.
        if (!activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
                || !activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
            return null;
        }
        return menu;
    }

    // ---- a person's actions

    /** The shown view with this id name or text, in the open dialog first. */
    private View find(String what) {
        Dialog dialog = dialog();
        // The open dialog is searched first, so a dialog button wins over a view of the same name
        // behind it.
        View found = dialog == null ? null : find(dialog.getWindow().getDecorView(), what);
        if (found == null && !stack.isEmpty()) {
            found = find(stack.peek().activity.getWindow().getDecorView(), what);
        }
        if (found == null) {
            throw new IllegalArgumentException("nothing shown is " + what);
        }
        return found;
    }

    private View find(View view, String what) {
        if (!view.isShown()) {
            return null;
        }
        // A view matches on its id's entry name exactly or on its text ignoring case; the first
        // match in depth-first order wins, so a parent beats its children.
        if ((view.getId() != View.NO_ID && idName(view.getId()).equals(what))
                || (view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(what))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), what);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A row of a list is tapped as an item of the list; anything else through its clickable view. */
    private void tap(View view) {
        // Walks up from the view: the first one that sits in an AdapterView is clicked as that
        // list's item, else the first clickable one; the loop stops below the window root.
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable()) {
                v.performClick();
                return;
            }
        }
        // Nothing up the chain was a list row or clickable, so the found view itself gets the
        // click.
        view.performClick();
    }

    /** A finger touches the screen at x, y and lifts, and the phone waits to tell it from a double tap. */
    private void touch(float x, float y) {
        Activity activity = stack.peek().activity;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event's time is 50 ms after the down event, though the clock itself is not moved
        // between them.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling past the double-tap timeout lets a gesture detector confirm a single tap before
        // the next command.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
    }

    private void menu(String what) {
        Activity activity = stack.peek().activity;
        Menu menu = optionsMenu(activity);
        for (int i = 0; menu != null && i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Matched by id name or by title ignoring case; the first match is selected through
            // the same call a device's options menu makes.
            if (idName(item.getItemId()).equals(what) || String.valueOf(item.getTitle()).equalsIgnoreCase(what)) {
                activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                return;
            }
        }
        throw new IllegalArgumentException("no menu item " + what);
    }

    private void key(int code) {
        Dialog dialog = dialog();
        // A down and an up event are sent, to the showing dialog when there is one, else to the
        // top activity.
        for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
            KeyEvent event = new KeyEvent(action, code);
            if (dialog != null) {
                dialog.dispatchKeyEvent(event);
            } else {
                stack.peek().activity.dispatchKeyEvent(event);
            }
        }
    }

    /** Saves the screen, with the open dialog over it, as a PNG. */
    private void shot(String file) throws Exception {
        View decor = stack.peek().activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            // Dims the activity underneath before the dialog is drawn over it.
            canvas.drawColor(0x99000000);
            // Centres the dialog: a 1080-pixel-wide screen and a 900-pixel-wide dialog give a
            // shift of 90 pixels.
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // The stream is closed even when compressing fails; a relative name is taken from the
        // working directory.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("* saved " + new File(file).getAbsolutePath());
    }

    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder();
        if (intent.getAction() != null) {
            // Drops the platform prefix, so "android.intent.action.VIEW" prints as "VIEW".
            text.append(intent.getAction().replace("android.intent.action.", "")).append(' ');
        }
        if (intent.getComponent() != null) {
            text.append(intent.getComponent().getClassName()).append(' ');
        }
        if (intent.getData() != null) {
            text.append(intent.getData()).append(' ');
        }
        if (intent.getType() != null) {
            text.append(intent.getType()).append(' ');
        }
        if (intent.getExtras() != null) {
            text.append('{');
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                // Arrays print element by element instead of by identity.
                text.append(key).append('=').append(value instanceof Object[] ? java.util.Arrays.toString((Object[]) value) : value).append(", ");
            }
            // Removes the trailing ", " only when at least one extra was written, so an empty
            // bundle prints as "{}".
            text.setLength(text.length() - (intent.getExtras().isEmpty() ? 0 : 2));
            text.append('}');
        }
        // trim() removes the space left after the last part.
        return text.toString().trim();
    }
}
