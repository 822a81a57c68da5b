/*
 * Builds and shows a one-time alert dialog for a message described by FLAPMessageData, and carries
 * out the message's action and reporting. The constructor prepares an optional image view. show
 * runs a forced action and then builds the dialog once. The button and cancel listeners route to
 * confirm, cancel or backCancel, which report through FLAPMessageReportService and notify the
 * delegate. An action either opens its string as a URI with a view intent or is passed to the
 * delegate, and the shown, visible and reported flags let callers query the message's state.
 */
package com.belrofen.flap.service.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.belrofen.flap.util.BitmapUtil;
import com.belrofen.flap.util.FLAPLog;
import com.belrofen.flap.util.FLAPUtil;

import java.io.IOException;

public class FLAPMessage {
    /**
     * Package-private, so code in the same package can read it directly; all text, style, action
     * and report URIs come from this object.
     */
    FLAPMessageData data;
    /**
     * Must be set through setMessageDelegate before a dialog button, back press or app-specific
     * action runs, since those paths call it without a null check.
     */
    private FLAPMessageDelegate messageDelegate;

    /**
     * Optional custom dialog content: the loaded image, replaced by a wrapper layout holding the
     * image and expiry text when the message expires.
     */
    View view = null;

    /**
     * _hasShown lets show build the dialog only once. _isVisible is true from dialog.show until a
     * button or cancel closes it. _hasReported records that a view, a click or a back cancel was
     * handled.
     */
    private boolean _hasShown = false;
    private boolean _isVisible = false;
    private boolean _hasReported = false;

    public FLAPMessage(FLAPMessageData messageData) {
        data = messageData;
        // Setup the view from data.
        switch(data.style) {
            case IMAGE:
                ImageView imageView = new ImageView(FLAPUtil.getRootActivity());

                // load bitmap from URL
                try {
                    // The bitmap is loaded during construction; on IOException view stays null and
                    // the dialog shows only the title and text.
                    imageView.setImageBitmap(BitmapUtil.loadBitmapFromURL(data.imageURI));
                    imageView.setPadding(0,0,0,0);
                    imageView.setAdjustViewBounds(true);
                    view = imageView;
                } catch (IOException e) {
                    // Do nothing, fall back to text.
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    public void setMessageDelegate(FLAPMessageDelegate messageDelegate){
        this.messageDelegate = messageDelegate;
    }

    public String getPlacement() {
        return data.placement;
    }

    public FLAPMessageActionType getActionType() {
        return data.actionType;
    }

    public String getAction() {
        return data.action;
    }


    public void show(final Activity activity) {

        // A forced action runs on every show call, even after the dialog has been shown; confirm
        // skips it later so it does not run twice on confirm.
        if(data.forceAction) {
            // immediately do any action associated with this message
            doAction(activity);
        }

        // show the message only once
        if(!_hasShown) {
            _hasShown = true;
            showStyled(activity, data.style);
        }
    }

    private void showStyled(final Activity activity, FLAPMessageStyle style) {

        // Nothing is shown for a null or finishing activity, yet _hasShown is already true, so
        // later show calls do not retry the dialog.
        if (activity == null || activity.isFinishing())
            return;
        final Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(data.titleString);
        builder.setMessage(data.textString);

        // A button is added only for a non-empty label; with neither label, back is the only way
        // to close the dialog, and it goes to backCancel.
        if (data.confirmString != null && data.confirmString.length() != 0) {
            builder.setPositiveButton(data.confirmString,
                    new OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            _isVisible = false;
                            confirm(activity);
                        }
                    });
        }

        if (data.cancelString != null && data.cancelString.length() != 0) {
            builder.setNegativeButton(data.cancelString,
                    new OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            _isVisible = false;
                            cancel(activity);
                        }
                    });

        }

        builder.setCancelable(true);
        builder.setOnCancelListener(new OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                _isVisible = false;
                backCancel(activity);
            }
        });


        // If this message expires, append the expiration time in a custom view
        if (data.expiresUnixTimestamp != 0) {
            LinearLayout wrapperLayout = new LinearLayout(activity);
            wrapperLayout.setPadding(0,0,0,0);
            wrapperLayout.setOrientation(LinearLayout.VERTICAL);

            // Set the layout params for the created layout
            LayoutParams lparams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, 1);
            lparams.setMargins(0, 0, 0, 0);
            wrapperLayout.setLayoutParams(lparams);

            // Add the existing view into the layout
            if (view != null) {
                view.setPadding(0,0,0,0);
                wrapperLayout.addView(view);
            }

            TextView expiresDate = new TextView(activity);
            expiresDate.setText(expiryDateString());
            expiresDate.setTextColor(Color.YELLOW);
            expiresDate.setGravity(Gravity.CENTER);

            // Expiry text is sized by width with divisor 23 and capped at 26.
            float textSize = 23;
            if(activity != null)
                textSize = getFontSize(activity, textSize, 26);

            expiresDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            expiresDate.setPadding(0, 0, 0, 0);
            wrapperLayout.addView(expiresDate);
            view = wrapperLayout;
        }

        // runOnUiThread runs this at once when already on the UI thread and otherwise posts it;
        // the builder and view are fully prepared before it runs.
        activity.runOnUiThread(new Runnable() {

            public void run() {
                AlertDialog dialog = builder.create();
                // Try removing margins to fix horizontal margins.
                if (view != null) {
                    dialog.setView(view, 0, 0, 0, 0);
                }
                dialog.show();
                // Set only after show succeeds; the three listeners reset it when the dialog
                // closes.
                _isVisible = true;
                TextView messageView = dialog.findViewById(android.R.id.message);

                if (messageView != null) {
                    // Body text uses the same width scaling as the expiry text but is capped at
                    // 20.
                    float textSize = 23;
                    if(activity != null )
                        textSize = FLAPMessage.getFontSize(activity, textSize, 20);
                    messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                    messageView.setPadding(0, 0, 0, 0);
                }
            }
        });
    }

    private String expiryDateString() {
        long nowUnixTimestamp = System.currentTimeMillis() / 1000L;
        // Whole seconds remaining, cast to int; negative once the timestamp has passed.
        int left = (int)(data.expiresUnixTimestamp - nowUnixTimestamp);

        StringBuilder expiresString = new StringBuilder();

        expiresString.append("Expires in ");
        // Example: 90000 s left gives days 1 and left 3600, then hours 1, producing "Expires in 1
        // day, 1 hour!".
        int days = left / (24*60*60);
        if(1 < days) {
            left = left - (days*24*60*60);
            expiresString.append(days);
            expiresString.append(" days, ");
        } else if (1 == days) {
            left = left - (days*24*60*60);
            expiresString.append(days);
            expiresString.append(" day, ");
        }

        int hours = left / (60*60);
        if (hours > 0) {
            left = left - (hours*60*60);
        }

        if(1 < hours) {
            expiresString.append(hours);
            expiresString.append(" hours!");
        }else if(1 == hours) {
            expiresString.append(hours);
            expiresString.append(" hour!");
        }else if(days <= 0) {
            // Reached when less than an hour and less than a day remain, for example 1800 s or a
            // past time; the fixed text replaces everything built so far.
            return "Expires soon!";
        }

        return expiresString.toString();
    }

    void cancel(final Activity activity) {
        // An explicit cancel counts as a view: it reports to viewURI before notifying the
        // delegate.
        reportView();
        this.messageDelegate.messageCancelled();
    }

    void backCancel(final Activity activity) {
        // A back cancel marks the message reported without sending any report.
        _hasReported = true;
        this.messageDelegate.messageCancelled();
    }

    void confirm(final Activity activity) {
        // A click is reported only for app-specific actions whose delegate does not report them
        // itself; browser actions send no click report here.
        if (this.data.actionType == FLAPMessageActionType.APP_SPECIFIC && !messageDelegate.handlesActionReporting()) {
            reportClick();
        }

        if(!data.forceAction) {
            // only distribute action if not forced since the action may have already been dispatched if forced
            doAction(activity);
        }

        this.messageDelegate.messageConfirmed();
    }

    void doAction (Activity activity) {
        // Both browser types open the URI the same way; APP_SPECIFIC goes to the delegate, and any
        // other type does nothing.
        switch (this.data.actionType) {
        case EXTERNAL_BROWSER:
        case INTERNAL_BROWSER:
            browserAction(activity);
            break;
        case APP_SPECIFIC:
            delegateAction();
            break;
        default:
            break;
        }
    }

    void browserAction(Activity activity) {
        // A null or empty action is ignored; otherwise the string is parsed as a URI for an
        // ACTION_VIEW intent started from the given activity.
        if (data.action == null || data.action.length() == 0) {
            return;
        }
        Uri uri = Uri.parse(data.action);
        Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(myIntent);
    }

    /*
     * Delegate to the app on custom action.
     */
    void delegateAction() {
        this.messageDelegate.handleAction(this.data.action);
    }

    /**
     * Report this message seen.
     */
    public void reportView () {
        _hasReported = true;
        // A new report service is created on each call, and _hasReported does not stop repeat
        // reports.
        FLAPMessageReportService reportService = new FLAPMessageReportService();
        reportService.reportAtURI(this.data.viewURI);
    }

    /**
     * Report this message clicked.
     */
    public void reportClick () {
        _hasReported = true;
        FLAPMessageReportService reportService = new FLAPMessageReportService();
        reportService.reportAtURI(this.data.clickURI);
    }

    public boolean hasReportedAction() {
        return _hasReported;
    }

    /**
     * Has this message been shown at least once
     */
    public boolean hasShown() {
        return _hasShown;
    }

    public boolean isVisible() {
        return _isVisible;
    }

    // Scales the font size to the screen width, capped at maxSize
    public static int getFontSize(Activity activity, float targetSizeDiv, int maxSize) {
        // Example: widthPixels 1080, scaledDensity 3 and divisor 23 give 1080/23 ≈ 46.96, then /3
        // ≈ 15.65, cast to 15, which is under the cap and returned.
        DisplayMetrics dMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dMetrics);

        float width = activity.getResources().getDisplayMetrics().widthPixels;

        int value = (int)((width/targetSizeDiv) / dMetrics.scaledDensity);

        FLAPLog.info(FLAPMessage.class, "GetFontSize: " + value + ", MAX: " + maxSize);
        if (value > maxSize) {
            value = maxSize;
        }
        return value;
    }
}
