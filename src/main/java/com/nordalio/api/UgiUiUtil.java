package com.nordalio.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Provides static helpers for common UI tasks that may be necessary in Ugi applications.
 * Note that these methods are not thread safe.  You should invoke the methods from the main thread only.
 */
@SuppressWarnings("deprecation")
public class UgiUiUtil {
    /**
     * This is a shared static delegate; setUiDelegate changes how every later alert in this class
     * is shown.
     */
    private static UiDelegate uiDelegate = new DefaultUiDelegate();

    public static UiDelegate getUiDelegate() {
        return uiDelegate;
    }

    public static void setUiDelegate(UiDelegate uiDelegate) {
        UgiUiUtil.uiDelegate = uiDelegate;
    }

    public interface UiDelegate {
        /**
         * Return the preferred color for your project.
         * @return a Color
         */
        public int getColor();

        /**
         * Return the preferred context for this delegate.
         * @return a context
         */
        public Context getContext();

        /**
         * Show a dialog.
         */
        public void showDialog(AlertDialog dialog);
    }

    public static class DefaultUiDelegate implements UiDelegate {
        @Override
        public int getColor() {
            return Color.parseColor("#446bcd");
        }

        @Override
        public Context getContext() {
            // The default context is whatever activity Ugi currently reports.
            return Ugi.getSingleton().getCurrentActivity();
        }

        @Override
        public void showDialog(AlertDialog dialog) {
            dialog.show();
        }
    }

    /**
     * getButton gives null for a button the dialog does not have, and that case is skipped.
     */
    private static void styleAlertButton(AlertDialog alert, int which) {
        Button button = alert.getButton(which);
        if (button != null) {
            button.setPadding(button.getPaddingLeft() + 10, button.getPaddingTop(), button.getPaddingRight() + 10, button.getPaddingBottom());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            button.setBackgroundColor(Color.TRANSPARENT);
            // setAllCaps exists only from API 14.
            if (Build.VERSION.SDK_INT >= 14) {
                button.setAllCaps(false);
            }
        }
    }

    /**
     * Buttons are styled only after the delegate shows the dialog, because an AlertDialog has no
     * button views until it is shown. If a delegate does not show it, getButton returns null and
     * styling is skipped.
     */
    private static AlertDialog showAndStyleAlert(AlertDialog.Builder builder) {
        AlertDialog alert = builder.create();
        uiDelegate.showDialog(alert);
        styleAlertButton(alert, AlertDialog.BUTTON_POSITIVE);
        styleAlertButton(alert, AlertDialog.BUTTON_NEGATIVE);
        styleAlertButton(alert, AlertDialog.BUTTON_NEUTRAL);
        return alert;
    }

    /**
     * Hide's a previously shown UI.  I.e. will dismiss the dialog that was previously shown.
     * @param ui
     */
    public static void hideUI(Object ui) {
        ((AlertDialog)ui).dismiss();
    }

    /**
     * Update the message in the UI.
     * @param ui
     * @param message
     */
    public static void updateAlert(Object ui, String message) {
        ((AlertDialog)ui).setMessage(message);
    }

    /**
     * Show an alert with up to three buttons.  Pass null for title, okText, neutralText, or cancelText for no button.
     * @param context the context under which to show the UI
     * @param title may be null
     * @param message the message to display
     * @param okText the text for the OK button.  may be null for no button, pass "" for default
     * @param completion1 runnable to run when the okText button is clicked.  may be null
     * @param neutralText the text for the neutral button.  may be null.
     * @param completion2 runnable to run when the neutralText button is clicked.  may be null
     * @param cancelText the text for the cancel button.  may be null
     * @param completion3 runnable to run when the cancelText button is clicked.  may be null
     * @return an object that can be passed to UgiUiUtil.hideUI to hide the UI.
     */
    public static Object showOkNeutralCancel(final Context context, String title, String message, String okText, String neutralText, String cancelText, final Runnable completion1, final Runnable completion2, final Runnable completion3) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message);
        // null means no OK button; "" selects the default label "ok".
        if (okText != null) {
            if (okText.equals("")) {
                okText = "ok";
            }
            builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (completion1 != null) {
                                completion1.run();
                            }
                        }
                    });
        }
        if (neutralText != null) {
            builder.setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (completion2 != null) {
                        completion2.run();
                    }
                }
            });
        }
        if (cancelText != null) {
            if (cancelText.equals("")) {
                cancelText = "cancel";
            }
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (completion3 != null) {
                        completion3.run();
                    }
                }
            });
            // Back or outside-touch cancel runs the same completion as the cancel button. This is
            // wired only when there is a cancel button.
            if (completion3 != null) {
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        completion3.run();
                    }
                });
            }
        } else {
            // Without a cancel button the dialog cannot be dismissed by back or outside touch. If
            // all three button texts are null, it can be closed only with hideUI.
            builder.setCancelable(false);
        }
        return showAndStyleAlert(builder);
    }

    /**
     * Show an alert with optional ok and cancel buttons.  Pass null for title, okText or cancelText for no button.
     * @param context the context under which to show the UI
     * @param title may be null
     * @param message the message to display
     * @param okText the text for the ok button.  may be null for no button, pass "" for default
     * @param cancelText the text for the cancel button.  may be null
     * @param completion1 runnable to run when the okText button is clicked.  may be null
     * @param completion2 runnable to run when the cancelText button is clicked.  may be null
     * @return an object that can be passed to UgiUiUtil.hideUI to hide the UI.
     */
    public static Object showOkCancel(Context context, String title, String message, String okText, String cancelText, final Runnable completion1, Runnable completion2) {
        // There is never a neutral button here; completion2 is tied to the cancel button.
        return showOkNeutralCancel(context, title, message, okText, null, cancelText, completion1, null, completion2);
    }

    /**
     * Show an alert with an optional ok button.
     * @param context the context under which to show the UI
     * @param title may be null
     * @param message the message to display
     * @param okText the text for the ok button.  may be null for no button, pass "" for default.
     * @param completion runnable to run when the okText button is clicked.  may be null
     * @return an object that can be passed to UgiUiUtil.hideUI to hide the UI.
     */
    public static Object showOk(Context context, String title, String message, String okText, Runnable completion) {
        // There is never a cancel button here, so the alert cannot be cancelled and closes only
        // through its OK button or hideUI.
        return showOkCancel(context, title, message, okText, null, completion, null);
    }

    /**
     * Show an alert with an ok button titled "ok".
     * @param context the context under which to show the UI
     * @param title may be null
     * @param message the message to display
     * @return an object that can be passed to UgiUiUtil.hideUI to hide the UI.
     */
    public static Object showOk(Context context, String title, String message) {
        return showOk(context, title, message, "", null);
    }

    private static class ShowChoicesIndex {
        int index;
    }

    /**
     * The type of completion expected by showChoices.confirmationCompletion.
     */
    public interface ShowChoicesConfirmationCompletion {
        void exec(int index, String choice, Runnable ok);
    }

    /**
     * The type of completion expected by showChoices.completion.
     */
    public interface ShowChoicesCompletion {
        void exec(int index, String choice);
    }

    public static Object showChoices(final Context context, final String[] choices, int selectedIndex, String title, String okTitle, boolean okAndCancel, final ShowChoicesCompletion completion, final ShowChoicesConfirmationCompletion confirmationCompletion, final Runnable cancelCompletion) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
        // Anonymous listeners can capture only final locals, so the current selection lives in a
        // mutable holder that the row and OK listeners share.
        final ShowChoicesIndex showChoicesIndex = new ShowChoicesIndex();
        // -1 starts the dialog with no row selected.
        showChoicesIndex.index = selectedIndex;
        builder.setSingleChoiceItems(choices, selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showChoicesIndex.index = which;
            }
        });
        if (okTitle != null) {
            if (okTitle.equals("")) {
                okTitle = "ok";
            }
            builder.setPositiveButton(okTitle, null);
        }
        if (okAndCancel) {
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (cancelCompletion != null) {
                        cancelCompletion.run();
                    }
                }
            });
            // Back or outside-touch cancel runs the same completion as the cancel button.
            if (cancelCompletion != null) {
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelCompletion.run();
                    }
                });
            }
        } else {
            // Without a cancel button, the only way out is a valid OK selection, or hideUI.
            builder.setCancelable(false);
        }
        final AlertDialog dialog = showAndStyleAlert(builder);
        // the OK listener is set here so the dialog is not dismissed while nothing is selected
        Button OKButtton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (OKButtton != null) OKButtton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means nothing is selected yet, which happens when -1 was passed as
                // selectedIndex and the user has not tapped a row. The choices dialog stays open
                // behind the extra alert.
                if (showChoicesIndex.index == -1) {
                    showOk(context, null, "You must make a selection");
                } else if (confirmationCompletion != null) {
                    // Dismissal and completion happen only if the confirmation calls the supplied
                    // runnable, and it may call it later. If it never calls it, the dialog stays
                    // open. The runnable reads the index when it runs, so a selection changed in
                    // between is the one reported.
                    confirmationCompletion.exec(showChoicesIndex.index, choices[showChoicesIndex.index], new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            if (completion != null) {
                                completion.exec(showChoicesIndex.index, choices[showChoicesIndex.index]);
                            }
                        }
                    });
                } else {
                    dialog.dismiss();
                    if (completion != null) {
                        completion.exec(showChoicesIndex.index, choices[showChoicesIndex.index]);
                    }
                }
            }
        });
        return dialog;
    }

    /**
     * Show an alert with a list of choices to select only one.  The user must select one and then they
     * press the "OK" button.
     * The completion is called when they press the "OK" button.
     * The cancelCompletion is called when they press the "Cancel" button.
     * @param context the context under which to show the UI
     * @param title the title for the alert
     * @param okText the text for the OK button
     * @param message not displayed
     * @param choices an array of choices
     * @param selectedIndex the selected item, pass -1 for no item selected
     * @param completion run when the user presses the "OK" button, the index of the selection choice and the choice text are passed to it
     * @param cancelCompletion runnable to run when the user presses the "Cancel" button
     * @return an object that can be passed to UgiUiUtil.hideUI to hide the UI.
     */
    public static Object showChoices(final Context context, String title, String okText, String message, final String choices[], int selectedIndex, final ShowChoicesCompletion completion, Runnable cancelCompletion) {
        // message is ignored, and this form always shows a cancel button.
        return showChoices(context, choices, selectedIndex, title, okText, true, completion, null, cancelCompletion);
    }

    /**
     * used in call to showMenu
     */
    public static class MenuTitleAndHandler {
        String title;
        Runnable handler;

        /**
         * construct the title/handler pair used in calls to showMenu
         * @param title the title of the handler
         * @param handler the runnable to call when the title is selected
         */
        public MenuTitleAndHandler(String title, Runnable handler) {
            this.title = title;
            this.handler = handler;
        }
    }

    /**
     * Show a menu with a list of options.
     * The cancel button is titled "cancel".
     * The cancelCompletion parameter may be null.
     * @param context the context under which to run the ui
     * @param title the title of the menu, may be null
     * @param cancelCompletion the completion to run on cancel, may be null
     * @param items an array of MenuTitleAndHandler pairs
     * @return an object that can be passed to UgiUiUtil.hideUI to hide the UI.
     */
    public static Object showMenu(final Context context, String title, final Runnable cancelCompletion, final MenuTitleAndHandler ... items) {
        // Titles are copied in the same order as items, so the clicked row index maps straight
        // back to its item.
        String[] titles = new String[items.length];
        for (int i=0; i<items.length; i++) {
            MenuTitleAndHandler item = items[i];
            titles[i] = item.title;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Selecting a row dismisses the list dialog, then runs that item's
                        // handler. The handler is called without a null check.
                        items[which].handler.run();
                    }
                });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (cancelCompletion != null) {
                    cancelCompletion.run();
                }
            }
        });
        // Back or outside-touch cancel runs the same completion as the cancel button.
        if (cancelCompletion != null) {
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelCompletion.run();
                }
            });
        }
        return showAndStyleAlert(builder);
    }

    /**
     * Show a toast that disappears after a certain amount of time.
     * The title and the message are optional.  If the title is null then no title is shown.  If the message is null then no message is shown.
     * @param context the context under which to run the ui
     * @param title the title to display in the toast
     * @param message the verbose description to display in the toast
     * @param seconds the number of seconds to show the toast
     */
    public static void showToast(Context context, String title, String message, double seconds) {
        // The alert cannot be cancelled by back or outside touch, so it stays up until the timer
        // dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false);
        final AlertDialog alert = showAndStyleAlert(builder);
        // The duration is truncated to whole milliseconds: 1.5 seconds gives 1500 ms, and 0.0004
        // seconds gives 0.
        Util.runOnMainThreadDelayed((int) (seconds * 1000), new Runnable() {
            @Override
            public void run() {
                alert.dismiss();
            }
        });
    }

    /**
     * Show a toast that disappears after two seconds.
     * The title and the message are optional.  If the title is null then no title is shown.  If the message is null then no message is shown.
     * @param context the context under which to run the ui
     * @param title the title to display in the toast
     * @param message the verbose description to display in the toast
     */
    public static void showToast(Context context, String title, String message) {
        showToast(context, title, message, 2);
    }

    /**
    * The type of completion expected by showTextInput.completion.
    */
    public interface ShowTextInputCompletion {
        void exec(String value);
    }

    /**
     * The type of completion expected by showTextInput.shouldEnableForTextCompletion.
     */
    public interface ShowTextInputShouldEnableForTextCompletion {
        boolean exec(String value);
    }

    /**
     * Default text input type: plain text with auto-correction.
     */
    public static final int DEFAULT_INPUT_TYPE = InputType.TYPE_CLASS_TEXT |
            InputType.TYPE_TEXT_FLAG_AUTO_CORRECT;

    /**
     * Show a text input dialog with Ok, cancel buttons.
     * @param context the context under which to run the ui
     * @param title the title to display for the dialog, optional
     * @param message the verbose description to display for the dialog
     * @param okText the text for the ok button, pass "" for default
     * @param value the value to initially display in the text input
     * @param inputType the input type of the text field
     * @param actionCompletion runnable to run for when okText button is pressed
     * @param cancelCompletion runnable to run when the dialog is cancelled.  may be null.
     * @param shouldEnableForTextCompletion runnable to run to determine the whether or not the OK button should be enabled based on the current input.  may be null.
     * @return an object that can be passed to UgiUiUtil.hideUI to hide the UI.
     */
    public static Object showTextInput(Context context, String title, String message, String okText, String value, int inputType, final ShowTextInputCompletion actionCompletion, final Runnable cancelCompletion, final ShowTextInputShouldEnableForTextCompletion shouldEnableForTextCompletion) {
        final EditText edittext= new EditText(context);
        edittext.setInputType(inputType);
        edittext.setText(value);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(edittext);
        // okText must not be null here, unlike in the other alerts; "" selects "ok".
        if (okText.equals("")) {
            okText = "ok";
        }
        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Unlike the cancel completion, actionCompletion is called without a null check,
                // so it is required.
                actionCompletion.exec(edittext.getText().toString());
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (cancelCompletion != null) {
                    cancelCompletion.run();
                }
            }
        });
        if (cancelCompletion != null) {
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelCompletion.run();
                }
            });
        }
        final AlertDialog alertDialog = showAndStyleAlert(builder);
        // The enable check runs only after the text changes. The initial value is not evaluated,
        // so the OK button starts enabled.
        if (shouldEnableForTextCompletion != null) {
            edittext.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    boolean shouldEnableForText = shouldEnableForTextCompletion.exec(s.toString());
                    // The dialog has already been shown, so the positive button exists here.
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(shouldEnableForText);
                }
            });
        }
        return alertDialog;
    }

    /**
     * This holds the single current waiting UI, or null when none is shown.
     */
    private static Object waitingAlert;  // can be either a ProgressDialog or the AlertDialog object

    /**
     * Show a UI asking the user to wait.
     * @param context the context under which to run the ui
     * @param message the text to display for the dialog, "..." is automatically appended
     * @param cancelCompletion if not null then beneath the message, there is a cancel button with the text "cancel" that causes the dialog to be hidden and the cancelCompletion to be run.
     */
    public static void showWaiting(Context context, String message, final Runnable cancelCompletion) {
        // Only one waiting UI exists at a time; a previous one is dismissed before a new one is
        // shown.
        hideWaiting();
        // A ProgressDialog is used only for an Activity context and is shown directly, not through
        // the UiDelegate. Any other context gets a plain alert that goes through the delegate.
        if (context instanceof Activity) {
            ProgressDialog pd = new ProgressDialog(context);
            waitingAlert = pd;
            pd.setMessage(message + "...");
            pd.setIndeterminate(true);
            if (cancelCompletion != null) {
                pd.setButton(AlertDialog.BUTTON_NEGATIVE, "cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The waiting slot is cleared before the cancel completion runs, so the
                        // completion sees isWaitingShown() as false and can start a new waiting
                        // UI.
                        hideWaiting();
                        cancelCompletion.run();
                    }
                });
            }
            pd.show();
            styleAlertButton(pd, AlertDialog.BUTTON_NEGATIVE);
        } else {
            // With no cancelCompletion, okText is null, so the alert has no buttons and cannot be
            // cancelled. It closes only through hideWaiting. Otherwise its single positive button
            // is labelled "cancel".
            waitingAlert = showOk(context, null, message + "...", cancelCompletion == null ? null : "cancel", new Runnable() {
                @Override
                public void run() {
                    hideWaiting();
                    cancelCompletion.run();
                }
            });
        }
    }

    /**
     * Show a UI asking the user to wait.
     * @param context the context under which to run the ui
     * @param message the text to display for the dialog, "..." is automatically appended
     */
    public static void showWaiting(Context context, String message) {
        showWaiting(context, message, null);
    }

    /**
     * Hide the Waiting alert.
     */
    public static void hideWaiting() {
        if (waitingAlert != null) {
            if (waitingAlert instanceof ProgressDialog) {
                ((ProgressDialog)waitingAlert).dismiss();
            } else {
                hideUI(waitingAlert);
            }
            waitingAlert = null;
        }
    }

    /**
     * Update the message in the waiting alert.
     * "..." is automatically appended.
     * @param message the text to display for the dialog
     */
    public static void updateWaiting(String message) {
        if (waitingAlert != null) {
            if (waitingAlert instanceof ProgressDialog) {
                ((ProgressDialog) waitingAlert).setMessage(message + "...");
            } else {
                updateAlert(waitingAlert, message + "...");
            }
        }
    }

    /**
     * Answer whether or not waiting is shown.
     * @return true when either showWaiting was called without a successful hideWaiting call or false otherwise.
     */
    public static boolean isWaitingShown() {
        return waitingAlert != null;
    }

    /**
     * Stop the active inventory.  Shows the Waiting UI while stopping and hides it when finished.
     * @param context the context under which to run the ui
     * @param completion an optional runnable that is run when the inventory is completely shutdown.
     */
    public static void stopInventoryWithCompletionShowWaiting(Context context, final UgiInventory.StopInventoryCompletion completion) {
        showWaiting(context, "stopping");
        Ugi.getSingleton().getActiveInventory().stopInventory(new UgiInventory.StopInventoryCompletion() {
            @Override
            public void exec() {
                // hideWaiting runs before the caller's completion so the completion can show its
                // own waiting UI.
                hideWaiting();
                if (completion != null) {
                    completion.exec();
                }
            }
        });
    }

    private static Context disconnectedContext = null;
    private static Ugi.ConnectionStateListener disconnectedListener = null;
    private static Runnable disconnectedCancelCompletion = null;

    /**
     * Start watching if the grok reader is disconnnected and show a Disconnected UI when it is.
     * @param context the context under which to show the UI
     * @param cancelCompletion when the user presses the "cancel" button this completion is called.
     */
    public static void startDisconnectedAlert(Context context, Runnable cancelCompletion) {
        UgiUiUtil.disconnectedContext = context;
        UgiUiUtil.disconnectedCancelCompletion = cancelCompletion;
        // An alert is shown right away if the reader is already disconnected, not only after the
        // next state change.
        updateDisconnectedAlert(false);
        if (disconnectedListener != null) {
            Ugi.getSingleton().removeConnectionStateListener(disconnectedListener);
        }
        disconnectedListener = new Ugi.ConnectionStateListener() {
            @Override
            public void connectionStateChanged(Ugi.ConnectionStates connectionState) {
                updateDisconnectedAlert(false);
            }
        };
        Ugi.getSingleton().addConnectionStateListener(disconnectedListener);
    }

    /**
     * Stop watching if the grok reader is disconnnected.
     */
    public static void stopDisconnectedAlert() {
        if (disconnectedListener != null) {
            Ugi.getSingleton().removeConnectionStateListener(disconnectedListener);
            disconnectedListener = null;
            // kill=true hides the alert whatever the connection state is. The cancel completion is
            // cleared only after that.
            updateDisconnectedAlert(true);
            disconnectedCancelCompletion = null;
        }
    }

    private static Object disconnectedAlert = null;

    /**
     * At most one disconnected alert exists. It is hidden on connect or kill, and shown on
     * disconnect only if none is showing.
     */
    private static void updateDisconnectedAlert(boolean kill) {
        if (kill || Ugi.getSingleton().isConnected()) {
            if (disconnectedAlert != null) {
                hideUI(disconnectedAlert);
                disconnectedAlert = null;
            }
        } else if (disconnectedAlert == null) {
            // The single positive button, labelled "cancel", closes the alert; the alert cannot be
            // cancelled any other way. Its runnable then stops watching, so the alert does not
            // reappear.
            disconnectedAlert = showOk(disconnectedContext, "disconnected", "please connect your grokker", "cancel", new Runnable() {
                @Override
                public void run() {
                    if (disconnectedCancelCompletion != null) {
                        disconnectedCancelCompletion.run();
                    }
                    stopDisconnectedAlert();
                }
            });
        }
    }

    /**
     * Show an alert with the inventory error message.
     * Has no effect if errorCode = 0.
     * @param context the context under which to run the ui
     * @param errorCode the UgiReader error code
     * @return an object that can be passed to UgiUiUtil.hideUI to hide the UI.
     */
    public static Object showInventoryError(Context context, int errorCode) {
        return showInventoryError(context, errorCode, null);
    }

    /**
     * Show an alert with the inventory error message and when the user dismisses the alert, run the completion.
     * Has no effect if errorCode = 0.  However, completion will be run in this case.
     * @param context the context under which to run the ui
     * @param errorCode the UgiReader error code
     * @param completion the completion to run when the alert is dismissed
     * @return an object that can be passed to UgiUiUtil.hideUI to hide the UI.
     */
    public static Object showInventoryError(Context context, int errorCode, Runnable completion) {
        String errorMessage = getInventoryErrorMessage(errorCode);
        if (errorMessage != null) {
            return showOk(context, "inventory error", errorMessage, "", completion);
        } else {
            // With no message, nothing is shown, but the completion still runs right away and null
            // is returned.
            if (completion != null) {
                completion.run();
            }
            return null;
        }
    }

    /**
     * Return an error message given a tag access error.
     * @param value the error code
     * @return an error message or null if the value is OK.
     */
    public static String getTagAccessErrorMessage(UgiInventory.TagAccessReturnValues value) {
        // A null value also falls through to the else branch and gives "Unknown error: null".
        if (value == UgiInventory.TagAccessReturnValues.OK) {
            return null;
        } else if (value == UgiInventory.TagAccessReturnValues.WRONG_PASSWORD) {
            return "Wrong password";
        } else if (value == UgiInventory.TagAccessReturnValues.PASSWORD_REQUIRED) {
            return "Password required";
        } else if (value == UgiInventory.TagAccessReturnValues.MEMORY_OVERRUN) {
            return "Memory overrun";
        } else if (value == UgiInventory.TagAccessReturnValues.TAG_NOT_FOUND) {
            return "Tag not found";
        } else if (value == UgiInventory.TagAccessReturnValues.GENERAL_ERROR) {
            return "General error";
        } else {
            return "Unknown error: " + value;
        }
    }

    /**
     * Return an error message given a reader module error code.
     * @param errorCode the error code
     * @return an error message or null if no error
     */
    public static String getInventoryErrorMessage(int errorCode) {
        // Both 0 and 99 count as no error and give null.
        if (errorCode == 0 || errorCode == 99) {
            return null;
        } else if (errorCode == 8) {
            return "Temperature too high\nAllow the Grokker to cool down";
        } else if (errorCode == 7) {
            return "Battery level too low\nPlease charge the Grokker";
        } else if (errorCode == 10) {
            return "Region is not set";
        } else if (errorCode == 98) {
            return "Error communicating with Grokker";
        } else if (errorCode == 9) {
            return "Grokker is not provisioned";
        } else {
            // Codes without a specific text fall through here; for example, 5 gives "Grokker
            // error: 5".
            return "Grokker error: " + errorCode;
        }
    }

    /**
     * Show an alert with version information.
     * @param activity the activity to show the alert
     * @param title optional title, which defaults to "appName: versionName" if title is null
     * @param extraInfo true to show extra information for debugging
     * @return an object that can be passed to UgiUiUtil.hideUI to hide the UI.
     */
    public static Object showVersionAlert(final Activity activity, String title, final boolean extraInfo) {
        if (title == null) {
            // The default title is the app label. If reading the package version fails, the error
            // is logged and the title stays as the bare label.
            title = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
            try {
                title += ": " + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            } catch (Exception e) {
                Log.e("", "showVersionAlert", e);
            }
        }
        // This is a one-element holder so the OK runnable, which is created before the report id
        // exists, can read the id assigned just after. The user cannot tap OK before the
        // assignment, since both run on the main thread.
        final Object[] id = new Object[1];
        // The message starts non-empty so the dialog lays out a message view that updateAlert can
        // fill later. A dialog created without a message may not show text set afterwards.
        final Object alert = UgiUiUtil.showOk(activity, title, "\n\n\n", "", new Runnable() {
            @Override
            public void run() {
                // Periodic reporting stops only when the OK button is tapped. Dismissing the alert
                // in any other way leaves it running.
                Ugi.getSingleton().endReportConnectionStateAndBatteryInfoPeriodically(id[0]);
            }
        });
        // This callback runs repeatedly, and each call rebuilds the whole message from scratch
        // before replacing the alert text.
        id[0] = Ugi.getSingleton().reportConnectionStateAndBatteryInfoPeriodically(new Ugi.ReportConnectionStateAndBatteryInfoPeriodicallyCallback() {
            @Override
            public void exec(Ugi.ConnectionStates connectionState, Ugi.OngoingOperations currentOngoingOperations, boolean isCharging, boolean usbIsConnected, boolean dcIsConnected, boolean readerIsPowered, int batteryLevelPercent, String batteryLevelMessage) {
                String message = "android model: " + Build.MODEL;
                if (extraInfo) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d yyyy", Locale.US);
                    message += "\nSDK: " +
                            Ugi.getSingleton().getSdkVersionMajor() + '.' +
                            Ugi.getSingleton().getSdkVersionMinor() + '.' +
                            Ugi.getSingleton().getSdkVersionBuild() + ", " +
                            dateFormat.format(Ugi.getSingleton().getSdkVersionDateTime()) +
                            ", protocol " + Ugi.getSingleton().getSupportedProtocolVersion();
                }
                // Reader model, serial number and firmware are shown only while connected.
                // Otherwise the message holds just the device line, any SDK line and the battery
                // line.
                if (connectionState == Ugi.ConnectionStates.CONNECTED) {
                    message += "\ngrokker: " + Ugi.getSingleton().getReaderHardwareModel() +
                            "\nserial #: " + Ugi.getSingleton().getReaderSerialNumber() +
                            "\nfirmware: " + Ugi.getSingleton().getFirmwareVersionMajor() + '.' +
                            Ugi.getSingleton().getFirmwareVersionMinor() + '.' +
                            Ugi.getSingleton().getFirmwareVersionBuild();
                    if (extraInfo) {
                        message += "\nprotocol: " + Ugi.getSingleton().getReaderProtocolVersion();
                    }
                }
                message += "\n" + batteryLevelMessage;
                UgiUiUtil.updateAlert(alert, message);
            }
        });
        return alert;
    }
}
