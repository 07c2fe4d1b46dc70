/*
 * Queues comment work for a background service: static helpers pack an action, arguments and a
 * reply Messenger into an Intent and start the service. onHandleIntent then dispatches on the
 * action to a handler that calls the comment API and sends either the result or an error response
 * back through that Messenger. The API provider is built in onCreate and reused across intents,
 * while a new AuthSession is read for every intent. Add passes a HashMap of fields; list passes an
 * Object array whose length selects the API overload.
 */
package com.melmeria.nmp.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;

import com.melmeria.nmp.auth.AuthSession;
import com.dalvolia.core.ApiException;
import com.dalvolia.core.BaseIntentService;

import java.util.HashMap;

public class CommentService extends BaseIntentService {


    private static final String ACTION_ADD = "com.melmeria.nmp.comment.ADD";
    private static final String ACTION_DELETE = "com.melmeria.nmp.comment.DELETE";
    private static final String ACTION_LIST = "com.melmeria.nmp.comment.LIST";
    public static final String NMP_COMMENT = "com.melmeria.nmp.messenger.COMMENT";
    public static final String PARAMS = "com.melmeria.nmp.comment.PARAMS";
    public static final String COMMENT_MODEL = "com.melmeria.nmp.comment.commentModel";
    private AuthSession userSession;
    private CommentApiProvider addComment;

    public CommentService() {
        super("CommentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (addComment == null)
            addComment = new CommentApiProvider(CommentService.class);
    }

    /**
     * The params map travels as a Serializable extra under PARAMS and is read back by handleAdd.
     */
    public static void addComment(Context context, String commentModel, HashMap<String, Object> params,
                                  Messenger messenger) {
        Intent i = new Intent(context, CommentService.class);
        i.setAction(ACTION_ADD);
        i.putExtra(COMMENT_MODEL, commentModel);
        i.putExtra(PARAMS, params);
        i.putExtra(NMP_COMMENT, messenger);
        context.startService(i);
    }

    public static void listComments(Context context, String target, int page, int pageSize, Messenger messenger,
                                    int commentModel) {
        Intent i = new Intent(context, CommentService.class);
        i.setAction(ACTION_LIST);
        // Order matters: handleList reads target, page, pageSize and commentModel by index, and
        // the four-element length selects the four-argument API call.
        i.putExtra(PARAMS, new Object[] {
                target, page, pageSize, commentModel
        });

        i.putExtra(NMP_COMMENT, messenger);
        context.startService(i);
    }

    public static void listCommentsPage(Context context, String target, int page, Messenger messenger,
                                        int commentModel) {
        Intent i = new Intent(context, CommentService.class);
        i.setAction(ACTION_LIST);
        // Three elements, so handleList takes the three-argument call with commentModel in slot 2;
        // e.g. target "t", page 2, model 1 gives {"t", 2, 1} and listComments("t", 2, 1).
        i.putExtra(PARAMS, new Object[] {
                target, page, commentModel
        });
        i.putExtra(NMP_COMMENT, messenger);
        context.startService(i);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Rebuilt for each intent so the token sent reflects a login or logout that happened
        // between requests.
        userSession = new AuthSession(getApplicationContext());
        Bundle extras = intent.getExtras();
        // An action not listed here falls through and nothing is sent to the Messenger.
        switch (intent.getAction()) {
            case ACTION_LIST:
                handleList(extras);
                break;
            case ACTION_ADD:
                handleAdd(extras);
                break;
            case ACTION_DELETE:
                handleDelete(extras);
                break;
        }
    }

    private void handleAdd(Bundle extras) {
        String commentModel = extras.getString(COMMENT_MODEL);
        Messenger messenger = (Messenger) extras.get(NMP_COMMENT);
        try {
            HashMap<String, Object> params = (HashMap<String, Object>) extras.get(PARAMS);
            // On success or ApiException the caller receives one message through the same
            // Messenger.
            sendResponse(messenger, addComment.getApi().addComment(userSession.getToken(), commentModel, params));
        } catch (ApiException e) {
            sendResponse(messenger, toErrorResponse(e));
        }
    }

    private void handleDelete(Bundle extras) {
        Integer id = extras.getInt(PARAMS);
        Messenger messenger = (Messenger) extras.get(NMP_COMMENT);
        try {
            sendResponse(messenger, addComment.getApi().deleteComment(userSession.getToken(), id));
        } catch (ApiException e) {
            sendResponse(messenger, toErrorResponse(e));
        }
    }

    private void handleList(Bundle extras) {
        // The array built by listComments or listCommentsPage arrives as a Serializable; the
        // Integer casts rely on the ints having been autoboxed there.
        Object[] params = (Object[]) extras.getSerializable(PARAMS);
        Messenger messenger = (Messenger) extras.get(NMP_COMMENT);
        try {
            sendResponse(messenger, params.length == 4
                    ? addComment.getApi().listComments((String) params[0], (Integer) params[1], (Integer) params[2], (Integer) params[3])
                    : addComment.getApi().listComments((String) params[0], (Integer) params[1], (Integer) params[2]));

        } catch (ApiException e) {
            sendResponse(messenger, toErrorResponse(e));
        }
    }

}
