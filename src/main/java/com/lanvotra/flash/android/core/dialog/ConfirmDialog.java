/*
 * A confirmation dialog built through a fluent Builder. The setters only record a title, a
 * message, two button texts and their listeners, so they may be called in any order. create() then
 * inflates confirm_dialog_layout, fills its views and wires each button to call its listener with
 * the dialog and its button constant. Values set on the Builder after create() do not reach a
 * dialog already made.
 */
package com.lanvotra.flash.android.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;

/**
 * 确认对话框：标题、提示信息、确定和取消两个按钮
 */
public class ConfirmDialog extends Dialog {

    /**
     * Applies R.style.Dialog as the theme; the content view is set only by Builder.create().
     */
    public ConfirmDialog(Context context) {
        super(context, R.style.Dialog);
    }

    /**
     * Builds the dialog on confirm_dialog_layout. A button runs its listener, then closes the
     * dialog; without a title the title view is hidden.
     */
    public static class Builder {
        /**
         * The resource-id setters resolve their strings through this context when they are called,
         * and create() builds and inflates the dialog with it.
         */
        private Context mContext;
        private String mTitle;
        private String mMessage;
        private String mPositiveText;
        private String mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Only a resource-id overload exists for the title; the string is resolved immediately
         * rather than at create().
         */
        public Builder setTitle(int titleId) {
            mTitle = mContext.getString(titleId);
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            mMessage = mContext.getString(messageId);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        /**
         * Resolves the id now and delegates, so both overloads fill the same two fields.
         */
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(mContext.getString(textId), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        /**
         * Same delegation as the positive button: the id is turned into text at call time.
         */
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(mContext.getString(textId), listener);
        }

        public ConfirmDialog create() {
            final ConfirmDialog dialog = new ConfirmDialog(mContext);
            // Inflated with a null parent, so the root's XML layout params are not applied;
            // setContentView below attaches the view to the dialog.
            View view = LayoutInflater.from(mContext).inflate(R.layout.confirm_dialog_layout, null);

            TextView title = (TextView) view.findViewById(R.id.title);
            if (mTitle != null) {
                title.setText(mTitle);
            } else {
                title.setVisibility(View.GONE);
            }
            ((TextView) view.findViewById(R.id.message)).setText(mMessage);

            Button positive = (Button) view.findViewById(R.id.positiveButton);
            // With no positive button set the text is null, which shows an empty button; the
            // button is never hidden.
            positive.setText(mPositiveText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; with none set the tap still closes the dialog.
                    if (mPositiveListener != null) {
                        mPositiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    // Dismissing after the callback lets the listener still act on the showing
                    // dialog.
                    dialog.dismiss();
                }
            });

            Button negative = (Button) view.findViewById(R.id.negativeButton);
            negative.setText(mNegativeText);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNegativeListener != null) {
                        // Reports BUTTON_NEGATIVE so one shared listener can tell the two buttons
                        // apart.
                        mNegativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                    dialog.dismiss();
                }
            });

            dialog.setContentView(view);
            return dialog;
        }
    }
}
