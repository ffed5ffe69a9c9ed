// Stand-in for the Facebook SDK's com.facebook.GraphResponse. The app reads nothing from it.
package com.facebook;

public class GraphResponse {
}
