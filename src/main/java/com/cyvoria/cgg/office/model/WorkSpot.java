package com.cyvoria.cgg.office.model;

import org.litepal.crud.DataSupport;

/**
 * A work spot (CWS) of the company, as the server's company settings list it, e.g.
 * {"workSpotDetail": {"workspotId": 7, "major": "300", "minor": "12", "f1": "1", "f2": "2", "f3": "3"}}.
 * The detail is a one-to-one link that LitePal stores as a foreign key; OfficeDB saves the detail
 * before the spot.
 */
public class WorkSpot extends DataSupport {

    private WorkSpotDetail workSpotDetail;

    public WorkSpot() {
    }

    public WorkSpotDetail getWorkSpotDetail() {
        return workSpotDetail;
    }

}
