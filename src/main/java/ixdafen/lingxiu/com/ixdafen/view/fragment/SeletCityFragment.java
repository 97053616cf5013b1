/*
 * Shows the city selection screen by inflating its layout; nothing else is defined here.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixdafen.lingxiu.com.ixdafen.R;

/**
 * 城市选择的页面
 */
public class SeletCityFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View inflate = inflater.inflate(R.layout.fragment_selet_city, container, false);
        return inflate;
    }
}
