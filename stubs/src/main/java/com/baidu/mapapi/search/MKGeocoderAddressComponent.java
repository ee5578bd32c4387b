// Stand-in for the Baidu map SDK: the parts of a geocoded address (only the city is kept).
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent {
	public String city;
}
