// Stand-in for the Crisp chat SDK's set-up call (a chat service, not rebuilt): keeps the website id
// it is given.
package im.crisp.client.external;

import android.content.Context;

public final class Crisp {

    static String websiteId;

    public static void configure(Context context, String websiteId) {
        Crisp.websiteId = websiteId;
    }
}
