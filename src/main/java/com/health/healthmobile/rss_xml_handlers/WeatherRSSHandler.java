/*
 * Parses a weather XML feed read from a URL into a list of WeatherItem records, using SAX.
 * processFeed opens the stream and runs the parser with this object as the handler. startElement
 * raises one boolean flag per recognised element inside the request, current_condition and weather
 * sections, and characters appends text to the buffer of every raised flag. When a
 * current_condition or weather element closes, endElement turns the buffers into a WeatherItem and
 * swaps in fresh ones. Flags, buffers, the icon Drawable and the result list are instance state
 * shared by these callbacks, so one handler instance should parse one feed at a time.
 */
package com.health.healthmobile.rss_xml_handlers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * DefaultHandler supplies no-op versions of the other SAX callbacks, so only the three overridden
 * here change state; a malformed document still ends the parse with a SAXException, which
 * processFeed catches.
 */
public class WeatherRSSHandler extends DefaultHandler {

	// =========================================== 
	// Private Fields
	// =========================================== 

	private static final String TAG = WeatherRSSHandler.class.getSimpleName();
	
	/**
	 * A raised flag routes characters() text into the matching buffer. Child flags are not lowered
	 * when their element closes; they stay set until the next start tag in the same section
	 * recomputes them, or until setAllFalse runs.
	 */
	private boolean inrequest = false;
	private boolean inquery = false;
	private boolean intype = false;
	private boolean incurrent_condition = false;
	private boolean inobservation_time = false;
	private boolean indata = false;
	private boolean intemp_c = false;
	private boolean intemp_f = false;
	private boolean indescription = false;
	private boolean inwind_speed_miles = false;
	private boolean inwind_speed_kmh = false;
	private boolean inwind_direction_degrees = false;
	private boolean inwind_direction_cardinal = false;
	private boolean inprecipitation = false;
	private boolean invisibility = false;
	private boolean inpressure = false;
	private boolean incloud_cover = false;
	private boolean inweather = false;
	private boolean inhumidity = false;
	private boolean intempmax_c = false;
	private boolean intempmin_c = false;
	private boolean intempmax_f = false;
	private boolean intempmin_f = false;
	private boolean indate = false;
	private boolean inurl = false;
	
	/**
	 * Text accumulators, one per value. endElement replaces them with new empty buffers after each
	 * item is built, so a buffer obtained earlier through a getter keeps the old text and no
	 * longer receives parser output.
	 */
	private StringBuffer type = new StringBuffer();
	private StringBuffer query = new StringBuffer();
	private StringBuffer date = new StringBuffer();
	/**
	 * The icon is not part of the per-item reset: each item takes whatever this field holds when
	 * its element closes, so items built while it is set share the same Drawable reference, and it
	 * is null unless setBitmap succeeded first.
	 */
	private Drawable bitmap = null;
	private StringBuffer description = new StringBuffer();
	private StringBuffer obsv_time = new StringBuffer();
	private StringBuffer Temp_C = new StringBuffer();
	private StringBuffer Temp_F = new StringBuffer();
	private StringBuffer MaxTemp_C = new StringBuffer();
	private StringBuffer MaxTemp_F = new StringBuffer();
	private StringBuffer MinTemp_C = new StringBuffer();
	private StringBuffer MinTemp_F = new StringBuffer();
	private StringBuffer precipitation = new StringBuffer();
	private StringBuffer visibility = new StringBuffer();
	private StringBuffer pressure = new StringBuffer();
	private StringBuffer cloud_cover = new StringBuffer();
	private StringBuffer wind_direction_degrees = new StringBuffer();
	private StringBuffer wind_direction_cardinal = new StringBuffer();
	private StringBuffer wind_speed_miles = new StringBuffer();
	private StringBuffer wind_speed_kmh = new StringBuffer();
	private StringBuffer humidity = new StringBuffer();
	private StringBuffer url = new StringBuffer();

	/**
	 * Items from successive processFeed calls accumulate here until ResetList or setNewsItemList
	 * replaces the list.
	 */
	private ArrayList<WeatherItem> weatherItemList = new ArrayList<WeatherItem>();

	/*
	 *	Replaces the list of weather items with a new, empty one so a new feed can take its place. 
	 */
	
	public void ResetList() {
		// The old list is replaced, not cleared, so a caller still holding it from
		// getWeatherItemList keeps its items.
		weatherItemList = new ArrayList<WeatherItem>();
	}

	/*
	 *	This function is called every time a new element in the xml document is detected. 
	 * 	It sets the flag of the element being read so its text goes to the corresponding StringBuffer.
	 */
	
	@Override
	public void startElement(String uri, String localName,
			String qName, Attributes attributes) throws SAXException {
		// Only the request branch below depends on indata; the current_condition and weather
		// checks sit outside it, so those sections are recognised even when no data element is
		// open.
		if (localName.equals("data")){
			indata = true;
		}
		else {
			if (indata) {
				// inrequest is not lowered when request closes; it stays set until setAllFalse
				// runs at the end of current_condition.
				if (localName.equals("request")){
					inrequest = true;
				}
				else if (inrequest) {
					// Every start tag seen while inrequest is set recomputes both flags, so at
					// most one is true: for a type element followed by a query element, the first
					// tag sets intype and the second clears intype and sets inquery.
					if (localName.equals("type"))
						intype = true;
					else
						intype = false;
					if (localName.equals("query"))
						inquery = true;
					else
						inquery = false;
				}
			}
			// setAllFalse at the end of current_condition also lowers indata and inrequest, so
			// type and query are captured only from a request element that comes before
			// current_condition.
			if (localName.equals("current_condition")){
				incurrent_condition = true;
			}
			else if (incurrent_condition) {
				// Each child flag is recomputed on every start tag, so only the flag of the
				// element just opened is true, and an unrecognised tag clears them all. Opening
				// temp_C, for example, raises intemp_c and lowers the flag left over from the
				// previous child.
				if (localName.equals("observation_time"))
					inobservation_time = true;
				else
					inobservation_time = false;
				if (localName.equals("temp_C"))
					intemp_c = true;
				else
					intemp_c = false;
				if (localName.equals("temp_F"))
					intemp_f = true;
				else
					intemp_f = false;
				if (localName.equals("weatherIconUrl"))
					inurl = true;
				else
					inurl = false;
				if (localName.equals("weatherDesc"))
					indescription = true;
				else
					indescription = false;
				if (localName.equals("windspeedMiles"))
					inwind_speed_miles = true;
				else
					inwind_speed_miles = false;
				if (localName.equals("windspeedKmph"))
					inwind_speed_kmh = true;
				else
					inwind_speed_kmh = false;
				if (localName.equals("winddirDegree"))
					inwind_direction_degrees = true;
				else
					inwind_direction_degrees = false;
				if (localName.equals("winddir16Point"))
					inwind_direction_cardinal = true;
				else
					inwind_direction_cardinal = false;
				if (localName.equals("precipMM"))
					inprecipitation = true;
				else
					inprecipitation = false;
				if (localName.equals("humidity"))
					inhumidity = true;
				else
					inhumidity = false;
				if (localName.equals("pressure"))
					inpressure = true;
				else
					inpressure = false;
				if (localName.equals("visibility"))
					invisibility = true;
				else
					invisibility = false;
				if (localName.equals("cloudcover"))
					incloud_cover = true;
				else
					incloud_cover = false;
			}
			if (localName.equals("weather")){
				inweather = true;
			}
			else if (inweather) {
				// This block fills the same wind, precipitation, description and icon buffers as
				// the current_condition block, and adds the date and max/min temperature flags.
				if (localName.equals("date"))
					indate = true;
				else
					indate = false;
				if (localName.equals("tempMaxC"))
					intempmax_c = true;
				else
					intempmax_c = false;
				if (localName.equals("tempMaxF"))
					intempmax_f = true;
				else
					intempmax_f = false;
				if (localName.equals("tempMinC"))
					intempmin_c = true;
				else
					intempmin_c = false;
				if (localName.equals("tempMinF"))
					intempmin_f = true;
				else
					intempmin_f = false;
				if (localName.equals("windspeedMiles"))
					inwind_speed_miles = true;
				else
					inwind_speed_miles = false;
				if (localName.equals("windspeedKmph"))
					inwind_speed_kmh = true;
				else
					inwind_speed_kmh = false;
				if (localName.equals("winddirDegree"))
					inwind_direction_degrees = true;
				else
					inwind_direction_degrees = false;
				if (localName.equals("winddir16Point"))
					inwind_direction_cardinal = true;
				else
					inwind_direction_cardinal = false;
				if (localName.equals("precipMM"))
					inprecipitation = true;
				else
					inprecipitation = false;
				if (localName.equals("weatherDesc"))
					indescription = true;
				else
					indescription = false;
				if (localName.equals("weatherIconUrl"))
					inurl = true;
				else
					inurl = false;
			}
		}
	}

	/*
	 *	Appends the trimmed text of the current element to the StringBuffer whose flag is set
	 */
	
	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may split one element's text across several calls, so every buffer appends rather
		// than assigns. The query and description are kept whole and trimmed once complete, so
		// "Partly " followed by "cloudy" gives "Partly cloudy"; the other values hold no spaces.
		String chars = (new String(ch)).substring(start, start + length);
		if (chars.trim() != "") {
			if (intype == true)
				type.append(chars.trim());
			if (inquery == true)
				query.append(chars);
			if (indate == true)
				date.append(chars.trim());
			if (indescription == true)
				description.append(chars);
		}
		// These buffers receive trimmed chunks, so a value split across calls as "1" and "2" is
		// rebuilt as "12". Whitespace between tags adds nothing, which matters because a child
		// flag is still set after its element closes.
		if (inobservation_time == true)
			obsv_time.append(chars.trim());
		if (inhumidity == true)
			humidity.append(chars.trim());
		if (intemp_c == true)
			Temp_C.append(chars.trim());
		if (intemp_f == true)
			Temp_F.append(chars.trim());
		if (intempmax_c == true)
			MaxTemp_C.append(chars.trim());
		if (intempmax_f == true)
			MaxTemp_F.append(chars.trim());
		if (intempmin_c == true)
			MinTemp_C.append(chars.trim());
		if (intempmin_f == true)
			MinTemp_F.append(chars.trim());
		if (inprecipitation == true)
			precipitation.append(chars.trim());
		if (invisibility == true)
			visibility.append(chars.trim());
		if (inpressure == true)
			pressure.append(chars.trim());
		if (incloud_cover == true)
			cloud_cover.append(chars.trim());
		if (inwind_direction_degrees == true)
			wind_direction_degrees.append(chars.trim());
		if (inwind_direction_cardinal == true)
			wind_direction_cardinal.append(chars.trim());
		if (inwind_speed_miles == true)
			wind_speed_miles.append(chars.trim());
		if (inwind_speed_kmh == true)
			wind_speed_kmh.append(chars.trim());
		// The icon address is trimmed per chunk as well, so pieces of one URL split across calls
		// rejoin with no spaces.
		if (inurl == true)
			url.append(chars.trim());
	}
	
	/*
	 *	Read and parse the XML document at the URL given 
	 */

	public void processFeed(Context context, URL url) {
		// The parse runs synchronously on the calling thread, so the list is complete when this
		// returns. Every failure is logged and swallowed: the caller sees only the items finished
		// before the error.
		try {
			/*
			 *	Create a SAXParserFactory to generate the SAXParser with the appropriate settings and then use it to parse the XML file.
			 */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// Do not resolve external entities; parsers lacking these features are left as they are
			try {
				// SAXNotRecognizedException and SAXNotSupportedException both extend SAXException,
				// so a parser without these features logs a warning and the parse still goes
				// ahead.
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				Log.w(TAG, e.toString());
			}
			// All callbacks go to this instance, so they write into the flags, buffers and list of
			// this object.
			xr.setContentHandler(this);
			// openStream performs blocking network I/O on the calling thread.
			InputStream stream = url.openStream();
			xr.parse(new InputSource(stream));
			stream.close();
		} catch (IOException e) {
			Log.e(TAG, e.toString());
		} catch (SAXException e) {
			Log.e(TAG, e.toString());
		} catch (ParserConfigurationException e) {
			Log.e(TAG, e.toString());
		}
	}

	/*
	 *	Save the parsed StringBuffer to the appropriate fields of the object.
	 */
		
	@Override
	public void endElement(String uri, String localName, String qName) {
		// Every buffer is read whatever the section, so a current-condition item normally gets
		// empty strings for date and max/min temperatures. Only name and description are trimmed
		// here; the other values were trimmed chunk by chunk in characters().
		if (localName.equals("current_condition")){
			WeatherItem addedWeatherItem = new WeatherItem();
			addedWeatherItem.setName(getQuery().toString().trim());
			addedWeatherItem.setDescription(getDescription().toString().trim());
			addedWeatherItem.setUrl(getUrl().toString());
			addedWeatherItem.setDate(getDate().toString());
			addedWeatherItem.setBitmap(getBitmap());
			addedWeatherItem.setCloud_cover(getCloud_cover().toString());
			addedWeatherItem.setMaxTemp_C(getMaxTemp_C().toString());
			addedWeatherItem.setMaxTemp_F(getMaxTemp_F().toString());
			addedWeatherItem.setMinTemp_C(getMinTemp_C().toString());
			addedWeatherItem.setMinTemp_F(getMinTemp_F().toString());
			addedWeatherItem.setObsv_time(getObsv_time().toString());
			addedWeatherItem.setPrecipitation(getPrecipitation().toString());
			addedWeatherItem.setPressure(getPressure().toString());
			addedWeatherItem.setTemp_C(getTemp_C().toString());
			addedWeatherItem.setTemp_F(getTemp_F().toString());
			addedWeatherItem.setType(getType().toString());
			addedWeatherItem.setVisibility(getVisibility().toString());
			addedWeatherItem.setWind_direction_cardinal(getWind_direction_cardinal().toString());
			addedWeatherItem.setWind_direction_degrees(getWind_direction_degrees().toString());
			addedWeatherItem.setWind_speed_kmh(getWind_speed_kmh().toString());
			addedWeatherItem.setWind_speed_miles(getWind_speed_miles().toString());
			addedWeatherItem.setHumidity(getHumidity().toString());
			// Fresh buffers stop this item's text from leaking into the next item. Because query
			// and type are reset too, they reach only the first item built after the request
			// element; later items get empty strings for them.
			setQuery(new StringBuffer());
			setDescription(new StringBuffer());
			setUrl(new StringBuffer());
			setDate(new StringBuffer());
			setCloud_cover(new StringBuffer());
			setMaxTemp_C(new StringBuffer());
			setMaxTemp_F(new StringBuffer());
			setMinTemp_C(new StringBuffer());
			setMinTemp_F(new StringBuffer());
			setObsv_time(new StringBuffer());
			setPrecipitation(new StringBuffer());
			setPressure(new StringBuffer());
			setTemp_C(new StringBuffer());
			setTemp_F(new StringBuffer());
			setType(new StringBuffer());
			setVisibility(new StringBuffer());
			setWind_direction_cardinal(new StringBuffer());
			setWind_direction_degrees(new StringBuffer());
			setWind_speed_kmh(new StringBuffer());
			setWind_speed_miles(new StringBuffer());
			setHumidity(new StringBuffer());
			weatherItemList.add(addedWeatherItem);
			// setAllFalse clears every flag, including indata, inrequest and inweather, not only
			// the current-condition ones.
			incurrent_condition = false;
			setAllFalse();
		} 
		else if (localName.equals("weather")){
			WeatherItem addedWeatherItem = new WeatherItem();
			addedWeatherItem.setName(getQuery().toString().trim());
			addedWeatherItem.setDescription(getDescription().toString().trim());
			addedWeatherItem.setUrl(getUrl().toString());
			addedWeatherItem.setDate(getDate().toString());
			addedWeatherItem.setBitmap(getBitmap());
			addedWeatherItem.setCloud_cover(getCloud_cover().toString());
			addedWeatherItem.setMaxTemp_C(getMaxTemp_C().toString());
			addedWeatherItem.setMaxTemp_F(getMaxTemp_F().toString());
			addedWeatherItem.setMinTemp_C(getMinTemp_C().toString());
			addedWeatherItem.setMinTemp_F(getMinTemp_F().toString());
			addedWeatherItem.setObsv_time(getObsv_time().toString());
			addedWeatherItem.setPrecipitation(getPrecipitation().toString());
			addedWeatherItem.setPressure(getPressure().toString());
			addedWeatherItem.setTemp_C(getTemp_C().toString());
			addedWeatherItem.setTemp_F(getTemp_F().toString());
			addedWeatherItem.setType(getType().toString());
			addedWeatherItem.setVisibility(getVisibility().toString());
			addedWeatherItem.setWind_direction_cardinal(getWind_direction_cardinal().toString());
			addedWeatherItem.setWind_direction_degrees(getWind_direction_degrees().toString());
			addedWeatherItem.setWind_speed_kmh(getWind_speed_kmh().toString());
			addedWeatherItem.setWind_speed_miles(getWind_speed_miles().toString());
			addedWeatherItem.setHumidity(getHumidity().toString());
			weatherItemList.add(addedWeatherItem);
			setQuery(new StringBuffer());
			setDescription(new StringBuffer());
			setUrl(new StringBuffer());
			setDate(new StringBuffer());
			setCloud_cover(new StringBuffer());
			setMaxTemp_C(new StringBuffer());
			setMaxTemp_F(new StringBuffer());
			setMinTemp_C(new StringBuffer());
			setMinTemp_F(new StringBuffer());
			setObsv_time(new StringBuffer());
			setPrecipitation(new StringBuffer());
			setPressure(new StringBuffer());
			setTemp_C(new StringBuffer());
			setTemp_F(new StringBuffer());
			setType(new StringBuffer());
			setVisibility(new StringBuffer());
			setWind_direction_cardinal(new StringBuffer());
			setWind_direction_degrees(new StringBuffer());
			setWind_speed_kmh(new StringBuffer());
			setWind_speed_miles(new StringBuffer());
			setHumidity(new StringBuffer());
			// Unlike the current_condition branch, only inweather is lowered here; the flag of the
			// last child stays set until the next start tag in a weather section recomputes it.
			inweather = false;
			
		}
		else if(localName.equals("data")){
			// Lowering indata stops request tags from being recognised; inrequest itself is left
			// unchanged.
			indata = false;
		}
	}
	
	// =========================================== 
	// Getter & Setter 
	// ===========================================

	public StringBuffer getType() {
		return type;
	}
	
	/**
	 * Each setter swaps the buffer that characters() will append to next; endElement uses them to
	 * install empty buffers after building an item.
	 */
	public void setType(StringBuffer type) {
		this.type = type;
	}

	public StringBuffer getQuery() {
		return query;
	}

	public void setQuery(StringBuffer query) {
		this.query = query;
	}
	
	public StringBuffer getDate() {
		return date;
	}

	public void setDate(StringBuffer date) {
		this.date = date;
	}
	
	public StringBuffer getDescription() {
		return description;
	}

	public void setDescription(StringBuffer description) {
		this.description = description;
	}
	
	public StringBuffer getObsv_time() {
		return obsv_time;
	}

	public void setObsv_time(StringBuffer obsv_time) {
		this.obsv_time = obsv_time;
	}
	
	public StringBuffer getTemp_C() {
		return Temp_C;
	}

	public void setTemp_C(StringBuffer temp_C) {
		Temp_C = temp_C;
	}

	public StringBuffer getTemp_F() {
		return Temp_F;
	}

	public void setTemp_F(StringBuffer temp_F) {
		Temp_F = temp_F;
	}

	public StringBuffer getMaxTemp_C() {
		return MaxTemp_C;
	}

	public void setMaxTemp_C(StringBuffer maxTemp_C) {
		MaxTemp_C = maxTemp_C;
	}

	public StringBuffer getMaxTemp_F() {
		return MaxTemp_F;
	}

	public void setMaxTemp_F(StringBuffer maxTemp_F) {
		MaxTemp_F = maxTemp_F;
	}

	public StringBuffer getMinTemp_C() {
		return MinTemp_C;
	}

	public void setMinTemp_C(StringBuffer minTemp_C) {
		MinTemp_C = minTemp_C;
	}

	public StringBuffer getMinTemp_F() {
		return MinTemp_F;
	}

	public void setMinTemp_F(StringBuffer minTemp_F) {
		MinTemp_F = minTemp_F;
	}

	public StringBuffer getPrecipitation() {
		return precipitation;
	}

	public void setPrecipitation(StringBuffer precipitation) {
		this.precipitation = precipitation;
	}

	public StringBuffer getVisibility() {
		return visibility;
	}

	public void setVisibility(StringBuffer visibility) {
		this.visibility = visibility;
	}

	public StringBuffer getPressure() {
		return pressure;
	}

	public void setPressure(StringBuffer pressure) {
		this.pressure = pressure;
	}

	public StringBuffer getCloud_cover() {
		return cloud_cover;
	}

	public void setCloud_cover(StringBuffer cloud_cover) {
		this.cloud_cover = cloud_cover;
	}

	public StringBuffer getWind_direction_degrees() {
		return wind_direction_degrees;
	}

	public void setWind_direction_degrees(StringBuffer wind_direction_degrees) {
		this.wind_direction_degrees = wind_direction_degrees;
	}

	public StringBuffer getWind_direction_cardinal() {
		return wind_direction_cardinal;
	}

	public void setWind_direction_cardinal(StringBuffer wind_direction_cardinal) {
		this.wind_direction_cardinal = wind_direction_cardinal;
	}

	public StringBuffer getWind_speed_miles() {
		return wind_speed_miles;
	}

	public void setWind_speed_miles(StringBuffer wind_speed_miles) {
		this.wind_speed_miles = wind_speed_miles;
	}

	public StringBuffer getWind_speed_kmh() {
		return wind_speed_kmh;
	}

	public void setWind_speed_kmh(StringBuffer wind_speed_kmh) {
		this.wind_speed_kmh = wind_speed_kmh;
	}

	public StringBuffer getHumidity() {
		return humidity;
	}

	public void setHumidity(StringBuffer humidity) {
		this.humidity = humidity;
	}

	public StringBuffer getUrl() {
		return url;
	}

	public void setUrl(StringBuffer url) {
		this.url = url;
	}
	
	/**
	 * The given list becomes the target of later adds, so the caller's own list object is changed
	 * by the next parse.
	 */
	public void setNewsItemList(ArrayList<WeatherItem> weatherItemList) {
		this.weatherItemList = weatherItemList;
	}
	
	/**
	 * Fetches an image with blocking network I/O on the calling thread and stores it as the icon
	 * for items built afterwards. On IOException, including a malformed URL, the icon becomes
	 * null.
	 */
	public void setBitmap(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection)(new URL(url)).openConnection();
            connection.setDoInput(true);
            connection.connect();
	        InputStream input = connection.getInputStream();
			// createFromStream returns null when the bytes cannot be decoded as an image, so a
			// successful connection can still leave the icon null.
			Drawable bitmap = Drawable.createFromStream(input, url);
	        input.close();
			this.bitmap = bitmap;
		} 
		catch (IOException e) {
			this.bitmap = null;
		}
	}
	
	public void clearBitmap() {
		this.bitmap = null;
	}
	
	public Drawable getBitmap() {
		return this.bitmap;
	}
	
	/**
	 * Called only at the end of current_condition; it also lowers indata, inrequest and inweather,
	 * so the parser must reopen those sections before their child elements are recognised again.
	 */
	void setAllFalse() {
		inrequest = false;
		inquery = false;
		intype = false;
		incurrent_condition = false;
		inobservation_time = false;
		indata = false;
		intemp_c = false;
		intemp_f = false;
		indescription = false;
		inwind_speed_miles = false;
		inwind_speed_kmh = false;
		inwind_direction_degrees = false;
		inwind_direction_cardinal = false;
		inprecipitation = false;
		invisibility = false;
		inpressure = false;
		incloud_cover = false;
		inweather = false;
		inhumidity = false;
		intempmax_c = false;
		intempmin_c = false;
		intempmax_f = false;
		intempmin_f = false;
		indate = false;
		inurl = false;
	}
	
	/**
	 * Returns the live list that later parses keep appending to, not a copy.
	 */
	public ArrayList<WeatherItem> getWeatherItemList() {
		return weatherItemList;
	}

	/**
	 * A non-static inner class, so every instance holds a reference to the handler that created
	 * it. Its values are the raw text from the feed, empty when the matching element was absent,
	 * and nothing here converts them to numbers.
	 */
	public class WeatherItem implements Parcelable {
		private String type;
		private String name;
		private String date;
		private Drawable bitmap;
		private String description;
		private String obsv_time;
		private String Temp_C;
		private String Temp_F;
		private String MaxTemp_C;
		private String MaxTemp_F;
		private String MinTemp_C;
		private String MinTemp_F;
		private String precipitation;
		private String visibility;
		private String pressure;
		private String cloud_cover;
		private String wind_direction_degrees;
		private String wind_direction_cardinal;
		private String wind_speed_miles;
		private String wind_speed_kmh;
		private String humidity;
		private String url;
		
		public String getHumidity() {
			return humidity;
		}

		public void setHumidity(String humidity) {
			this.humidity = humidity;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
		
		public String getType() {
			return type;
		}
		
		public void setType(String type) {
			this.type = type;
		}
		
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
		
		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public Drawable getBitmap() {
			return bitmap;
		}

		public void setBitmap(Drawable bitmap) {
			this.bitmap = bitmap;
		}
		
		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}
		
		public String getObsv_time() {
			return obsv_time;
		}

		public void setObsv_time(String obsv_time) {
			this.obsv_time = obsv_time;
		}
		
		public String getTemp_C() {
			return Temp_C;
		}

		public void setTemp_C(String temp_C) {
			Temp_C = temp_C;
		}

		public String getTemp_F() {
			return Temp_F;
		}

		public void setTemp_F(String temp_F) {
			Temp_F = temp_F;
		}

		public String getMaxTemp_C() {
			return MaxTemp_C;
		}

		public void setMaxTemp_C(String maxTemp_C) {
			MaxTemp_C = maxTemp_C;
		}

		public String getMaxTemp_F() {
			return MaxTemp_F;
		}

		public void setMaxTemp_F(String maxTemp_F) {
			MaxTemp_F = maxTemp_F;
		}

		public String getMinTemp_C() {
			return MinTemp_C;
		}

		public void setMinTemp_C(String minTemp_C) {
			MinTemp_C = minTemp_C;
		}

		public String getMinTemp_F() {
			return MinTemp_F;
		}

		public void setMinTemp_F(String minTemp_F) {
			MinTemp_F = minTemp_F;
		}

		public String getPrecipitation() {
			return precipitation;
		}

		public void setPrecipitation(String precipitation) {
			this.precipitation = precipitation;
		}

		public String getVisibility() {
			return visibility;
		}

		public void setVisibility(String visibility) {
			this.visibility = visibility;
		}

		public String getPressure() {
			return pressure;
		}

		public void setPressure(String pressure) {
			this.pressure = pressure;
		}

		public String getCloud_cover() {
			return cloud_cover;
		}

		public void setCloud_cover(String cloud_cover) {
			this.cloud_cover = cloud_cover;
		}

		public String getWind_direction_degrees() {
			return wind_direction_degrees;
		}

		public void setWind_direction_degrees(String wind_direction_degrees) {
			this.wind_direction_degrees = wind_direction_degrees;
		}

		public String getWind_direction_cardinal() {
			return wind_direction_cardinal;
		}

		public void setWind_direction_cardinal(String wind_direction_cardinal) {
			this.wind_direction_cardinal = wind_direction_cardinal;
		}

		public String getWind_speed_miles() {
			return wind_speed_miles;
		}

		public void setWind_speed_miles(String wind_speed_miles) {
			this.wind_speed_miles = wind_speed_miles;
		}

		public String getWind_speed_kmh() {
			return wind_speed_kmh;
		}

		public void setWind_speed_kmh(String wind_speed_kmh) {
			this.wind_speed_kmh = wind_speed_kmh;
		}

		/**
		 * Storing the weather data to Parcel object
		 * */
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The drawable must be a BitmapDrawable or null; any other Drawable subclass throws
			// ClassCastException here. A marker, 1 or 0, tells whether the bitmap follows, ahead of
			// the strings.
			BitmapDrawable drawable = (BitmapDrawable) bitmap;
			dest.writeInt(drawable != null ? 1 : 0);
			if (drawable != null)
				drawable.getBitmap().writeToParcel(dest, flags);
			// This write order is the parcel format: a reader must take the marker, then the
			// bitmap if the marker is 1, then the strings in exactly this sequence. url is written
			// before humidity, unlike the field order.
			dest.writeString(name);
			dest.writeString(type);
			dest.writeString(date);
			dest.writeString(description);
    		dest.writeString(obsv_time);
    		dest.writeString(Temp_C);
    		dest.writeString(Temp_F);
    		dest.writeString(MaxTemp_C);
    		dest.writeString(MaxTemp_F);
    		dest.writeString(MinTemp_C);
    		dest.writeString(MinTemp_F);
    		dest.writeString(precipitation);
    		dest.writeString(visibility);
    		dest.writeString(pressure);
    		dest.writeString(cloud_cover);
    		dest.writeString(wind_direction_degrees);
    		dest.writeString(wind_direction_cardinal);
    		dest.writeString(wind_speed_miles);
    		dest.writeString(wind_speed_kmh);
    		dest.writeString(url);
    		dest.writeString(humidity);
    		
		}

		@Override
		public int describeContents() {
			// Zero means the parcel holds no special objects such as file descriptors.
			return 0;
		}
	}
}
