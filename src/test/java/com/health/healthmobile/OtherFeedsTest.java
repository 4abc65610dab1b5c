/*
 * Calls the two feed handlers directly with the application context and reads back what they
 * parsed. WeatherRSSHandler fetches LOAD_WEATHER_URL; its item list puts the current condition at
 * index 0, with the forecast entries after it. The test also writes those items into a Parcel to
 * check their layout. SymptomCheckerHandler parses an XML file that the test writes and reaches
 * through a file: URL. It keeps its diagnoses in a list read through a static getter, so the
 * results outlive the handler that made them.
 */
package com.health.healthmobile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;

import com.health.healthmobile.Constants.HealthMobileConstants;
import com.health.healthmobile.rss_xml_handlers.SymptomCheckerHandler;
import com.health.healthmobile.rss_xml_handlers.WeatherRSSHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The weather and symptom checker feeds, which no screen calls. */
public class OtherFeedsTest extends AppTestCase {
    /**
     * JUnit creates this folder before each test and deletes it, with its files, afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void weatherFeedGivesTheCurrentConditionAndTheForecast() throws Exception {
        WeatherRSSHandler weather = new WeatherRSSHandler();
        weather.processFeed(context, new URL(HealthMobileConstants.NetworkConstants.LOAD_WEATHER_URL));
        List<WeatherRSSHandler.WeatherItem> items = weather.getWeatherItemList();
        assertEquals(6, items.size());
        WeatherRSSHandler.WeatherItem now = items.get(0);
        assertEquals("Owerri, Nigeria", now.getName());
        assertEquals("City", now.getType());
        // Values come back as the feed's text, so numbers are compared as strings.
        assertEquals("28", now.getTemp_C());
        assertEquals("Partly Cloudy", now.getDescription());
        assertEquals("78", now.getHumidity());
        assertEquals("1011", now.getPressure());
        WeatherRSSHandler.WeatherItem tomorrow = items.get(2);
        assertEquals("31", tomorrow.getMaxTemp_C());
        assertEquals("23", tomorrow.getMinTemp_C());
        assertEquals("Patchy rain nearby", tomorrow.getDescription());

        // Parcelled with or without an icon, the fields read back in place after the icon's marker.
        tomorrow.setBitmap(new BitmapDrawable(context.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        for (WeatherRSSHandler.WeatherItem item : Arrays.asList(now, tomorrow)) {
            Parcel parcel = Parcel.obtain();
            item.writeToParcel(parcel, 0);
            // Rewinds the parcel so that reading starts at the first value writeToParcel wrote.
            parcel.setDataPosition(0);
            // The leading int marks whether a bitmap follows. When it is 1, the bitmap must be
            // read off first, or the name would be read from its bytes.
            if (parcel.readInt() == 1) {
                assertEquals(4, Bitmap.CREATOR.createFromParcel(parcel).getWidth());
            }
            assertEquals(item.getName(), parcel.readString());
            assertEquals(item.getType(), parcel.readString());
            // recycle() returns the parcel to Android's pool; it must not be used after this.
            parcel.recycle();
        }
    }

    @Test
    public void symptomCheckerFeedGivesItsDiagnoses() throws Exception {
        File xml = folder.newFile("diagnoses.xml");
        // The file is written as UTF-8 with a degree sign and an &amp; entity, so the handler must
        // decode both: they come back as the degree sign and a bare ampersand.
        Files.write(xml.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root><results><diagnoses>\n"
                + "<diagnosis><diagnosis_name>Malaria</diagnosis_name><diagnosis_prevalence>Common</diagnosis_prevalence>"
                + "<diagnosis_symptoms>Fever over 38 \u00B0C, chills</diagnosis_symptoms><diagnosis_category>Infections</diagnosis_category>"
                + "<diagnosis_homecare>Rest &amp; drink fluids</diagnosis_homecare></diagnosis>\n"
                + "<diagnosis><diagnosis_name>Influenza</diagnosis_name><diagnosis_prevalence>Very common</diagnosis_prevalence>"
                + "<diagnosis_symptoms>Cough</diagnosis_symptoms><diagnosis_category>Respiratory</diagnosis_category>"
                + "<diagnosis_homecare>Stay at home</diagnosis_homecare></diagnosis>\n"
                + "</diagnoses></results></root>\n").getBytes(StandardCharsets.UTF_8));
        new SymptomCheckerHandler().processFeed(context, xml.toURI().toURL());
        // getDiagnosisList is static, so it is read from the class, not from the handler just
        // used.
        List<SymptomCheckerHandler.Diagnosis> found = SymptomCheckerHandler.getDiagnosisList();
        assertEquals(2, found.size());
        SymptomCheckerHandler.Diagnosis malaria = found.get(0);
        assertEquals("Malaria", malaria.getDiagnosisName());
        assertEquals("Common", malaria.getDiagnosisPrevalence());
        assertEquals("Fever over 38 \u00B0C, chills", malaria.getDiagnosisSymptoms());
        assertEquals("Infections", malaria.getDiagnosisCategories());
        assertEquals("Rest & drink fluids", malaria.getDiagnosisHomeCare());
        assertEquals("Influenza", found.get(1).getDiagnosisName());
        assertEquals("Stay at home", found.get(1).getDiagnosisHomeCare());

        // An empty answer is a parse error that adds nothing.
        new SymptomCheckerHandler().processFeed(context, folder.newFile("empty.xml").toURI().toURL());
        // Still two: neither the new handler nor the failed parse emptied the shared list, so
        // earlier results stay for later readers.
        assertEquals(2, SymptomCheckerHandler.getDiagnosisList().size());
    }
}
