// Stand-in for the Facebook SDK (com.facebook), which is not in the build: the Graph API's answer; it cannot be reached here.
package com.facebook;

public final class GraphResponse {
    GraphResponse() {
    }
}
