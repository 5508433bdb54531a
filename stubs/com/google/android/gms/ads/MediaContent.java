/* Stand-in for Google Mobile Ads' MediaContent (see AdStandIn). */
package com.google.android.gms.ads;

public interface MediaContent {}
