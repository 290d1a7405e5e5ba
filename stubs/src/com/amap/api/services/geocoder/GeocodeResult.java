// Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeResult: the result type
// of a forward geocode, which the app never asks for (only its listener method names it).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
