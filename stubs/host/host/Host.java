// The app's host here: drives the app under Robolectric (which stands in for the device) against the
// backend replacement in stubs/backend. AppHost (the start command) and the tests run the app through it.
package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braratia.lite2019.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

public final class Host {
    private static BackendServer backend;
    private static Runnable stop;

    private Host() {
    }

    /**
     * Starts the backend replacement on the port that the app's base_url setting names, once for each
     * Robolectric sandbox in turn: a sandbox of another graphics mode has its own classes, so the server
     * that holds the port (its stop is kept in the system properties, which all sandboxes share) is stopped
     * first and this one starts anew.
     */
    public static BackendServer backend() {
        Object running = System.getProperties().get("host.backend");
        if (backend == null || running != stop) {
            if (running instanceof Runnable) {
                ((Runnable) running).run();
            }
            String url = RuntimeEnvironment.getApplication().getString(R.string.base_url);
            backend = BackendServer.start(android.net.Uri.parse(url).getPort());
            stop = backend::stop;
            System.getProperties().put("host.backend", stop);
        }
        return backend;
    }

    /**
     * Each test is a new process of the app: the per-process state that outlives Robolectric's reset of the
     * application (the default event bus, FileProvider's cache of roots, ButterKnife's click gate) starts anew.
     */
    public static void newProcess() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, letting the network threads answer meanwhile. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /**
     * The intent of the next screen of this type that the app asks to start within the time (e.g. once a reply
     * opens it), passing over the others: implicit intents (e.g. permission requests) name no component. Null if none.
     */
    public static Intent next(Class<? extends Activity> type, long millis) {
        Intent[] found = {null};
        waitFor(() -> {
            for (Intent i; found[0] == null && (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        }, millis);
        return found[0];
    }

    /** The intent of the next screen of this type that the app asks to start within 10 s; it must come. */
    public static Intent next(Class<? extends Activity> type) {
        Intent found = next(type, 10000);
        if (found == null) {
            throw new AssertionError("not started: " + type.getSimpleName());
        }
        return found;
    }

    /** Creates, starts and resumes the next screen of this type that the app asks to start, as the system would. */
    public static <T extends Activity> T follow(Class<T> type) {
        return Robolectric.buildActivity(type, next(type)).setup().get();
    }

    /** Calls the backend: GET with the given headers (may be null), or POST the form's name/value pairs. "code body". */
    public static String http(String url, java.util.Map<String, String> headers, String... form) throws java.io.IOException {
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(url);
        if (headers != null) {
            headers.forEach(request::header);
        }
        okhttp3.FormBody.Builder body = new okhttp3.FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        if (form.length > 0) {
            request.post(body.build());
        }
        try (okhttp3.Response reply = new okhttp3.OkHttpClient().newCall(request.build()).execute()) {
            return reply.code() + " " + reply.body().string();
        }
    }

    /** Opens the app as the system would: SplashActivity with the given intent, then the MainActivity it starts. */
    public static com.braratia.lite2019.Activity.MainActivity start(Intent intent) {
        com.braratia.lite2019.Activity.SplashActivity splash = launch(com.braratia.lite2019.Activity.SplashActivity.class, intent);
        if (!waitFor(splash::isFinishing, 10000)) {
            throw new AssertionError("the splash screen did not pass on");
        }
        return follow(com.braratia.lite2019.Activity.MainActivity.class);
    }

    /** Opens the app from its launcher. */
    public static com.braratia.lite2019.Activity.MainActivity start() {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** A pull to refresh: the layout shows its spinner and tells its listener, as a drag past its distance does. */
    public static void pull(android.support.v4.widget.SwipeRefreshLayout layout) {
        try {
            java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            layout.setRefreshing(true);
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs in as a person would: the app's Login event opens the Me tab's login, the sign-in stand-in takes
     * the phone number, and its result goes back to the screen that asked. Returns when LoginInfo holds a token
     * other than the one stored before: a reply still in flight for an earlier user may store balances without one.
     */
    public static void login(Activity main, String phone) {
        String before = token();
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.braratia.lite2019.Model.Login());
        waitFor(() -> false, 50);
        Intent request = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        com.facebook.accountkit.ui.AccountKitActivity kit = launch(com.facebook.accountkit.ui.AccountKitActivity.class, request);
        ((TextView) kit.findViewById(android.R.id.edit)).setText(phone);
        kit.findViewById(android.R.id.button1).performClick();
        Shadows.shadowOf(main).receiveResult(request, Shadows.shadowOf(kit).getResultCode(), Shadows.shadowOf(kit).getResultIntent());
        if (!waitFor(() -> {
            String now = token();
            return now != null && !now.equals(before);
        }, 10000)) {
            throw new AssertionError("no login stored");
        }
    }

    private static String token() {
        com.braratia.lite2019.Model.Login stored = new com.google.gson.Gson().fromJson(prefs("LoginInfo"), com.braratia.lite2019.Model.Login.class);
        return stored == null ? null : stored.getToken();
    }

    /** What the app stored under a SharedPrefsStore name. */
    public static String prefs(String name) {
        return new com.braratia.lite2019.Controller.SharedPrefsStore(RuntimeEnvironment.getApplication(), name).getContent();
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = 720, h = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
