/*
 * Rewrites a URL string by mapping two legacy API hosts to their replacement hosts and by
 * upgrading http to https for hosts ending in one of hostSuffixes. A new URI is assembled from the
 * raw authority, path, query and fragment only when the host or scheme changed; otherwise the
 * input string is returned as given.
 */
package app.stream;

import java.net.URI;
import java.net.URISyntaxException;

public final class UrlRewriter {

	public final String[] hostSuffixes = { ".media-service.example", ".media-service-alt.example" };

	// Maps legacy API hosts to current ones and upgrades matching hosts to https
	public final String rewrite(String url)
			throws URISyntaxException {
		URI uri = new URI(url);
		String host = uri.getHost();
		if (host != null) {
			if (host.equals("api.legacy-api.example")) {
				host = "api.media-service.example";
			}
			else if (host.equals("api-staging.legacy-api.example")) {
				host = "api-staging.media-service.example";
			}
		}
		String scheme = uri.getScheme();
		if (scheme != null && scheme.equals("http")) {
			String[] suffixes = hostSuffixes;
			for (String hostSuffix : suffixes) {
				if (host.endsWith(hostSuffix)) {
					scheme = "https";
					break;
				}
			}
		}
		// Reference comparison works here because host and scheme are reassigned only when their
		// values change.
		if (host != uri.getHost() || scheme != uri.getScheme()) {
			String authority = uri.getRawAuthority();
			if (host != uri.getHost())
				authority = authority.replace(uri.getHost(), host);
			uri = new URI(scheme + "://" + authority + uri.getRawPath()
					+ (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "")
					+ (uri.getRawFragment() != null ? "#" + uri.getRawFragment() : ""));
			return uri.toString();
		}
		return url;
	}

}
