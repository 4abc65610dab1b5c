/*
 * Declares an empty handler class with no fields or methods.
 */
package com.health.healthmobile.rss_xml_handlers;

public class NutrientsHandler {
}
