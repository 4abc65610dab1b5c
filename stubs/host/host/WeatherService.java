package host;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Stands in for World Weather Online's free API
 * (http://api.worldweatheronline.com/free/v1/weather.ashx?q=<town>&num_of_days=<n>&format=xml),
 * which cannot be reached from the tests. For a town of stubs/weather_towns.tsv it computes the
 * current condition and a forecast of num_of_days days (1 to 5) from today, cycling through the
 * town's weather codes (stubs/weather_conditions.tsv); an unknown town answers the API's error.
 */
final class WeatherService {
	private static final String ICONS = "http://cdn.worldweatheronline.net/images/wsymbols01_png_64/";
	private static final String[] POINTS = { "N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW",
			"WSW", "W", "WNW", "NW", "NNW" };

	private WeatherService() {
	}

	static Response answer(Request request) throws IOException {
		if (!request.url.getPath().equals("/free/v1/weather.ashx"))
			return Response.notFound();
		String q = request.query().getOrDefault("q", "");
		String town = q.split(",")[0].trim();
		int days = 1;
		try {
			days = Math.max(1, Math.min(5, Integer.parseInt(request.query().getOrDefault("num_of_days", "1"))));
		} catch (NumberFormatException e) {
			// the API falls back to one day as well
		}

		StringBuilder xml = Data.document();
		xml.append("<data>\n");
		for (String[] t : Data.rows("weather_towns.tsv"))
			if (t[0].equalsIgnoreCase(town)) {
				int max = Integer.parseInt(t[2]), min = Integer.parseInt(t[3]);
				String[] codes = t[8].split(",");
				int kmph = Integer.parseInt(t[6]), degree = Integer.parseInt(t[7]);

				Data.open(xml, 1, "request");
				Data.element(xml, 2, "type", "City");
				Data.element(xml, 2, "query", t[0] + ", " + t[1]);
				Data.close(xml, 1, "request");

				String[] now = condition(codes[0]);
				// Derived from the town's range rather than observed: with max 20 and min 10 it is
				// (20 + 10) / 2 + 2 = 17.
				int tempC = (max + min) / 2 + 2;
				Data.open(xml, 1, "current_condition");
				Data.element(xml, 2, "observation_time", LocalTime.now(ZoneOffset.UTC)
						.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.US)));
				Data.element(xml, 2, "temp_C", String.valueOf(tempC));
				Data.element(xml, 2, "temp_F", String.valueOf(fahrenheit(tempC)));
				weather(xml, now);
				wind(xml, kmph, degree);
				Data.element(xml, 2, "precipMM", now[3]);
				Data.element(xml, 2, "humidity", t[4]);
				// Always 10 here, where the live API reports each location's visibility.
				Data.element(xml, 2, "visibility", "10");
				Data.element(xml, 2, "pressure", t[5]);
				Data.element(xml, 2, "cloudcover", now[4]);
				Data.close(xml, 1, "current_condition");

				LocalDate today = LocalDate.now(ZoneOffset.UTC);
				for (int i = 0; i < days; i++) {
					String[] c = condition(codes[i % codes.length]);
					// Invented rather than forecast: day 0 gives max - 1 and min, day 1 gives max
					// and min + 1, and day 2 gives max + 1 and min - 1, then the cycle repeats.
					int dayMax = max + i % 3 - 1, dayMin = min + (i + 1) % 3 - 1;
					Data.open(xml, 1, "weather");
					Data.element(xml, 2, "date", today.plusDays(i).toString());
					Data.element(xml, 2, "tempMaxC", String.valueOf(dayMax));
					Data.element(xml, 2, "tempMaxF", String.valueOf(fahrenheit(dayMax)));
					Data.element(xml, 2, "tempMinC", String.valueOf(dayMin));
					Data.element(xml, 2, "tempMinF", String.valueOf(fahrenheit(dayMin)));
					wind(xml, kmph + i, (degree + 20 * i) % 360);
					weather(xml, c);
					Data.element(xml, 2, "precipMM", c[3]);
					Data.close(xml, 1, "weather");
				}
				xml.append("</data>\n");
				return Response.xml(xml.toString());
			}
		Data.open(xml, 1, "error");
		Data.element(xml, 2, "msg", "Unable to find any matching weather location to the query submitted!");
		Data.close(xml, 1, "error");
		xml.append("</data>\n");
		return Response.xml(xml.toString());
	}

	/** The row of stubs/weather_conditions.tsv for a weather code. */
	private static String[] condition(String code) throws IOException {
		for (String[] c : Data.rows("weather_conditions.tsv"))
			if (c[0].equals(code))
				return c;
		throw new IOException("no weather condition " + code);
	}

	private static void weather(StringBuilder xml, String[] c) {
		Data.element(xml, 2, "weatherCode", c[0]);
		Data.element(xml, 2, "weatherIconUrl", ICONS + c[2] + ".png");
		Data.element(xml, 2, "weatherDesc", c[1]);
	}

	private static void wind(StringBuilder xml, int kmph, int degree) {
		Data.element(xml, 2, "windspeedMiles", String.valueOf(Math.round(kmph * 0.621371)));
		Data.element(xml, 2, "windspeedKmph", String.valueOf(kmph));
		Data.element(xml, 2, "winddirDegree", String.valueOf(degree));
		Data.element(xml, 2, "winddir16Point", POINTS[(int) Math.round(degree / 22.5) % 16]);
	}

	private static int fahrenheit(int celsius) {
		return Math.round(celsius * 9 / 5f + 32);
	}
}
