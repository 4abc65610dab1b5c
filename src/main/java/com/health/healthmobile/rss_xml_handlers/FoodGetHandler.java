/*
 * Parses a food-lookup XML document with SAX into ExtendedFoodItem objects, each holding a list of
 * Serving records whose nutrient values stay as strings. processFeed runs the parse with this
 * object as content handler: startElement raises one boolean flag per recognized tag, characters
 * appends text to the StringBuffer of each raised flag, and endElement copies the buffers into a
 * Serving when a serving closes and into the current food when a food closes. Finished foods go
 * into the static extendedFoodItems list, which every instance shares and which keeps growing
 * across parses until ResetList or setExtendedFoodItems replaces it.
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

public class FoodGetHandler extends DefaultHandler {
	private static final String TAG = FoodGetHandler.class.getSimpleName();
	
	/**
	 * Static, so every handler instance appends to the same list; results from earlier parses stay
	 * here unless ResetList or setExtendedFoodItems swaps in another list first.
	 */
	public static ArrayList<ExtendedFoodItem> extendedFoodItems = new ArrayList<ExtendedFoodItem>(); 
		
	/**
	 * Gates all child-tag detection in startElement; it is set by the first food element and no
	 * shown code sets it back to false.
	 */
	private boolean in_food = false;
	private boolean in_food_name = false;
	private boolean in_food_id = false;
	private boolean in_food_type = false;
	private boolean in_serving_description = false;
	private boolean in_brand_name = false;
	
	//SERVING VALUES
	private boolean in_servings = false;
	/**
	 * Raised by an element named exactly serving inside servings; the per-nutrient flags below are
	 * only evaluated while it is true, and endElement lowers it when the serving closes.
	 */
	private boolean in_serving = false;
	private boolean in_serving_amount = false;
	private boolean in_serving_unit = false;
	private boolean in_unit_number = false;
	private boolean in_calories = false;
	private boolean in_carbohydrates = false;
	private boolean in_protein = false;
	private boolean in_fat = false;
	private boolean in_saturated_fat = false;
	private boolean in_polyunsaturated_fat = false;
	private boolean in_monounsaturated_fat = false;
	private boolean in_trans_fat = false;
	private boolean in_cholesterol = false;
	private boolean in_sodium = false;
	private boolean in_potassium = false;
	private boolean in_fiber = false;
	private boolean in_sugar = false;
	private boolean in_vitamin_a = false;
	private boolean in_vitamin_c = false;
	private boolean in_calcium = false;
	private boolean in_iron = false;

	/**
	 * Food-level text accumulators, read and replaced with empty buffers when a food element
	 * closes.
	 */
	private StringBuffer foodName = new StringBuffer();
	private StringBuffer foodId = new StringBuffer();
	private StringBuffer foodType = new StringBuffer();
	private StringBuffer brandName = new StringBuffer();
	
	//SERVING VALUES
	private StringBuffer Serving_Description = new StringBuffer();
	/**
	 * Serving-level accumulators; endElement copies them into a Serving and replaces each with a
	 * new empty buffer on every closing serving tag.
	 */
	private StringBuffer Serving_Amount  = new StringBuffer();
	private StringBuffer Serving_Unit  = new StringBuffer();
	private StringBuffer Units_Number  = new StringBuffer();
	private StringBuffer Calories  = new StringBuffer();
	private StringBuffer Carbohydrates  = new StringBuffer();
	private StringBuffer Protein  = new StringBuffer();
	private StringBuffer Fat  = new StringBuffer();
	private StringBuffer Saturated_Fat  = new StringBuffer();
	private StringBuffer Polyunsaturated_Fat  = new StringBuffer();
	private StringBuffer Monosaturated_Fat  = new StringBuffer();
	private StringBuffer Trans_Fat  = new StringBuffer();
	private StringBuffer Cholesterol  = new StringBuffer();
	private StringBuffer Sodium  = new StringBuffer();
	private StringBuffer Potassium  = new StringBuffer();
	private StringBuffer Fiber  = new StringBuffer();
	private StringBuffer Sugar  = new StringBuffer();
	private StringBuffer Vitamin_A  = new StringBuffer();
	private StringBuffer Vitamin_C  = new StringBuffer();
	private StringBuffer Calcium  = new StringBuffer();
	private StringBuffer Iron  = new StringBuffer();

	/**
	 * The food under construction; each finished Serving is added to it, and it is replaced by a
	 * fresh instance right after being added to extendedFoodItems.
	 */
	ExtendedFoodItem addedFoodItem = new ExtendedFoodItem();
	/**
	 * Reassigned after each serving closes, because the previous object is now referenced from
	 * addedFoodItem and must not be overwritten by the next serving's values.
	 */
	Serving addedServing = new Serving();

	
	private StringBuffer getServing_Description() {
		return Serving_Description;
	}

	private StringBuffer getBrandName() {
		return brandName;
	}

	
	/**
	 * These setters are how endElement resets a buffer: the old buffer's text has already been
	 * copied out with toString, so swapping in a new StringBuffer starts the next serving empty.
	 */
	public void setServing_Description(StringBuffer serving_Description) {
		Serving_Description = serving_Description;
	}

	public void setServing_Amount(StringBuffer serving_Amount) {
		Serving_Amount = serving_Amount;
	}

	public void setServing_Unit(StringBuffer serving_Unit) {
		Serving_Unit = serving_Unit;
	}

	public void setUnits_Number(StringBuffer units_Number) {
		Units_Number = units_Number;
	}

	public void setCalories(StringBuffer calories) {
		Calories = calories;
	}

	public void setCarbohydrates(StringBuffer carbohydrates) {
		Carbohydrates = carbohydrates;
	}

	public void setProtein(StringBuffer protein) {
		Protein = protein;
	}

	public void setFat(StringBuffer fat) {
		Fat = fat;
	}

	public void setSaturated_Fat(StringBuffer saturated_Fat) {
		Saturated_Fat = saturated_Fat;
	}

	public void setPolyunsaturated_Fat(StringBuffer polyunsaturated_Fat) {
		Polyunsaturated_Fat = polyunsaturated_Fat;
	}

	public void setMonosaturated_Fat(StringBuffer monosaturated_Fat) {
		Monosaturated_Fat = monosaturated_Fat;
	}

	public void setTrans_Fat(StringBuffer trans_Fat) {
		Trans_Fat = trans_Fat;
	}

	public void setCholesterol(StringBuffer cholesterol) {
		Cholesterol = cholesterol;
	}

	public void setSodium(StringBuffer sodium) {
		Sodium = sodium;
	}

	public void setPotassium(StringBuffer potassium) {
		Potassium = potassium;
	}

	public void setFiber(StringBuffer fiber) {
		Fiber = fiber;
	}

	public void setSugar(StringBuffer sugar) {
		Sugar = sugar;
	}

	public void setVitamin_A(StringBuffer vitamin_A) {
		Vitamin_A = vitamin_A;
	}

	public void setVitamin_C(StringBuffer vitamin_C) {
		Vitamin_C = vitamin_C;
	}

	public void setCalcium(StringBuffer calcium) {
		Calcium = calcium;
	}

	public void setIron(StringBuffer iron) {
		Iron = iron;
	}

	private void setBrandName(StringBuffer brandName) {
		this.brandName = brandName;
	}
	
	private StringBuffer getServing_Amount() {
		return Serving_Amount;
	}

	private StringBuffer getServing_Unit() {
		return Serving_Unit;
	}

	private StringBuffer getUnits_Number() {
		return Units_Number;
	}

	private StringBuffer getCalories() {
		return Calories;
	}

	private StringBuffer getCarbohydrates() {
		return Carbohydrates;
	}

	private StringBuffer getProtein() {
		return Protein;
	}

	private StringBuffer getFat() {
		return Fat;
	}

	private StringBuffer getSaturated_Fat() {
		return Saturated_Fat;
	}

	private StringBuffer getPolyunsaturated_Fat() {
		return Polyunsaturated_Fat;
	}

	private StringBuffer getMonosaturated_Fat() {
		return Monosaturated_Fat;
	}

	private StringBuffer getTrans_Fat() {
		return Trans_Fat;
	}

	private StringBuffer getCholesterol() {
		return Cholesterol;
	}

	private StringBuffer getSodium() {
		return Sodium;
	}

	private StringBuffer getPotassium() {
		return Potassium;
	}

	private StringBuffer getFiber() {
		return Fiber;
	}

	private StringBuffer getSugar() {
		return Sugar;
	}

	private StringBuffer getVitamin_A() {
		return Vitamin_A;
	}

	private StringBuffer getVitamin_C() {
		return Vitamin_C;
	}

	private StringBuffer getCalcium() {
		return Calcium;
	}

	private StringBuffer getIron() {
		return Iron;
	}
	
	

	/**
	 * Returns the live shared list, not a copy, so callers see later additions and can modify it.
	 */
	public static ArrayList<ExtendedFoodItem> getExtendedFoodItems() {
		return extendedFoodItems;
	}

	public static void setExtendedFoodItems(
			ArrayList<ExtendedFoodItem> extendedFoodItems) {
		FoodGetHandler.extendedFoodItems = extendedFoodItems;
	}
	
	/**
	 * Call before processFeed to start from an empty result; otherwise new foods are appended
	 * after those from previous parses.
	 */
	public void ResetList(){
		FoodGetHandler.extendedFoodItems = new ArrayList<ExtendedFoodItem>(); 
	}

	// Read the tags from inside a food element
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		// Uses an exact match, so only the food element itself opens a food; child tags such as
		// food_id or food_name fall through to the branch below.
		if (localName.equals("food")) {
			this.in_food = true;
		} else if (this.in_food) {
			// Each food-level flag is recomputed on every start tag inside a food, so opening any
			// other element lowers the previous flag. Flags are not lowered by endElement, so text
			// that arrives after a closing tag and before the next start tag still goes to the
			// last flagged buffer.
			if (localName.startsWith("food_id")) {
				this.in_food_id = true;
			}else{
				this.in_food_id = false;
			}
			
			if (localName.startsWith("food_name")) {
				this.in_food_name = true;
			}else{
				this.in_food_name = false;
			}

			if (localName.startsWith("food_type")) {
				this.in_food_type = true;
			} else {
				this.in_food_type = false;
			}

			if (localName.startsWith("brand_name")) {
				this.in_brand_name = true;
			} else {
				this.in_brand_name = false;
			}
			
			// A tag beginning with servings turns on servings mode; later tags are then checked
			// for serving and, once inside one, for nutrient names.
			if (localName.startsWith("servings")) {
				this.in_servings = true;
			} else if (this.in_servings){
				// Exact match is required here because serving_description also begins with
				// serving and must be routed to its own flag instead of reopening a serving.
				if (localName.equals("serving")){
					this.in_serving = true;
				}else if(this.in_serving){
					// Like the food-level flags, every one of these is set or cleared on each
					// start tag inside a serving, so at most the flags whose prefix matches the
					// current tag are raised.
					if (localName.startsWith("serving_description")) {
						this.in_serving_description = true;
					}else{
						this.in_serving_description = false;
					}
					if (localName.startsWith("metric_serving_amount")) {
						this.in_serving_amount = true;
					}else{
						this.in_serving_amount = false;
					}
					if (localName.startsWith("metric_serving_unit")) {
						this.in_serving_unit = true;
					}else{
						this.in_serving_unit = false;
					}
					if (localName.startsWith("number_of_units")) {
						this.in_unit_number = true;
					}else{
						this.in_unit_number = false;
					}
					if (localName.startsWith("calories")) {
						this.in_calories = true;
					}else{
						this.in_calories = false;
					}
					// Prefix match: a tag named carbohydrate raises this flag, as would any longer
					// tag starting with the same letters.
					if (localName.startsWith("carbohydrate")) {
						this.in_carbohydrates = true;
					}else{
						this.in_carbohydrates = false;
					}
					if (localName.startsWith("protein")) {
						this.in_protein = true;
					}else{
						this.in_protein = false;
					}
					// Only tags beginning with fat match; saturated_fat, polyunsaturated_fat,
					// monounsaturated_fat and trans_fat start with other letters, so they raise
					// only their own flags and never add text to Fat.
					if (localName.startsWith("fat")) {
						this.in_fat = true;
					}else{
						this.in_fat = false;
					}
					if (localName.startsWith("saturated_fat")) {
						this.in_saturated_fat = true;
					}else{
						this.in_saturated_fat = false;
					}
					if (localName.startsWith("polyunsaturated_fat")) {
						this.in_polyunsaturated_fat = true;
					}else{
						this.in_polyunsaturated_fat = false;
					}
					if (localName.startsWith("monounsaturated_fat")) {
						this.in_monounsaturated_fat = true;
					}else{
						this.in_monounsaturated_fat = false;
					}
					if (localName.startsWith("trans_fat")) {
						this.in_trans_fat = true;
					}else{
						this.in_trans_fat = false;
					}
					if (localName.startsWith("cholesterol")) {
						this.in_cholesterol = true;
					}else{
						this.in_cholesterol = false;
					}
					if (localName.startsWith("sodium")) {
						this.in_sodium = true;
					}else{
						this.in_sodium = false;
					}
					if (localName.startsWith("potassium")) {
						this.in_potassium = true;
					}else{
						this.in_potassium = false;
					}
					if (localName.startsWith("fiber")) {
						this.in_fiber = true;
					}else{
						this.in_fiber = false;
					}
					if (localName.startsWith("sugar")) {
						this.in_sugar = true;
					}else{
						this.in_sugar = false;
					}
					if (localName.startsWith("vitamin_a")) {
						this.in_vitamin_a = true;
					}else{
						this.in_vitamin_a = false;
					}
					if (localName.startsWith("vitamin_c")) {
						this.in_vitamin_c = true;
					}else{
						this.in_vitamin_c = false;
					}
					if (localName.startsWith("calcium")) {
						this.in_calcium = true;
					}else{
						this.in_calcium = false;
					}
					if (localName.startsWith("iron")) {
						this.in_iron = true;
					}else{
						this.in_iron = false;
					}
				}
			}
			
			
			
				
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// A parser may deliver one text node in several chunks, which is why the buffers append.
		// Numbers and single words are trimmed chunk by chunk; the names and the serving
		// description are kept whole and trimmed once complete, so "Whole" + " Milk" stays
		// "Whole Milk".
		String chars = (new String(ch).substring(start, start + length));
		if (chars.trim() != "") {

			// Appended untrimmed, so any whitespace gathered along with the name is removed later
			// by the trim when the food closes.
			if (this.in_food_name) {
				this.foodName.append(chars);
			}
			
			if (this.in_food_id) {
				this.foodId.append(chars.trim());
			}

			if (this.in_food_type) {
				this.foodType.append(chars.trim());
			}
			
			if (this.in_brand_name) {
				this.brandName.append(chars);
			}

			// Kept untrimmed like the names, then trimmed once in endElement before being stored
			// in the Serving.
			if (this.in_serving_description){
				this.Serving_Description.append(chars);
			}

			// Trimming each chunk means a value split as "12" and "5.0" becomes "125.0", matching
			// the text in the XML.
			if (this.in_serving_amount){
				this.Serving_Amount.append(chars.trim());
			}

			if (this.in_serving_unit){
				this.Serving_Unit.append(chars.trim());
			}
			
			if (this.in_unit_number){
				this.Units_Number.append(chars.trim());
			}

			if (this.in_calories){
				this.Calories.append(chars.trim());
			}

			if (this.in_carbohydrates){
				this.Carbohydrates.append(chars.trim());
			}

			if (this.in_protein){
				this.Protein.append(chars.trim());
			}

			if (this.in_fat){
				this.Fat.append(chars.trim());
			}

			if (this.in_saturated_fat){
				this.Saturated_Fat.append(chars.trim());
			}

			if (this.in_polyunsaturated_fat){
				this.Polyunsaturated_Fat.append(chars.trim());
			}

			if (this.in_monounsaturated_fat){
				this.Monosaturated_Fat.append(chars.trim());
			}

			if (this.in_trans_fat){
				this.Trans_Fat.append(chars.trim());
			}

			if (this.in_cholesterol){
				this.Cholesterol.append(chars.trim());
			}

			if (this.in_sodium){
				this.Sodium.append(chars.trim());
			}

			if (this.in_potassium){
				this.Potassium.append(chars.trim());
			}
			if (this.in_fiber){
				this.Fiber.append(chars.trim());
			}
			if (this.in_sugar){
				this.Sugar.append(chars.trim());
			}
			if (this.in_vitamin_a){
				this.Vitamin_A.append(chars.trim());
			}
			if (this.in_vitamin_c){
				this.Vitamin_C.append(chars.trim());
			}
			if (this.in_calcium){
				this.Calcium.append(chars.trim());
			}
			if (this.in_iron){
				this.Iron.append(chars.trim());
			}



		}
	}

	/**
	 * Parses the whole string synchronously on the calling thread; results land in the static
	 * extendedFoodItems list instead of being returned.
	 */
	public void processFeed(Context context, String xml) {
		try {
			/* Get a SAXParser from the SAXParserFactory. */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			/* Get the XMLReader of the SAXParser we created. */
			XMLReader xr = sp.getXMLReader();

			/* Do not resolve external entities. */
			try {
				// Turns off loading of external general and parameter entities; a reader that
				// rejects either feature throws SAXException, which is logged as a warning and
				// parsing goes ahead with the reader's defaults.
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// the reader does not support these features
				Log.w(TAG, e.toString());
			}

			/* Apply this handler to the XML-Reader */
			xr.setContentHandler(this);

			// The document is read from the in-memory string, so the XML must already be fully
			// received before this call.
			StringReader xmlStr = new StringReader(xml);
			
			/* Parse the xml-data from the given string. */
			xr.parse(new InputSource(xmlStr));

		} catch (IOException e) {
			// Failures are only logged, never rethrown; foods whose closing tag was reached before
			// an error remain in extendedFoodItems, and the partly built item and buffers stay in
			// this instance's fields.
			Log.e(TAG, e.toString());
		} catch (SAXException e) {
			Log.e(TAG, e.toString());
		} catch (ParserConfigurationException e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Example: for serving children calories 149 and protein 7.7, the buffers hold "149" and
		// "7.7" here, and the new Serving gets those strings; a nutrient tag absent from this
		// serving gives an empty string.
		if (localName.equals("serving")) {
			Log.i(TAG, getServing_Description().toString() );
			
			addedServing.setCalcium(getCalcium().toString());
			addedServing.setCalories(getCalories().toString());
			addedServing.setCarbohydrates(getCarbohydrates().toString());
			addedServing.setCholesterol(getCholesterol().toString());
			addedServing.setFat(getFat().toString());
			addedServing.setFiber(getFiber().toString());
			addedServing.setIron(getIron().toString());
			addedServing.setMonosaturated_Fat(getMonosaturated_Fat().toString());
			addedServing.setPolyunsaturated_Fat(getPolyunsaturated_Fat().toString());
			addedServing.setPotassium(getPotassium().toString());
			addedServing.setProtein(getProtein().toString());
			// The only serving field trimmed at copy time, since its chunks were appended without
			// trimming.
			addedServing.setServing_Description(getServing_Description().toString().trim());
			addedServing.setSaturated_Fat(getSaturated_Fat().toString());
			addedServing.setServing_Amount(getServing_Amount().toString());
			addedServing.setServing_Unit(getServing_Unit().toString());
			addedServing.setSodium(getSodium().toString());
			addedServing.setSugar(getSugar().toString());
			addedServing.setTrans_Fat(getTrans_Fat().toString());
			addedServing.setUnits_Number(getUnits_Number().toString());
			addedServing.setVitamin_A(getVitamin_A().toString());
			addedServing.setVitamin_C(getVitamin_C().toString());
			
			// The serving is attached to the current food right away; the food itself is only
			// published to the list when its own closing tag arrives.
			addedFoodItem.addServing(addedServing);
			
			addedServing = new Serving();
			
			// All serving flags are lowered so whitespace or text after the closing tag cannot
			// leak into the fresh buffers of the next serving. in_brand_name is also lowered here,
			// though brandName itself is reset only at the end of the food.
			in_serving_description = false;
			in_brand_name = false;
			//SERVING VALUES
			in_serving = false;
			in_serving_amount = false;
			in_serving_unit = false;
			in_unit_number = false;
			in_calories = false;
			in_carbohydrates = false;
			in_protein = false;
			in_fat = false;
			in_saturated_fat = false;
			in_polyunsaturated_fat = false;
			in_monounsaturated_fat = false;
			in_trans_fat = false;
			in_cholesterol = false;
			in_sodium = false;
			in_potassium = false;
			in_fiber = false;
			in_sugar = false;
			in_vitamin_a = false;
			in_vitamin_c = false;
			in_calcium = false;
			in_iron = false;
			
			// Fresh buffers for every serving field, so the next serving starts from empty values.
			setCalcium(new StringBuffer());
			setCalories(new StringBuffer());
			setCarbohydrates(new StringBuffer());
			setCholesterol(new StringBuffer());
			setFat(new StringBuffer());
			setFiber(new StringBuffer());
			setIron(new StringBuffer());
			setMonosaturated_Fat(new StringBuffer());
			setPolyunsaturated_Fat(new StringBuffer());
			setPotassium(new StringBuffer());
			setProtein(new StringBuffer());
			setServing_Description(new StringBuffer());
			setSaturated_Fat(new StringBuffer());
			setServing_Amount(new StringBuffer());
			setServing_Unit(new StringBuffer());
			setSodium(new StringBuffer());
			setSugar(new StringBuffer());
			setTrans_Fat(new StringBuffer());
			setUnits_Number(new StringBuffer());
			setVitamin_A(new StringBuffer());
			setVitamin_C(new StringBuffer());
			
		}
		// Checked independently of the serving branch; since serving and food are different names,
		// only one branch runs per closing tag.
		if (localName.equals("food")) {

			addedFoodItem.setFood_id(getFoodId().toString());
			// Name and brand are trimmed here because their chunks were appended untrimmed;
			// food_id and food_type were trimmed per chunk in characters.
			addedFoodItem.setFood_name(getFoodName().toString().trim());
			addedFoodItem.setFood_type(getFoodType().toString());
			addedFoodItem.setBrand_name(getBrandName().toString().trim());
			extendedFoodItems.add(addedFoodItem);
			
			// Replacing the item keeps the one just added to the list from receiving the next
			// food's servings.
			addedFoodItem = new ExtendedFoodItem();
			
			setFoodName(new StringBuffer());
			setFoodId(new StringBuffer());
			setFoodType(new StringBuffer());
			setBrandName(new StringBuffer());
		}
	}

	private StringBuffer getFoodName() {
		return foodName;
	}

	private void setFoodName(StringBuffer foodName) {
		this.foodName = foodName;
	}

	private StringBuffer getFoodId() {
		return foodId;
	}

	private void setFoodId(StringBuffer foodId) {
		this.foodId = foodId;
	}

	private StringBuffer getFoodType() {
		return foodType;
	}

	private void setFoodType(StringBuffer foodType) {
		this.foodType = foodType;
	}

	/**
	 * A non-static inner class, so each instance is bound to a FoodGetHandler instance and must be
	 * created through one.
	 */
	public class ExtendedFoodItem {
		private String food_id;
		private String food_name;
		private String food_type;
		private String brand_name; 
		/**
		 * Servings in document order; addServing appends and setServing replaces the whole list
		 * reference.
		 */
		private ArrayList<Serving> serving = new  ArrayList<Serving>();
		
		public ArrayList<Serving> getServing() {
			return serving;
		}
		public void setServing(ArrayList<Serving> serving) {
			this.serving = serving;
		}
		/**
		 * Delegates to ArrayList.get, so an index outside 0 to size minus 1 throws
		 * IndexOutOfBoundsException.
		 */
		public Serving getServing(int index) {
			return serving.get(index);
		}
		public void addServing(Serving serving) {
			this.serving.add(serving);
		}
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

	}

	/**
	 * Also a non-static inner class. Values are stored exactly as parsed, without numeric
	 * conversion, so callers parse them as needed.
	 */
	public class Serving {
		private String Serving_Description;
		private String Serving_Amount;
		private String Serving_Unit;
		private String Units_Number;
		private String Calories;
		private String Carbohydrates;
		private String Protein;
		private String Fat;
		private String Saturated_Fat;
		private String Polyunsaturated_Fat;
		private String Monosaturated_Fat;
		private String Trans_Fat;
		private String Cholesterol;
		private String Sodium;
		private String Potassium;
		private String Fiber;
		private String Sugar;
		private String Vitamin_A;
		private String Vitamin_C;
		private String Calcium;
		private String Iron;
		
		/**
		 * Description, amount, unit, unit count, calories, carbohydrates, protein and fat return
		 * the stored value as is, which is an empty string when the tag was missing.
		 */
		public String getServing_Description() {
			return Serving_Description;
		}
		public void setServing_Description(String serving_Description) {
			Serving_Description = serving_Description;
		}
		public String getUnits_Number() {
			return Units_Number;
		}
		public void setUnits_Number(String units_Number) {
			Units_Number = units_Number;
		}
		public String getServing_Amount() {
			return Serving_Amount;
		}
		public void setServing_Amount(String serving_Amount) {
			Serving_Amount = serving_Amount;
		}
		public String getServing_Unit() {
			return Serving_Unit;
		}
		public void setServing_Unit(String serving_Unit) {
			Serving_Unit = serving_Unit;
		}
		public String getCalories() {
			return Calories;
		}
		public void setCalories(String calories) {
			Calories = calories;
		}
		public String getCarbohydrates() {
			return Carbohydrates;
		}
		public void setCarbohydrates(String carbohydrates) {
			Carbohydrates = carbohydrates;
		}
		public String getProtein() {
			return Protein;
		}
		public void setProtein(String protein) {
			Protein = protein;
		}
		public String getFat() {
			return Fat;
		}
		public void setFat(String fat) {
			Fat = fat;
		}
		/**
		 * From saturated fat onward, getters return "0" when the value is null or empty. Example:
		 * a serving with no sodium tag stores "" from the empty buffer, and getSodium then returns
		 * "0".
		 */
		public String getSaturated_Fat() {
			if (Saturated_Fat!=null && !Saturated_Fat.equals("")){
				return Saturated_Fat;
			}else{
				return "0";
			}
		}
		public void setSaturated_Fat(String saturated_Fat) {
			Saturated_Fat = saturated_Fat;
		}
		public String getPolyunsaturated_Fat() {
			if (Polyunsaturated_Fat!=null && !Polyunsaturated_Fat.equals("")){
				return Polyunsaturated_Fat;
			}else{
				return "0";
			}
		}
		public void setPolyunsaturated_Fat(String polyunsaturated_Fat) {
			Polyunsaturated_Fat = polyunsaturated_Fat;
		}
		public String getMonosaturated_Fat() {
			if (Monosaturated_Fat!=null && !Monosaturated_Fat.equals("")){
				return Monosaturated_Fat;
			}else{
				return "0";
			}
		}
		public void setMonosaturated_Fat(String monosaturated_Fat) {
			Monosaturated_Fat = monosaturated_Fat;
		}
		public String getTrans_Fat() {
			if (Trans_Fat!=null && !Trans_Fat.equals("")){
				return Trans_Fat;
			}else{
				return "0";
			}
		}
		public void setTrans_Fat(String trans_Fat) {
			Trans_Fat = trans_Fat;
		}
		public String getCholesterol() {
			if (Cholesterol!=null && !Cholesterol.equals("")){
				return Cholesterol;
			}else{
				return "0";
			}
		}
		public void setCholesterol(String cholesterol) {
			Cholesterol = cholesterol;
		}
		public String getSodium() {
			if (Sodium!=null && !Sodium.equals("")){
				return Sodium;
			}else{
				return "0";
			}
		}
		public void setSodium(String sodium) {
			Sodium = sodium;
		}
		public String getPotassium() {
			if (Potassium!=null && !Potassium.equals("")){
				return Potassium;
			}else{
				return "0";
			}
		}
		public void setPotassium(String potassium) {
			Potassium = potassium;
		}
		public String getFiber() {
			if (Fiber!=null && !Fiber.equals("")){
				return Fiber;
			}else{
				return "0";
			}
		}
		public void setFiber(String fiber) {
			Fiber = fiber;
		}
		public String getSugar() {
			if (Sugar!=null && !Sugar.equals("")){
				return Sugar;
			}else{
				return "0";
			}
		}
		public void setSugar(String sugar) {
			Sugar = sugar;
		}
		public String getVitamin_A() {
			if (Vitamin_A!=null && !Vitamin_A.equals("")){
				return Vitamin_A;
			}else{
				return "0";
			}
		}
		public void setVitamin_A(String vitamin_A) {
			Vitamin_A = vitamin_A;
		}
		public String getVitamin_C() {
			if (Vitamin_C!=null && !Vitamin_C.equals("")){
				return Vitamin_C;
			}else{
				return "0";
			}
		}
		public void setVitamin_C(String vitamin_C) {
			Vitamin_C = vitamin_C;
		}
		public String getCalcium() {
			if (Calcium!=null && !Calcium.equals("")){
				return Calcium;
			}else{
				return "0";
			}
		}
		public void setCalcium(String calcium) {
			Calcium = calcium;
		}
		public String getIron() {
			if (Iron!=null && !Iron.equals("")){
				return Iron;
			}else{
				return "0";
			}
		}
		public void setIron(String iron) {
			Iron = iron;
		}
		
		
	}

}
