/*
 * Shows a location map in a web view, using the path saved in preferences under "location_path"
 * first and asking the server for the map only when that saved path is empty. In both cases a path
 * ending in ".pdf" is wrapped in an embedded online document viewer address before
 * AppUtility.LoadUrlInWebViewForPDF loads it. The locationView field is set in onCreateView before
 * either load, and the server callback reads that same field.
 */
package com.niit.charlie.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.niit.charlie.R;
import com.niit.charlie.baseclasses.BaseFragment;
import com.niit.charlie.comman.remote.ApiRequest;
import com.niit.charlie.comman.remote.ErrorSuccessMessageModel;
import com.niit.charlie.comman.remote.request.AllRequestMap;
import com.niit.charlie.comman.remote.response.LocationMapModel;
import com.niit.charlie.interfaces.ResponseListener;
import com.niit.charlie.utils.AppUtility;
import com.niit.charlie.utils.PreferenceManager;

/**
 * this is the tab showing the location map
 */
public class LocationFragmentTab extends BaseFragment {

    private WebView locationView;

    public static BaseFragment newInstance() {
        return new LocationFragmentTab();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_location, container, false);
        locationView = view.findViewById(R.id.wvLocationView);
        String locationPath = PreferenceManager.getStringFromPreference("location_path");
        // Only PDF paths are wrapped; for example "maps/site.pdf" becomes the viewer address with
        // that path appended as its url parameter, while any other non-empty path is loaded as it
        // is.
        if (!locationPath.isEmpty() && locationPath.endsWith(".pdf")) {
            locationPath = "https://docs.google.com/gview?embedded=true&url=" + locationPath;
        }
        if (!locationPath.isEmpty()) {
            AppUtility.LoadUrlInWebViewForPDF(mActivity, locationView, locationPath);
        } else {
            // The server fallback runs only when no stored path exists, and the fetched path is
            // not written back to preferences here, so each new view with an empty preference asks
            // the server again.
            setLocationView();
        }

        return view;
    }

    /**
     * get the location map from the server and load it into the web view
     */
    private void setLocationView() {
        // The request map is built from the signed-in user object; the callback loads into
        // locationView, so it relies on onCreateView having set that field first.
        ApiRequest.getInstance().getLocationMap(mActivity, AllRequestMap.getInstance().getLocationMap(mActivity.getUserObj()), new ResponseListener() {
            @Override
            public void onResponse(Object object) {
                // Only a LocationMapModel loads a map; an ErrorSuccessMessageModel response is
                // ignored, so nothing is loaded into the web view by this call.
                if (object instanceof LocationMapModel) {
                    LocationMapModel locationMapModel = (LocationMapModel) object;
                    String locationPath = locationMapModel.getLocation_map();

                    if (locationPath.endsWith(".pdf")) {
                        locationPath = "https://docs.google.com/gview?embedded=true&url=" + locationPath;
                    }
                    AppUtility.LoadUrlInWebViewForPDF(mActivity, locationView, locationPath);

                } else if (object instanceof ErrorSuccessMessageModel) {

                }
            }
        });

    }


}
