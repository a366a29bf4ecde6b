/*
 * Binds the delete-user confirmation dialog, rooted in a MaterialCardView, to typed references for
 * its cancel and delete buttons, its title and message, a LinearLayout and name, email and role
 * text views. Callers either inflate R.layout.dialog_delete_user through an inflate overload or
 * hand an existing tree to bind. Both paths end in bind, which checks all eight children in order
 * and only then constructs the binding. As a result, a returned instance has every field set.
 */
package com.example.deliveryappservices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.deliveryappservices.R;

/**
 * Clase generada automáticamente para el binding del layout dialog_delete_user.xml.
 */
public final class DialogDeleteUserBinding implements ViewBinding {
    /**
     * Returned by getRoot as the dialog's top-level view. Its MaterialCardView type is enforced
     * only by the cast at the end of bind.
     */
    @NonNull
    private final com.google.android.material.card.MaterialCardView rootView;

    @NonNull
    public final com.google.android.material.button.MaterialButton btnCancel;

    @NonNull
    public final com.google.android.material.button.MaterialButton btnDeleteUser;

    @NonNull
    public final TextView dialogMessage;

    @NonNull
    public final TextView dialogTitle;

    @NonNull
    public final TextView userEmailText;

    /**
     * Typed as LinearLayout because bind casts the found view to that class. A different container
     * class under this ID raises ClassCastException instead of the missing-view error.
     */
    @NonNull
    public final LinearLayout userInfoContainer;

    @NonNull
    public final TextView userNameText;

    @NonNull
    public final TextView userRoleText;

    /**
     * Private, so instances come only from bind, which has already rejected every null before
     * calling it.
     */
    private DialogDeleteUserBinding(
        @NonNull com.google.android.material.card.MaterialCardView rootView,
        @NonNull com.google.android.material.button.MaterialButton btnCancel,
        @NonNull com.google.android.material.button.MaterialButton btnDeleteUser,
        @NonNull TextView dialogMessage,
        @NonNull TextView dialogTitle,
        @NonNull TextView userEmailText,
        @NonNull LinearLayout userInfoContainer,
        @NonNull TextView userNameText,
        @NonNull TextView userRoleText
    ) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnDeleteUser = btnDeleteUser;
        this.dialogMessage = dialogMessage;
        this.dialogTitle = dialogTitle;
        this.userEmailText = userEmailText;
        this.userInfoContainer = userInfoContainer;
        this.userNameText = userNameText;
        this.userRoleText = userRoleText;
    }

    @NonNull
    public com.google.android.material.card.MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDeleteUserBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): there is no parent to attach to and no
        // parent-derived layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDeleteUserBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Attachment is done by hand with addView rather than by the inflater, so bind always gets
        // the inflated root. With attachToParent true and a null parent, addView would be invoked
        // on null, so that combination requires a parent.
        View view = inflater.inflate(R.layout.dialog_delete_user, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DialogDeleteUserBinding bind(@NonNull View rootView) {
        // Each lookup goes through ViewBindings.findChildViewById on rootView and then a cast to
        // the field's type. A view with the right ID but the wrong class therefore throws
        // ClassCastException, not the NullPointerException below.
        int id = R.id.btnCancel;
        com.google.android.material.button.MaterialButton btnCancel =
            (com.google.android.material.button.MaterialButton) ViewBindings.findChildViewById(
                rootView, id);
        if (btnCancel == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.btnDeleteUser;
        com.google.android.material.button.MaterialButton btnDeleteUser =
            (com.google.android.material.button.MaterialButton) ViewBindings.findChildViewById(
                rootView, id);
        if (btnDeleteUser == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.dialogMessage;
        TextView dialogMessage = (TextView) ViewBindings.findChildViewById(
            rootView, id);
        if (dialogMessage == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.dialogTitle;
        TextView dialogTitle = (TextView) ViewBindings.findChildViewById(
            rootView, id);
        if (dialogTitle == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.userEmailText;
        TextView userEmailText = (TextView) ViewBindings.findChildViewById(
            rootView, id);
        if (userEmailText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // The container is resolved by its own ID like the text views. The name, email and role
        // texts are each found by their own IDs, not through this container.
        id = R.id.userInfoContainer;
        LinearLayout userInfoContainer = (LinearLayout) ViewBindings.findChildViewById(
            rootView, id);
        if (userInfoContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.userNameText;
        TextView userNameText = (TextView) ViewBindings.findChildViewById(
            rootView, id);
        if (userNameText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        id = R.id.userRoleText;
        TextView userRoleText = (TextView) ViewBindings.findChildViewById(
            rootView, id);
        if (userRoleText == null) {
            // Example: if only userRoleText is missing, the seven earlier lookups succeed and are
            // dropped, and this line throws with the resource name of R.id.userRoleText.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // The argument order must match the constructor's parameter order. Five of the values
        // share the TextView type, so swapping two of them would still compile but bind the wrong
        // views to the fields.
        return new DialogDeleteUserBinding((com.google.android.material.card.MaterialCardView) rootView,
            btnCancel, btnDeleteUser, dialogMessage, dialogTitle, userEmailText, userInfoContainer,
            userNameText, userRoleText);
    }
}
