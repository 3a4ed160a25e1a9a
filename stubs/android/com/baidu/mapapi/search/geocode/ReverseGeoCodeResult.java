package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the Baidu search SDK (not served): the answer to a
 * reverse geocode. Without an address found, the address detail is null.
 */
public class ReverseGeoCodeResult {
    private final AddressComponent addressDetail;

    ReverseGeoCodeResult(AddressComponent addressDetail) {
        this.addressDetail = addressDetail;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    /**
     * The parts of the address the app reads. countryCode is the SDK's: 0 for China, here -1 for
     * any other or unknown country.
     */
    public static class AddressComponent {
        public String countryName;
        public int countryCode;
        public String province;
    }
}
