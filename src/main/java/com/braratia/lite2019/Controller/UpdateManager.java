package com.braratia.lite2019.Controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.braratia.lite2019.Model.CommonError;
import com.braratia.lite2019.Model.Version;
import com.braratia.lite2019.R;

import org.greenrobot.eventbus.EventBus;

/**
 * The new-version dialog of the version check, shown for the backend's "200" answer, which it gives
 * only for a version newer than the installed one; "update" opens the version's download page. A
 * forced version (is_force "1") cannot be put off: the dialog has no "later" and the screen closes
 * after the page opens.
 */
public class UpdateManager {
    private Context context;
    private Version version;
    private EventBus eventBus;

    /**
     * eventBus is the caller's own bus: a download page that cannot be opened is posted on it as a
     * CommonError (code 1, the version check), as AccessRequest posts its failures.
     */
    public UpdateManager(Context context, Version version, EventBus eventBus) {
        this.context = context;
        this.version = version;
        this.eventBus = eventBus;
    }

    public void show() {
        if (version == null || CommonUtil.isBlank(version.getVersion())) {
            return;
        }
        final boolean force = "1".equals(version.getIs_force());
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.update_title, version.getVersion()))
                .setMessage(version.getContent())
                .setCancelable(!force)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openDownloadPage(force);
                    }
                });
        if (!force) {
            builder.setNegativeButton(R.string.update_later, null);
        }
        builder.show();
    }

    private void openDownloadPage(boolean force) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            CommonError<Exception> error = new CommonError<>();
            error.setCode(1);
            error.setE(e);
            error.setUri(version.getUrl());
            eventBus.post(error);
        }
        if (force && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
