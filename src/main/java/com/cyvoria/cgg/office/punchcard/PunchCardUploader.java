/*
 * Drains the local punch-card queue: each stored card is sent to the server through
 * ApiClient.addRecord on an io thread, and its local row is deleted only when the reply reports
 * success, so failed or rejected cards stay stored for the next uploadAll.
 */
package com.cyvoria.cgg.office.punchcard;

import com.cyvoria.cgg.office.net.ApiClient;
import com.cyvoria.cgg.office.db.OfficeDB;
import com.cyvoria.cgg.office.model.Card;
import com.cyvoria.cgg.office.net.model.HttpResponse;

import rx.Subscriber;

import java.util.ArrayList;

import retrofit2.Response;

public class PunchCardUploader {

    /**
     * The lock covers only reading the table and starting the requests; responses arrive later on
     * the main thread, after this method has returned.
     */
    public static synchronized void uploadAll() {
        ArrayList<Card> cards = OfficeDB.getAllPunchCard();
        if (cards.isEmpty())
            return;
        for (Card card : cards) {
            uploadCard(card);
        }
    }

    private static void uploadCard(final Card card) {
        ApiClient.addRecord(card.getEmploymentId(), card.getEmployeeId(), card.getGpsLat(), card.getGpsLong(), card.getIpAddress(),
                card.getSsid(), card.getCompanyId(), card.getWorkSpotId(), card.getCardType(), card.getFrPhotoId(), card.getFrIndex(),
                card.getRecordTime(), card.getAddress(), card.getEncodedImage(), card.getExtension(), card.getBatteryLevel(), card.isOutfield(),
                card.getWorkDetail(), card.getRecordDate())
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<Response<HttpResponse<Object>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors are only printed; the card is not deleted, so it is retried on a later
                // upload.
                e.printStackTrace();
            }

            @Override
            public void onNext(Response<HttpResponse<Object>> response) {
                if (response.body().getStatus().equals("success")) {
                    OfficeDB.deletePunchCard(card.getId());
                }
            }
        });
    }

}
