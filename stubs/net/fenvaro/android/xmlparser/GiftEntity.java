// Stands in for the cross-promotion SDK (net.fenvaro.android.xmlparser, not served): one recommended app.
package net.fenvaro.android.xmlparser;

public class GiftEntity {
    public String packageName;
    public String title;
    public String iconUrl;
}
