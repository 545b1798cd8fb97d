/*
 * Startup page view that shows prompts and notifications while the app boots. onInit must run
 * first: it reads display metrics and the notification service and prepares the progress builder
 * that DownloadProgressCallback reuses. showDialog keeps one MessageView at a time and gives each
 * the listener that starts the activity's init thread on dismiss; showUpdateDialog wires it to the
 * download and cancel listeners. notifyNewMessages posts a tappable notification that opens
 * MessageController with the messages.
 */
package com.tm.me.module.boot;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.base.BaseView;
import com.tm.me.module.common.center.MessageController;
import com.tm.me.module.common.center.VMessage;
import com.tm.me.widget.MessageView;

import java.io.Serializable;
import java.util.List;

public class UpdateFragment extends BaseView {

    /**
     * The single open prompt; package-visible so the click listeners and the runnable can dismiss
     * it.
     */
    MessageView dialog;
    NotificationManager notificationManager;
    /**
     * Shared with DownloadProgressCallback, which sets its title and progress and posts it under
     * id 606006.
     */
    NotificationCompat.Builder progressBuilder;
    private DisplayMetrics metrics;

    private void initNotification() {
        this.progressBuilder = new android.support.v4.app.NotificationCompat.Builder(getActivity());
        this.progressBuilder.setWhen(System.currentTimeMillis());
        this.progressBuilder.setContentIntent(PendingIntent.getActivity(getActivity(), 1, new Intent(), 0));
        this.progressBuilder.setPriority(0);
        this.progressBuilder.setOngoing(false);
        this.progressBuilder.setSmallIcon(R.drawable.notify_download);
    }

    /**
     * Null for both actions gives a message-only dialog; either one non-null adds the yes/no row,
     * and a null listener leaves that button without a handler.
     */
    public void showDialog(String title, String message,
                           View.OnClickListener okAction, View.OnClickListener cancelAction) {
        // Closes any previous prompt first so only one MessageView is shown.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        this.dialog = new MessageView(getActivity(), getActivity().getWindow().getDecorView());
        // 300 dp converted to pixels, e.g. density 2.0 gives 600 px; -2 is wrap-content height.
        this.dialog.setContentSize((int) (300.0F * this.metrics.density), -2);
        this.dialog.setClickAction(new DialogDismissRunnable(this));

        TextView titleView = this.dialog.getTitleView();
        ViewGroup parent = (ViewGroup) titleView.getParent();
        // Hides every sibling of the title view so the body holds only the message and, later, the
        // button row.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) != titleView) {
                parent.getChildAt(i).setVisibility(View.GONE);
            }
        }

        // The cast requires the title to sit in a LinearLayout; margins are dp scaled by density,
        // e.g. 15 dp at density 3.0 is 45 px.
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.topMargin = 0;
        layoutParams.leftMargin = ((int) (15.0F * this.metrics.density));
        layoutParams.rightMargin = ((int) (15.0F * this.metrics.density));
        layoutParams.bottomMargin = ((int) (40.0F * this.metrics.density));
        layoutParams.gravity = Gravity.LEFT;

        titleView.setGravity(Gravity.LEFT);
        titleView.setLayoutParams(layoutParams);

        if ((okAction != null) ||
                (cancelAction != null)) {
            View button = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_yes_no_row, null);

            ((Button) button.findViewById(R.id.yesBtn)).setOnClickListener(okAction);
            ((Button) button.findViewById(R.id.noBtn)).setOnClickListener(cancelAction);

            parent.addView(button);
        }
        // The title argument goes to the action text and the message into the title view, the one
        // view kept visible above.
        this.dialog.setActionText(title);
        this.dialog.setTitle(message);
        this.dialog.setOnDismissListener(new StartupDismissListener(this));
        this.dialog.show();
    }

    public void notifyNewMessages(List<VMessage> messages) {
        // A null or empty list posts nothing.
        if ((messages != null) && (messages.size() != 0)) {
            android.support.v4.app.NotificationCompat.Builder builder =
                    new android.support.v4.app.NotificationCompat.Builder(getActivity());
            Intent intent = new Intent(getActivity(), MessageController.class);
            Bundle bundle = new Bundle();
            // The cast requires the list implementation to be Serializable; the whole list travels
            // in the intent under key VMessage.
            bundle.putSerializable("VMessage", (Serializable) messages);
            intent.putExtras(bundle);

            builder.setWhen(System.currentTimeMillis());
            // Request code 2 keeps this PendingIntent apart from the progress one built with code
            // 1.
            builder.setContentIntent(PendingIntent.getActivity(getActivity(), 2, intent, 134217728));

            builder.setPriority(0);
            builder.setOngoing(false);
            builder.setSmallIcon(R.drawable.notify_message);
            builder.setContentTitle("您收到" + messages.size() + "条新消息");
            builder.setContentText("点击查看详情");
            builder.setAutoCancel(true);
            // Id 606001 differs from the download id 606006, so message and progress notifications
            // can coexist.
            this.notificationManager.notify(606001, builder.build());

        }
    }

    public void showUpdateDialog() {
        showDialog("提示", "检测到新版本，是否进行更新？",
                new UpdateClickListener(this),
                new CancelClickListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_startup;
    }

    @Override
    public void onDestrory() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        super.onDestrory();
    }

    @Override
    protected void onInit() {
        super.onInit();
        this.metrics = getActivity().getResources().getDisplayMetrics();
        this.notificationManager =
                ((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE));
        initNotification();
    }
}
