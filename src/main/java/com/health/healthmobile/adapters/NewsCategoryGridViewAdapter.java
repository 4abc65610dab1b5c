package com.health.healthmobile.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.health.healthmobile.R;
import com.health.healthmobile.customview.EllipsizingTextView;

import java.io.File;
import java.util.Locale;

/**
 * This is a simple adapter that takes information from database and displays onto the grid view
 * which then displays the items to the user for choice selection and hence we need this
 * custom made adapter to display necesary category for the user to choose from
 * @apiviz.uses com.health.healthmobile.customview.EllipsizingTextView
 */
public class NewsCategoryGridViewAdapter extends BaseAdapter {

    // Database Cursor which gives the information about displaying the items into the gridview
    private static Cursor cursor;
    // Bitmap drawables
    private static BitmapDrawable[] itemImages;
    // Name of the column that needs to be obtained
    private String titleColumn;
    // Context for obtaining information about the files
    private Context context;

    /**
     * This constructor fills in the necesary information needed by the class for it to
     * show the items correctly which include the cursor position reference and also
     * the column name
     * @param context
     * @param cursor
     * @param titleColumn
     */
    public NewsCategoryGridViewAdapter(Context context,Cursor cursor,String titleColumn){
        this.titleColumn=titleColumn;
        this.context=context;
        // The cursor and the image cache are static, so building a new adapter replaces them for
        // every existing instance as well.
        cursor.moveToFirst();
        NewsCategoryGridViewAdapter.cursor=cursor;
        // One cache slot per cursor row at construction; positions passed to getView must stay
        // below this count.
        itemImages=new BitmapDrawable[NewsCategoryGridViewAdapter.cursor.getCount()];
    }

    /**
     * Resets the bitmapDrawables so images can be essentially reset from a cleared folder
     */
    public void resetImages(){
        // Drops every cached drawable so the next getView reloads from files, sized to the
        // cursor's current row count.
        itemImages=new BitmapDrawable[NewsCategoryGridViewAdapter.cursor.getCount()];
    }

    @Override
    public int getCount() {
        // rturns the number of items within the database cursor
        return cursor.getCount();
    }

    @Override
    public long getItemId(int position) {
        // Returns the Id
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is offered; otherwise the old view is refilled
        // below.
        if(convertView==null){
            LayoutInflater inflator= LayoutInflater.from(parent.getContext());
            convertView= inflator.inflate(R.layout.category_gridview_item,parent,false);
        }
        // Gets the view for the current item
        cursor.moveToPosition(position);
        // The cursor is shared and moved on every call, so it is left on the last row that getView
        // or getItem asked for.
        int columnIndex=cursor.getColumnIndex(titleColumn);
        String labelItem=cursor.getString(columnIndex);
        EllipsizingTextView titleTextView=(EllipsizingTextView)convertView.findViewById(R.id.labelTextView);
        titleTextView.setTypeface(titleTextView.getTypeface(),Typeface.BOLD);
        titleTextView.setMaxLines(1);
        titleTextView.setMinLines(1);
        // A null title leaves the view's existing text, and no image is set either because the
        // file name is then null.
        if(labelItem!=null)
            titleTextView.setText(labelItem);
        // Gets the item name
        String filename=normalizeText(labelItem);
        File file;
        if(filename!=null&&context!=null){
            // The image file in the app's private files folder is named after the normalized
            // title, e.g. "Heart & Lung" becomes "heart__lung".
            file=new File(context.getFilesDir(),filename);
            BitmapDrawable someImage;
            // Either loads the image from the file or takes the cached one
            if(itemImages[position]==null){
                // createFromPath gives null when the file is missing or cannot be decoded, which
                // leads to the bundled images below.
                someImage=(BitmapDrawable)BitmapDrawable.createFromPath(file.getAbsolutePath());
                itemImages[position]=someImage;
            }
            else{
                someImage=itemImages[position];
            }
            ImageView gridImage=(ImageView)convertView.findViewById(R.id.gridImageView);

            // Fallback order: a drawable with the same name, if listed in defaultCategoryImages,
            // and otherwise the launcher icon.
            if(someImage==null){
                // takes the image from the resource folder
                String[] list_of_names= context.getResources().getStringArray(R.array.defaultCategoryImages);
                for(int i=0;i<list_of_names.length;i++){
                    if(filename.equals(list_of_names[i])){
                        // getIdentifier returns 0 when no drawable has that name, so the loop
                        // keeps looking and the launcher icon is used.
                        int resource=context.getResources().getIdentifier(filename,"drawable","com.health.healthmobile");
                        if(resource!=0) {
                            someImage = (BitmapDrawable) context.getResources().getDrawable(resource);
                            itemImages[position]=someImage;
                            break;
                        }
                    }
                }
                if(someImage==null){
                    someImage=(BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_launcher);
                    itemImages[position]=someImage;
                }
                BitmapDrawable someImage1=new BitmapDrawable(context.getResources(),someImage.getBitmap());
                // Updates the grid view
                gridImage.setImageDrawable(someImage1);
                // The cache now holds this wrapper, so later calls for this position take the else
                // branch.
                itemImages[position]=someImage1;
            }
            else
                gridImage.setImageDrawable(someImage);

        }
        return convertView;
    }

    /**
     * Essentially normalizes the text into a comprehendable format which is the same as
     * the filename with letters interchanged which allows mapping of name of category
     * to the actual file image within the systems memory
     * @param labelItem
     * @return string (file name)
     */
    private String normalizeText(String labelItem){
        // Null passes through. Strips '&', ''' and '/', turns spaces into underscores and
        // lower-cases with the English locale so the name does not change with the device
        // language.
        if(labelItem==null)
            return null;
        labelItem=labelItem.replaceAll("&","");
        labelItem=labelItem.replaceAll("'","");
        labelItem=labelItem.replaceAll("/","");
        labelItem=labelItem.replaceAll(" ","_");
        labelItem=labelItem.toLowerCase(Locale.ENGLISH);
        return labelItem;
    }
    @Override
    public Object getItem(int position) {
        // Moves the same shared cursor that getView uses.
        cursor.moveToPosition(position);
        int columnIndex=cursor.getColumnIndex(titleColumn);
        String labelItem=cursor.getString(columnIndex);
        return labelItem;
    }
}
