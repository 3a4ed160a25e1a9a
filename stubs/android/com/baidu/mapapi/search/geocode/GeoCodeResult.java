package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the Baidu search SDK (not served): the answer to an address
 * search, which nothing here asks for.
 */
public class GeoCodeResult {
}
