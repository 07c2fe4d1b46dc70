package testing;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.broadcast.ChatNoticeSender;
import com.melmeria.nmp.user.api2.LoginHelper;
import com.melmeria.nmp.user.bean.UserInfo2;

import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Account helpers for tests: a logged-in session as the login screens store it, typing, toasts, the store. */
public class Accounts {
    /** Logs in at the backend stand-in through the app's LoginHelper and stores the reply (and the IM login) as LoginActivity does. */
    public static UserInfo2 login(Context context, String mobile, String password) {
        UserInfo2 user = LoginHelper.login(context, mobile, password).blockingFirst();
        AuthPrefs prefs = new AuthPrefs(context);
        prefs.saveCredentials(user.getToken(), mobile, password);
        prefs.setAuthUser(user);
        ChatNoticeSender.sendChatNotice(context);
        return user;
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Taps the row that shows text: the nearest view up from the text that has a click listener. */
    public static void tap(View root, String text) {
        View v = Screens.find(root, text);
        if (v == null) throw new AssertionError("no view with text " + text + " in " + Screens.texts(root));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        try {   // ButterKnife's one-tap guard is reopened by a posted task, which an earlier test's looper may have dropped
            java.lang.reflect.Field open = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            open.setAccessible(true);
            open.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        v.performClick();
    }

    /** The texts of the latest toast (the app's toasts are custom views). */
    public static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : text(ShadowToast.getLatestToast().getView());
    }

    /** The texts under a view that is not on screen (a toast's), joined. */
    private static String text(View v) {
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText().toString();
        StringBuilder out = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.append(text(((android.view.ViewGroup) v).getChildAt(i))).append(' ');
            }
        }
        return out.toString();
    }

    /** The newest object of a store collection whose field equals value. */
    public static JsonObject last(StandIn standIn, String collection, String field, String value) {
        List<JsonObject> rows = standIn.backend.store.where(collection, o -> value == null || value.equals(o.get(field).getAsString()));
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }
}
