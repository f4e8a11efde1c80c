// Stand-in for the Facebook Audience Network SDK's Ad: there is no ad server here, so no ad ever
// loads.
package com.facebook.ads;

public interface Ad {
}
