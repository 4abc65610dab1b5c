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
import android.widget.TextView;

import com.health.healthmobile.R;
import com.health.healthmobile.customview.EllipsizingTextView;
import com.health.healthmobile.rss_xml_handlers.NewsRSSHandler;

import java.io.File;
import java.util.ArrayList;

/**
 * This is the main adapter responsible for showing the current list of new feeds
 * from a particular news category.It contains a collection of news items (array)
 * and is total count is the count of the array. Each NewsItem has a title,url,
 * date,category and bitmap method that allow for differentiation between them.
 *  * @apiviz.uses NewsItem
 */
public class NewsListAdapter extends BaseAdapter {
    // The total collections of news files
    public ArrayList<NewsRSSHandler.NewsItem> NewsItems = new ArrayList<NewsRSSHandler.NewsItem>();
    // Context information
    private Context context;

    /**
     * Copies every row into NewsItem objects once; later database changes are not seen until a new
     * adapter or setNewsItems.
     */
    public NewsListAdapter(Context context,Cursor newsItems){
        this.context=context;
        newsItems.moveToFirst();
        for(int i=0;i<newsItems.getCount();i++){
            // NewsItem is an inner class, so each item needs its own outer NewsRSSHandler
            // instance.
            NewsRSSHandler.NewsItem Item = (new NewsRSSHandler()).new NewsItem();
            Item.setTitle(newsItems.getString(newsItems.getColumnIndex("news_entry_title")));
            Item.setDate(newsItems.getString(newsItems.getColumnIndex("news_entry_date")));
            Item.setUrl(newsItems.getString(newsItems.getColumnIndex("news_entry_source_url")));
            Item.setCategory(newsItems.getString(newsItems.getColumnIndex("news_entry_category")));
            // Advancing before add is harmless because the row's values were already copied.
            newsItems.moveToNext();
            NewsItems.add(Item);
        }
    }

    public ArrayList<NewsRSSHandler.NewsItem> getNewsItems() {
        return NewsItems;
    }

    public void setNewsItems(ArrayList<NewsRSSHandler.NewsItem> newsItems) {
        NewsItems = newsItems;
    }

    @Override
    public int getCount() {
        return NewsItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; read items through getNewsItems().get(position).
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            LayoutInflater inflator= LayoutInflater.from(parent.getContext());
            convertView= inflator.inflate(R.layout.news_list_item,parent,false);
        }
        // Gets the news title item and current source
        NewsRSSHandler.NewsItem item=NewsItems.get(position);
        EllipsizingTextView txtTitle= (EllipsizingTextView)convertView.findViewById(R.id.item_title);
        TextView txtSource=(TextView)convertView.findViewById(R.id.txtSource);
        txtTitle.setTextSize(13);
        txtTitle.setTypeface(txtTitle.getTypeface(), Typeface.BOLD);
        txtTitle.setMaxLines(3);
        txtTitle.setMinLines(3);
        // check headline,course and source of the news article
        int pos=item.getTitle().lastIndexOf(" - ");
        String Title,Source;
        if(pos>=0) {
            Title=item.getTitle().substring(0,pos);
            Source=item.getTitle().substring(pos+3);
            txtTitle.setText(Title);
        }else if((pos=item.getTitle().lastIndexOf("-"))>=0){
            // Fallback splits at the last bare "-"; the source is what follows it, trimmed.
            Title=item.getTitle().substring(0,pos);
            Source=item.getTitle().substring(pos+1).trim();
            txtTitle.setText(Title);
        }else{
            // A headline with no hyphen names no source.
            Source="";
            txtTitle.setText(item.getTitle());
        }
        // Gets the image file
        String fileImageName=item.getCategory() + "_" + String.valueOf(position);
        File file;
        BitmapDrawable someImage;
        if(fileImageName!=null){
            file=new File(context.getFilesDir(),fileImageName);
            // If ;the image is not saved previously
            if(item.getBitmap()==null){
                // A missing file gives null, the launcher icon is shown, and the load is tried
                // again on the next call since the bitmap stays unset.
                someImage=(BitmapDrawable)BitmapDrawable.createFromPath(file.getAbsolutePath());
                item.setBitmap(someImage);
            }
            else{
                someImage=(BitmapDrawable)item.getBitmap();
            }
            ImageView imageView=(ImageView)convertView.findViewById(R.id.imageView);
            if(someImage!=null)
                imageView.setImageDrawable(someImage);
            else
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_launcher));
        }
        txtSource.setText(Source);
        TextView date=(TextView)convertView.findViewById(R.id.item_date);
        date.setText(item.getDate());

        return convertView;
    }

}
