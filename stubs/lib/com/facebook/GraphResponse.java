// Stand-in for a Graph API response (a sign-in service, not rebuilt): the app reads only the JSON
// object handed beside it.
package com.facebook;

public final class GraphResponse {
}
