// Stand-in for Google Play services' SupportMapFragment, which is not available from a public
// registry for this build. Its view lists each marker as a tappable row ("title\nsnippet"); a tap
// stands for a tap on the marker's info window.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;
    private LinearLayout markerRows;

    public SupportMapFragment() {
    }

    /**
     * Never null here, even before the view exists; the real getMap returns null until the
     * fragment's view is ready.
     */
    public GoogleMap getMap() {
        if (map == null)
            map = new GoogleMap(this);
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        markerRows = new LinearLayout(inflater.getContext());
        markerRows.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(markerRows);
        for (Marker marker : getMap().getMarkers())
            showMarker(marker);
        return scrollView;
    }

    @Override
    public void onDestroyView() {
        markerRows = null;
        super.onDestroyView();
    }

    void showMarker(final Marker marker) {
        if (markerRows == null)
            return;
        TextView row = new TextView(markerRows.getContext());
        row.setText(marker.getTitle() + "\n" + marker.getSnippet());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                map.clickInfoWindow(marker);
            }
        });
        markerRows.addView(row);
    }
}
