/*
 * Html.fromHtml calls handleTag for each opening and closing ul, ol and li. A stack of open lists
 * decides whether each li gets a bullet or the next number, so an inner list numbers on its own
 * and an outer ol continues after the inner list closes.
 */
package com.health.healthmobile.rss_xml_handlers;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

import java.util.LinkedList;

/**
 * Renders the list tags that Html.fromHtml leaves to a TagHandler: every li starts a line of its
 * own, with "• " in a ul and "1. ", "2. ", ... in an ol.
 */
public class HtmlTagHandler implements Html.TagHandler {

	// One entry per open list: 0 for ul, otherwise the next number of an ol
	private LinkedList<Integer> lists = new LinkedList<Integer>();

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		if (tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol")) {
			if (opening)
				lists.push(tag.equalsIgnoreCase("ol") ? 1 : 0);
			else if (!lists.isEmpty())
				lists.pop();
			newLine(output);
		} else if (tag.equalsIgnoreCase("li")) {
			newLine(output);
			if (opening) {
				int number = lists.isEmpty() ? 0 : lists.peek();
				if (number > 0) {
					// push adds at index 0, so set(0) advances the counter of the innermost list.
					lists.set(0, number + 1);
					output.append(number + ". ");
				} else {
					output.append("\u2022 ");
				}
			}
		}
	}

	private static void newLine(Editable output) {
		// Adds a break only after existing text that doesn't already end in one, so back-to-back
		// tags never leave blank lines.
		if (output.length() > 0 && output.charAt(output.length() - 1) != '\n')
			output.append("\n");
	}
}
