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
    void requestCompanySignOut();

    /**
     * The employee login state changed; false hides the staff views.
     */
    void onEmployeeLoginChanged(boolean loggedIn);

    /**
     * A punch slot was chosen; the bundle carries cardType, cardTypeName, dateStatic and
     * dateStaticName.
     */
    void onPunchSlotSelected(Bundle bundle);

    /**
     * Shows the content fragment with the given tag, "MapFragment" or "AboutUsFragment".
     */
    void showContent(String tag);

    /**
     * Sets the menu's busy flag.
     */
    void setMenuBusy(boolean busy);

    /**
     * Opens (true) or closes (false) the side menu.
     */
    void setDrawerVisible(boolean visible);

    /**
     * Signs the employee out.
     */
    void signOutEmployee(Bundle data);

    /**
     * True asks for the employee login.
     */
    void requestEmployeeLogin(boolean requested);
}
