/*
 * Parses a food search XML response held in a string into FoodItem objects, which are added to a
 * static list that all instances share. processFeed runs a SAX parse with this handler.
 * startElement raises one flag for each child of a food element, and characters appends text to
 * the buffer whose flag is raised. At each closing food tag, endElement copies the five buffers
 * into a new FoodItem and swaps in empty buffers. A parse never clears the list, so ResetList or
 * setFoodItems decides whether results pile up across calls.
 */
package com.health.healthmobile.rss_xml_handlers;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class FoodSearchHandler extends DefaultHandler {

    private static final String TAG = FoodSearchHandler.class.getSimpleName();
    /**
     * Static, so every handler instance appends to and reads the same list. ResetList and
     * setFoodItems replace the list rather than clearing it, so a list obtained earlier keeps its
     * old items.
     */
    public static ArrayList<FoodItem> foodItems = new ArrayList<>();

    /**
     * in_food becomes true at the first food element and is never set back to false. The five
     * child flags change only at start tags, never at end tags.
     */
    private boolean in_food = false;
    private boolean in_food_name = false;
    private boolean in_brand_name = false;
    private boolean in_food_id = false;
    private boolean in_food_type = false;
    private boolean in_food_desc = false;
    /**
     * Each buffer collects one field of the food being parsed, and endElement replaces all five
     * with fresh buffers after each food.
     */
    private StringBuffer foodName = new StringBuffer();
    private StringBuffer brandName = new StringBuffer();
    private StringBuffer foodId = new StringBuffer();
    private StringBuffer foodType = new StringBuffer();
    private StringBuffer foodDesc = new StringBuffer();

    public StringBuffer getBrandName() {
        return brandName;
    }

    public void setBrandName(StringBuffer brandName) {
        this.brandName = brandName;
    }

    /**
     * Returns the live shared list, not a copy.
     */
    public static ArrayList<FoodItem> getFoodItems() {
        return foodItems;
    }

    public static void setFoodItems(ArrayList<FoodItem> foodItems) {
        FoodSearchHandler.foodItems = foodItems;
    }

    /**
     * Replaces the shared list with a new empty one. Call it before processFeed when only the next
     * response's items are wanted.
     */
    public void ResetList() {
        foodItems = new ArrayList<>();
    }

    public FoodSearchHandler() {}

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        // Food is matched exactly, but children are matched by prefix. Each of the five checks
        // below both sets and clears its own flag, so after any start tag inside food at most one
        // child flag is true and each text chunk goes to one buffer.
        if (localName.equals("food")) {
            in_food = true;

        } else if (in_food == true) {
            // Track which child element of <food> is currently open
            if (localName.startsWith("food_id")) {
                in_food_id = true;
            } else {
                in_food_id = false;
            }

            if (localName.startsWith("food_name")) {
                in_food_name = true;
            } else {
                in_food_name = false;
            }

            if (localName.startsWith("food_type")) {
                in_food_type = true;
            } else {
                in_food_type = false;
            }

            if (localName.startsWith("food_description")) {
                in_food_desc = true;
            } else {
                in_food_desc = false;
            }

            if (localName.startsWith("brand_name")) {
                in_brand_name = true;
            } else {
                in_brand_name = false;
            }

        }

    }

    @Override
    public void characters(char ch[], int start, int length) {

        // SAX may deliver one element's text in several chunks, each in its own call, so every
        // buffer is built up by appending.
        String chars = (new String(ch).substring(start, start + length));
        if (chars.trim() == "") {
            return;
        }

        // Names and descriptions are kept whole and trimmed once complete, so spaces between
        // chunks stay
        if (in_food_name) {
            foodName.append(chars);
        }
        else if (in_food_id) {
            // Ids and types are trimmed per chunk, so surrounding whitespace never reaches them,
            // and endElement does not trim these two.
            foodId.append(chars.trim());
        }
        else if (in_food_type) {
            foodType.append(chars.trim());
        }
        else if (in_food_desc) {
            foodDesc.append(chars);
        } else if (in_brand_name) {
            brandName.append(chars);
        }

    }

    /**
     * Parses synchronously on the calling thread. An IO, SAX or parser setup error is only logged,
     * and items added before the failure stay in the list.
     */
    public void processFeed(Context c, String xml) {

        try {

            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            // This handler receives the callbacks, so its flags and buffers carry state across the
            // whole parse.
            xr.setContentHandler(this);
            StringReader xmlStr = new StringReader( xml );
            xr.parse(new InputSource(xmlStr));

        } catch (IOException e) {
            Log.e(TAG, e.toString());
        } catch (SAXException e) {
            Log.e(TAG, e.toString());
        } catch (ParserConfigurationException e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {

        if (localName.equals("food")) {
            // FoodItem is an inner class, so this creates an item bound to the current handler
            // instance.
            FoodItem addedFoodItem = new FoodItem();
            addedFoodItem.setFood_id(getFoodId().toString());
            // Trimming only the whole value keeps inner spaces: chunks "Apple " and "pie" become
            // "Apple pie".
            addedFoodItem.setFood_name(getFoodName().toString().trim());
            addedFoodItem.setFood_type(getFoodType().toString());
            addedFoodItem.setFood_description(getFoodDesc().toString().trim());
            addedFoodItem.setBrand_name(getBrandName().toString().trim());

            foodItems.add(addedFoodItem);

            // New buffers are assigned rather than the old ones being emptied, so a buffer
            // returned by a getter before this point keeps its text.
            setFoodName(new StringBuffer());
            setFoodId(new StringBuffer());
            setFoodType(new StringBuffer());
            setFoodDesc(new StringBuffer());
            setBrandName(new StringBuffer());
        }

    }

    public StringBuffer getFoodName() {
        return foodName;
    }

    public void setFoodName(StringBuffer foodName) {
        this.foodName = foodName;
    }

    public StringBuffer getFoodId() {
        return foodId;
    }

    public void setFoodId(StringBuffer foodId) {
        this.foodId = foodId;
    }

    public StringBuffer getFoodType() {
        return foodType;
    }

    public void setFoodType(StringBuffer foodType) {
        this.foodType = foodType;
    }

    public StringBuffer getFoodDesc() {
        return foodDesc;
    }

    public void setFoodDesc(StringBuffer foodDesc) {
        this.foodDesc = foodDesc;
    }

    /**
     * Plain holder for one parsed food. All fields are strings and stay null until set.
     */
    public class FoodItem {

        private String food_id;
        private String food_name;
        private String food_type;
        private String brand_name;
        private String food_description;


        public String getFood_id() {
            return food_id;
        }

        public void setFood_id(String food_id) {
            this.food_id = food_id;
        }

        public String getFood_name() {
            return food_name;
        }

        public void setFood_name(String food_name) {
            this.food_name = food_name;
        }

        public String getFood_type() {
            return food_type;
        }

        public void setFood_type(String food_type) {
            this.food_type = food_type;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public String getFood_description() {
            return food_description;
        }

        public void setFood_description(String food_description) {
            this.food_description = food_description;
        }
    }
}
