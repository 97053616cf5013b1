package ixdafen.lingxiu.com.ixdafen.bean;

import java.io.Serializable;

/**
 * A city where traffic violations can be queried (juHeApp.quertCity). Handed back in an intent, hence
 * Serializable.
 */
public class WeiZhangCitysBean implements Serializable {

    private String city_code;
    private String city_name;

    public String getCity_code() {
        return city_code;
    }

    public String getCity_name() {
        return city_name;
    }
}
