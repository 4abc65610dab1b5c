package host;

import java.io.IOException;

/**
 * Stands in for the image hosts the app and its feeds name, which cannot be reached from the
 * tests: YouTube thumbnails (img.youtube.com/vi/<id>/default.jpg), the Places icons
 * (maps.gstatic.com/mapfiles/place_api/icons/<name>.png) and the weather icons
 * (cdn.worldweatheronline.net/images/wsymbols01_png_64/<name>.png). Each answers a small PNG drawn
 * from its path (a PNG even for the .jpg thumbnail; decoders go by the bytes); other paths 404.
 */
final class ImageService {
	private ImageService() {
	}

	static Response answer(Request request) throws IOException {
		String host = request.url.getHost().toLowerCase();
		String path = request.url.getPath();
		// Any well-formed path gets a picture, whether or not the real host has one.
		if (host.equals("img.youtube.com") && path.matches("/vi/[A-Za-z0-9_-]+/default\\.jpg"))
			return Response.png(Png.solid(path, 120, 90));
		if (host.equals("maps.gstatic.com") && path.matches("/mapfiles/place_api/icons/[a-z0-9_-]+\\.png"))
			return Response.png(Png.solid(path, 71, 71));
		if (host.equals("cdn.worldweatheronline.net")
				&& path.matches("/images/wsymbols01_png_64/wsymbol_[0-9a-z_]+\\.png"))
			return Response.png(Png.solid(path, 64, 64));
		return Response.notFound();
	}
}
