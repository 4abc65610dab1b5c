/*
 * Opens section 5 and reads the displayText view of pager pages 5 and 6: first the terms text with
 * its numbered points, then the about text, whose single link is a mailto URLSpan made clickable
 * by LinkMovementMethod. pageText takes the fragment that the pager's adapter returns from
 * instantiateItem and reads its view. That view must already exist, so the test moves to page 6
 * and settles before reading it.
 */
package com.health.healthmobile;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TermsAboutTest extends AppTestCase {

    @Test
    public void termsAndAboutShowTheirTextsWithLiveLinks() {
        ControlActivity control = openSection(5);
        ViewPager pager = (ViewPager) control.findViewById(R.id.controlPager);
        String terms = pageText(pager, 5).getText().toString();
        assertTrue(terms.startsWith("Terms and Conditions\n\nBy using this application, you agree"));
        assertTrue(terms.contains("\n\n1. This application does not provide medical advice."));
        assertTrue(terms.contains("\n3. This application does not store/collect any form of personal information"));

        pager.setCurrentItem(6);
        host.settle();
        TextView about = pageText(pager, 6);
        assertTrue(about.getText().toString().startsWith("About HealthMobile\n\nHealthMobile for Android"));
        URLSpan[] links = ((Spanned) about.getText()).getSpans(0, about.getText().length(), URLSpan.class);
        // Exactly one link is found across the whole about text.
        assertEquals(1, links.length);
        assertEquals("mailto:contact@mail.example", links[0].getURL());
        assertTrue(about.getMovementMethod() instanceof LinkMovementMethod);
    }

    private static TextView pageText(ViewPager pager, int page) {
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        return (TextView) fragment.getView().findViewById(R.id.displayText);
    }
}
