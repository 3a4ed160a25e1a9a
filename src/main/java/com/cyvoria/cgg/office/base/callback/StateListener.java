package com.cyvoria.cgg.office.base.callback;

import android.os.Bundle;

/**
 * Implemented by the host activity of the navigation screen; TopFragment, MenuFragment and
 * MapFragment take it from their context and report to it.
 */
public interface StateListener {

    /**
     * Company sign-out was asked for (the host asks for the company password).
     */
    void onRefresh();

    /**
     * The employee login state changed; false hides the staff views.
     */
    void setLoading(boolean loading);

    /**
     * A punch slot was chosen; the bundle carries cardType, cardTypeName, dateStatic and
     * dateStaticName.
     */
    void onRestore(Bundle bundle);

    /**
     * Shows the content fragment with the given tag, "MapFragment" or "AboutUsFragment".
     */
    void showMessage(String message);

    /**
     * Sets the menu's busy flag.
     */
    void setEnabled(boolean enabled);

    /**
     * Opens (true) or closes (false) the side menu.
     */
    void setVisible(boolean visible);

    /**
     * Signs the employee out.
     */
    void onSave(Bundle outState);

    /**
     * True asks for the employee login.
     */
    void setChecked(boolean checked);
}
