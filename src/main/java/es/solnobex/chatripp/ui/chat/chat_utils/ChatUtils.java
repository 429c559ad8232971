package es.solnobex.chatripp.ui.chat.chat_utils;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Helpers for the chat screens.
 */
public final class ChatUtils {

    private ChatUtils() {
    }

    /**
     * Returns the url without its query and fragment (such as a signed link's parameters), so
     * the same image keeps one cache key; null stays null.
     */
    public static String getUrlWithoutParameters(String url) throws URISyntaxException {
        if (url == null) {
            return null;
        }
        // Throws URISyntaxException for text that is not a valid URI, such as one with an
        // unescaped space.
        URI uri = new URI(url);
        // Opaque forms have no path to keep; only the fragment goes, e.g. "mailto:a@b?x#f" gives
        // "mailto:a@b?x".
        if (uri.isOpaque()) {
            return uri.getScheme() + ":" + uri.getRawSchemeSpecificPart();
        }
        StringBuilder builder = new StringBuilder();
        if (uri.getScheme() != null) {
            builder.append(uri.getScheme()).append(':');
        }
        if (uri.getRawAuthority() != null) {
            builder.append("//").append(uri.getRawAuthority());
        }
        if (uri.getRawPath() != null) {
            builder.append(uri.getRawPath());
        }
        return builder.toString();
    }
}
